package org.cyvirix.lib.bitmap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.InputStream;

/**
 * Decodes bitmaps from assets, resources and files. Every method returns null when the source is
 * missing or cannot be decoded.
 */
public class BitmapLoader {

    public static Bitmap loadFromAssets(Resources res, String path) {
        return loadAssetWithOptions(res, path, null);
    }

    public static Bitmap loadAsset(Resources res, String path) {
        return loadFromAssets(res, path);
    }

    public static Bitmap loadAssetSampled(Resources res, String path, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        return loadAssetWithOptions(res, path, options);
    }

    public static Bitmap loadAssetWithOptions(Resources res, String path, BitmapFactory.Options options) {
        if (res == null || path == null || path.length() == 0) {
            return null;
        }
        try (InputStream in = res.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap loadResource(Resources res, int id) {
        if (res == null || id == 0) {
            return null;
        }
        try {
            return BitmapFactory.decodeResource(res, id);
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap loadFromFile(Context context, String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
