/*
 * Adds a main image, given as a file name and a LocationType, to ResourceHelper. Both stay unset
 * until their setters are called, and nothing is read before getImageBitmap passes them to the
 * inherited loadBitmap.
 */
package org.cyvirix.lib.resource;

import android.graphics.Bitmap;

/**
 * A {@link ResourceHelper} with a main image of its own: the image file and where it lies.
 */
public class ImageResource extends ResourceHelper {

    /** image file name */
    protected String imageFileName;
    /** image location type */
    protected LocationType imageType;

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageType(LocationType type) {
        this.imageType = type;
    }

    public LocationType getImageType() {
        return imageType;
    }

    public Bitmap getImageBitmap() {
        // Decodes on the calling thread on every call; no bitmap is kept here.
        return loadBitmap(imageFileName, imageType);
    }
}
