/*
 * Keeps one application Context, set by init, and decodes asset images through it for the PIP
 * screens. loadBitmap depends on init having run first.
 */
package meltavik.best.libpipcamera.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Loads the library's asset images (pip/..., filter/icon/...) by their asset path. The PIP screens
 * call init with their context before any shape is loaded.
 */
public class BitmapLoader {

    private static Context appContext;

    public static void init(Context context) {
        // Stores the application context rather than the caller's, so the static field does not
        // hold on to a screen.
        appContext = context.getApplicationContext();
    }

    /**
     * Returns null when the asset can't be read or decoded.
     */
    public static Bitmap loadBitmap(String path) {
        // Before init, appContext is null and this returns null instead of reading assets.
        return appContext == null ? null : org.cyvirix.lib.bitmap.BitmapLoader.loadFromAssets(appContext.getResources(), path);
    }
}
