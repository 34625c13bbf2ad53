package org.cyvirix.lib.filter.gpu.father;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/** A filter whose effect is one colour matrix (android.graphics.ColorMatrix). */
public class GPUImageColorMatrixFilter extends GPUImageFilter {
    private ColorMatrix matrix;

    public GPUImageColorMatrixFilter() {
        this(new ColorMatrix());
    }

    public GPUImageColorMatrixFilter(ColorMatrix matrix) {
        this.matrix = matrix;
    }

    /** The matrix of the current settings; subclasses build it from their parameters. */
    protected ColorMatrix getColorMatrix() {
        return matrix;
    }

    @Override
    protected Bitmap render(Bitmap src) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(getColorMatrix()));
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }
}
