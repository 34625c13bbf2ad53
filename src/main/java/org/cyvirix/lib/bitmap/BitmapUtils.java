package org.cyvirix.lib.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decoding of images by Uri, scaling, turning camera shots upright and writing them as JPEG.
 */
public class BitmapUtils {

    /**
     * Decodes the image at uri (content or file) so that its longer side is at most maxSide.
     * Returns null for a null uri or an unreadable image.
     */
    public static Bitmap loadSampledBitmap(Context context, Uri uri, int maxSide) {
        if (context == null || uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            int longer = Math.max(bounds.outWidth, bounds.outHeight);
            if (longer <= 0) {
                return null;
            }
            // the largest power of two that still leaves at least maxSide pixels
            int sample = 1;
            while (maxSide > 0 && longer / (sample * 2) >= maxSide) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null || maxSide <= 0) {
                return bitmap;
            }
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            if (Math.max(w, h) > maxSide) {
                float scale = (float) maxSide / Math.max(w, h);
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
                        Math.max(1, Math.round(h * scale)), true);
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                bitmap = scaled;
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap decodeBitmapFromUri(Context context, Uri uri, int size) {
        return loadSampledBitmap(context, uri, size);
    }

    /**
     * Turns src clockwise by degrees, then mirrors it left-right if mirror is set (a front camera
     * shot as its preview shows it). src is recycled when a new bitmap is made.
     */
    public static Bitmap turnUpright(Bitmap src, int degrees, boolean mirror) {
        Matrix m = new Matrix();
        m.postRotate(degrees);
        if (mirror) {
            m.postScale(-1, 1);
        }
        Bitmap result = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
        if (result != src) {
            src.recycle();
        }
        return result;
    }

    /**
     * Writes bitmap as a JPEG (quality 95) to dir/prefix_time.jpg, making dir if needed, and
     * returns the file's Uri. The bitmap is left as it is.
     */
    public static Uri saveJpeg(Bitmap bitmap, File dir, String prefix) throws IOException {
        dir.mkdirs();
        File file = new File(dir, prefix + "_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Returns a new bitmap of exactly w x h; the source is left as it is.
     */
    public static Bitmap scaleBitmap(Bitmap src, int w, int h) {
        if (src == null || src.isRecycled() || w <= 0 || h <= 0) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(src, new Rect(0, 0, src.getWidth(), src.getHeight()), new Rect(0, 0, w, h), paint);
        return out;
    }
}
