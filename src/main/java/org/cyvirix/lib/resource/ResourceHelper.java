/*
 * Adds public accessors for BaseResource's icon fields, a label text with its own show flag, and
 * two ways to load the icon in the background. loadIconBitmapAsync adapts an ImageLoadCallback
 * onto the inherited loadIconBitmap. getAsyncIconBitmap runs getIconBitmap through
 * AsyncBitmapLoader and turns the result into separate success and failure calls. Only
 * getAsyncIconBitmap can supply a context, and it does so only when none is set yet.
 */
package org.cyvirix.lib.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import org.cyvirix.lib.bitmap.AsyncBitmapLoader;

/**
 * A resource with an icon (file name and location type) and an optional label text.
 */
public class ResourceHelper extends BaseResource {

    /** Where a file name points: assets, a cache file, a filtered asset, online, a drawable. */
    public enum LocationType {
        ASSERT, CACHE, FILTERED, ONLINE, RES
    }

    /** Older name of the location constants; they are the {@link LocationType} values. */
    public static final class ResourceType {
        /**
         * These are the same enum instances as LocationType, so == holds across old and new names;
         * FILTERED has no old name.
         */
        public static final LocationType ASSERT = LocationType.ASSERT;
        public static final LocationType CACHE = LocationType.CACHE;
        public static final LocationType ONLINE = LocationType.ONLINE;
        public static final LocationType RES = LocationType.RES;

        /**
         * Private, so the holder cannot be instantiated from outside.
         */
        private ResourceType() {
        }
    }

    /**
     * getAsyncIconBitmap picks which method to call by whether the loaded bitmap is null.
     */
    public interface OnImageLoadListener {
        void onImageLoadFinished(Bitmap bitmap);

        void onImageLoadFailed();
    }

    /**
     * showText and text are independent: a text can be set but hidden, and the flag can be on
     * while text is null.
     */
    protected boolean showText;
    protected String text;

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconType(LocationType iconType) {
        this.iconType = iconType;
    }

    public LocationType getIconType() {
        return iconType;
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
    }

    public void setShowTextEnabled(boolean showText) {
        setShowText(showText);
    }

    public boolean isShowText() {
        return showText;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * This overload sets the label text, not the show flag, so setShowText(true) and
     * setShowText("x") change different fields.
     */
    public void setShowText(String text) {
        setText(text);
    }

    public String getShowText() {
        return text;
    }

    /** The label: the text when one is set, otherwise the name. */
    public String getDisplayName() {
        // Only null falls back to the name; any other text, even empty, is used as is.
        return text != null ? text : getName();
    }

    public Bitmap getThumbnail() {
        return getIconBitmap();
    }

    public Resources getResources() {
        // Null until a context is set, so callers must check before using it.
        return context != null ? context.getResources() : null;
    }

    public void loadIconBitmapAsync(final ImageLoadCallback callback) {
        // A method reference on a null callback would throw at once, so a null callback is passed
        // on as a null listener instead.
        loadIconBitmap(callback == null ? null : callback::onImageLoaded);
    }

    /**
     * Loads the icon in the background (with ctx when no context is set yet) and reports on the
     * main thread.
     */
    public void getAsyncIconBitmap(Context ctx, final OnImageLoadListener listener) {
        // An existing context is kept; ctx only fills a missing one.
        if (context == null) {
            setContext(ctx);
        }
        // The listener is checked inside the result callback, so the icon is still decoded when it
        // is null and the result is dropped.
        AsyncBitmapLoader.submit(this::getIconBitmap, bitmap -> {
            if (listener == null) {
                return;
            }
            if (bitmap != null) {
                listener.onImageLoadFinished(bitmap);
            } else {
                listener.onImageLoadFailed();
            }
        });
    }
}
