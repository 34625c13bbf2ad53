/*
 * Makes rounded copies of bitmaps: it draws a rounded rectangle as a mask, then draws the source
 * through that mask.
 */
package org.cyvirix.lib.b;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * Rounding of icons.
 */
public class RoundBitmap {

    /**
     * A new bitmap of src with its corners rounded by radius (half the width or more gives a
     * circle or oval); src is left as it is.
     */
    public static Bitmap roundCorners(Bitmap src, int radius) {
        if (src == null || src.isRecycled()) {
            return null;
        }
        // ARGB_8888 has an alpha channel, so the cut-off corners stay transparent.
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF bounds = new RectF(0, 0, src.getWidth(), src.getHeight());
        // The radius is capped at half the shorter side: a 100x60 bitmap with radius 50 uses 30,
        // so the short sides become half circles.
        float r = Math.min(radius, Math.min(src.getWidth(), src.getHeight()) / 2f);
        canvas.drawRoundRect(bounds, r, r, paint);
        // SRC_IN keeps source pixels only where the mask was drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, 0, 0, paint);
        return out;
    }
}
