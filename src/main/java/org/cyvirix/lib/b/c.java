package org.cyvirix.lib.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import org.cyvirix.lib.bitmap.BitmapUtils;

/**
 * Short-named form of {@link BitmapUtils}.
 */
public class c {

    /** loadSampledBitmap */
    public static Bitmap a(Context context, Uri uri, int size) {
        return BitmapUtils.loadSampledBitmap(context, uri, size);
    }

    /** decodeBitmapFromUri */
    public static Bitmap b(Context context, Uri uri, int size) {
        return BitmapUtils.decodeBitmapFromUri(context, uri, size);
    }
}
