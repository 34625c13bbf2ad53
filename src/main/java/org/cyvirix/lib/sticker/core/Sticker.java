/*
 * Keeps a resource id fixed at construction, readable by subclasses.
 */
package org.cyvirix.lib.sticker.core;

/**
 * Base model of an image sticker: the drawable it shows.
 */
public class Sticker {
    protected final int resId;

    public Sticker(int resId) {
        this.resId = resId;
    }
}
