/*
 * Extends ResourceHelper with a main image alongside the icon, described like the icon by a file
 * name and a LocationType, plus a FitType. getLocalImageBitmap decodes the image synchronously.
 * getImageBitmap adds a fallback to the icon for ONLINE images, and getAsyncImageBitmap runs that
 * same path in the background. isLike checks the resource's name against a comma-separated list
 * read from preferences.
 */
package org.cyvirix.lib.resource;

import android.content.Context;
import android.graphics.Bitmap;

import org.cyvirix.lib.bitmap.AsyncBitmapLoader;
import org.cyvirix.lib.util.PreferencesUtil;

import java.util.Arrays;

/**
 * A resource that also has a main image (file name, location type and how it fits).
 */
public class ResourceItem extends ResourceHelper {

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    public enum FitType {
        TITLE, SCALE
    }

    public interface OnResImageLoadListener {
        void onImageLoadFinish(Bitmap bitmap);

        void onImageLoadFailed();
    }

    /**
     * These fields are separate from ImageResource's fields of the same name, since ResourceItem
     * does not extend ImageResource.
     */
    protected String imageFileName;
    protected LocationType imageType;
    protected FitType fitType;

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageType(LocationType imageType) {
        this.imageType = imageType;
    }

    public LocationType getImageType() {
        return imageType;
    }

    public void setFitType(FitType fitType) {
        this.fitType = fitType;
    }

    public FitType getFitType() {
        return fitType;
    }

    /** The drawable id the image file name names (for RES images), 0 if none. */
    public int getImageID() {
        return drawableId(imageFileName);
    }

    /** Decodes the image from its location now, on the calling thread. */
    public Bitmap getLocalImageBitmap() {
        return loadBitmap(imageFileName, imageType);
    }

    /** The image; an online image that is not cached yet falls back to {@link #loadDefaultBitmap()}. */
    public Bitmap getImageBitmap() {
        Bitmap bitmap = getLocalImageBitmap();
        // Only ONLINE images fall back; a failed ASSERT, CACHE, FILTERED or RES image returns
        // null.
        if (bitmap == null && imageType == LocationType.ONLINE) {
            bitmap = loadDefaultBitmap();
        }
        return bitmap;
    }

    /** Stand-in for an image that cannot be had yet: the icon. */
    public Bitmap loadDefaultBitmap() {
        return getIconBitmap();
    }

    /**
     * Loads the image in the background (with ctx when no context is set yet) and reports on the
     * main thread.
     */
    public void getAsyncImageBitmap(Context ctx, final OnResImageLoadListener listener) {
        // As in getAsyncIconBitmap, an existing context is kept.
        if (context == null) {
            setContext(ctx);
        }
        // This runs getImageBitmap, not getLocalImageBitmap, so an uncached ONLINE image is
        // reported as a success with the icon rather than as a failure.
        AsyncBitmapLoader.submit(this::getImageBitmap, bitmap -> {
            if (listener == null) {
                return;
            }
            if (bitmap != null) {
                listener.onImageLoadFinish(bitmap);
            } else {
                listener.onImageLoadFailed();
            }
        });
    }

    /** Whether the name is among the liked filters ("setting"/"filter_like"). */
    public boolean isLike() {
        // Without a context or a name there is nothing to look up, so the item counts as not
        // liked.
        if (context == null || getName() == null) {
            return false;
        }
        String liked = PreferencesUtil.get(context, "setting", "filter_like");
        // The stored value is split on commas and matched exactly. With "a,b" both a and b are
        // liked, but "a, b" matches only a and " b", because spaces are not trimmed. Each call
        // reads preferences again.
        return liked != null && Arrays.asList(liked.split(",")).contains(getName());
    }
}
