/*
 * Draws a bitmap through a ColorMatrixColorFilter into a new ARGB_8888 bitmap. Subclasses override
 * getColorMatrix to build the matrix from their settings, and render asks for it on every call, so
 * a setter takes effect on the next filter run.
 */
package org.cyvirix.lib.filter.gpu.father;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/** A filter whose effect is one colour matrix (android.graphics.ColorMatrix). */
public class GPUImageColorMatrixFilter extends GPUImageFilter {
    /**
     * Returned by the base getColorMatrix; subclasses that override it never read this field.
     */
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

    /** Scales red, green and blue by r, g and b and adds t (0..255 scale) to each; alpha stays. */
    public static ColorMatrix scaleOffset(float r, float g, float b, float t) {
        // Rows are R, G, B, A with the offset in the fifth column: r = 1, t = 20 turns red 100
        // into 120.
        return new ColorMatrix(new float[] {
                r, 0, 0, 0, t,
                0, g, 0, 0, t,
                0, 0, b, 0, t,
                0, 0, 0, 1, 0 });
    }

    @Override
    protected Bitmap render(Bitmap src) {
        // Output is always a new bitmap of the same size; the source is only read.
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // The matrix is fetched per render, so the latest parameters are used.
        paint.setColorFilter(new ColorMatrixColorFilter(getColorMatrix()));
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }
}
