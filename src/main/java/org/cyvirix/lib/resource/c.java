package org.cyvirix.lib.resource;

/**
 * Short-named resource with an image and a fit type ({@link ResourceItem}'s counterpart under
 * {@link d}).
 */
public class c extends d {

    /** Same constants as {@link ResourceItem.FitType}. */
    public enum a {
        TITLE, SCALE
    }

    protected a fitType;

    /** setFitType */
    public void a(a fitType) {
        this.fitType = fitType;
    }
}
