/*
 * Adds a public enabled flag, false until set, and a SourceType that subclasses read.
 */
package com.lanvaria.photoeditor.perfectcamera.lib.model;

import org.cyvirix.lib.resource.FitImageResource;

public class BaseResource extends FitImageResource {
    protected SourceType sourceType;

    public boolean enabled = false;

    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }
}
