/*
 * Adds a fit type to an image resource through its own enum, which mirrors ResourceItem.FitType.
 */
package org.cyvirix.lib.resource;

/**
 * An {@link ImageResource} with a fit type ({@link ResourceItem}'s counterpart under
 * {@link ImageResource}).
 */
public class FitImageResource extends ImageResource {

    /** Same constants as {@link ResourceItem.FitType}. */
    public enum FitType {
        TITLE, SCALE
    }

    /**
     * Null until setFitType is called.
     */
    protected FitType fitType;

    public void setFitType(FitType fitType) {
        this.fitType = fitType;
    }
}
