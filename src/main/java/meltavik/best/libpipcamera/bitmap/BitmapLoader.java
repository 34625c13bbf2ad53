package meltavik.best.libpipcamera.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Loads the library's asset images (pip/..., filter/icon/...) by their asset path. The PIP screens
 * call init with their context before any shape is loaded.
 */
public class BitmapLoader {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Returns null when the asset can't be read or decoded.
     */
    public static Bitmap loadBitmap(String path) {
        try (InputStream in = appContext.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
