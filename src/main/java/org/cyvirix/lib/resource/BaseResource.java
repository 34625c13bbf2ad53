/*
 * Base class of the named resources. It holds a context and an icon reference and decodes the icon
 * synchronously or in the background, picking a loader by location type. Set the context first:
 * without it every load returns null.
 */
package org.cyvirix.lib.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import org.cyvirix.lib.bitmap.AsyncBitmapLoader;
import org.cyvirix.lib.bitmap.BitmapLoader;
import org.cyvirix.lib.onlineImage.OnlineImageLoader;

import java.io.File;

/**
 * Root of the resource classes: a named item with a context and an icon, which is read from a
 * file name whose meaning depends on its location type.
 */
public class BaseResource {
    /**
     * Needed for every load and for drawableId.
     */
    protected Context context;
    protected String name;
    protected String iconFileName;
    /**
     * Chooses how iconFileName is read in loadBitmap.
     */
    protected ResourceHelper.LocationType iconType;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Decodes the icon anew on each call (callers own and may recycle it); null when there is none.
     */
    public Bitmap getIconBitmap() {
        // Null when no name, type or context is set.
        return loadBitmap(iconFileName, iconType);
    }

    /**
     * Loads the icon in the background; the listener gets it on the main thread.
     */
    public void loadIconBitmap(final OnBitmapLoadedListener listener) {
        // getIconBitmap runs in the background and the result goes to the listener; a null
        // listener drops the bitmap.
        AsyncBitmapLoader.submit(this::getIconBitmap, bitmap -> {
            if (listener != null) {
                listener.onBitmapLoaded(bitmap);
            }
        });
    }

    /**
     * ASSERT and FILTERED name an asset (FILTERED is the source a subclass renders its filter on),
     * CACHE a file path, RES a drawable name, ONLINE a local file or a url whose copy is cached.
     */
    protected Bitmap loadBitmap(String fileName, ResourceHelper.LocationType type) {
        // Missing name, type or context gives null instead of an exception.
        if (fileName == null || type == null || context == null) {
            return null;
        }
        Resources res = context.getResources();
        switch (type) {
            // ASSERT and FILTERED share the asset path.
            case ASSERT:
            case FILTERED:
                return BitmapLoader.loadFromAssets(res, fileName);
            case CACHE:
                return BitmapLoader.loadFromFile(context, fileName);
            case RES:
                return BitmapLoader.loadResource(res, drawableId(fileName));
            case ONLINE:
                // A local file path wins over the url cache.
                if (new File(fileName).isFile()) {
                    return BitmapLoader.loadFromFile(context, fileName);
                }
                // Cache lookup only, at sample size 1.
                return OnlineImageLoader.getInstance().getCachedBitmap(context, fileName, 1);
            default:
                return null;
        }
    }

    /**
     * Returns 0 when no context or name is given.
     */
    protected int drawableId(String drawableName) {
        if (context == null || drawableName == null) {
            return 0;
        }
        // getIdentifier also gives 0 when no drawable has that name.
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }
}
