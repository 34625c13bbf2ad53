/*
 * Base of the filters. filter() calls render(), the per-filter effect, then blends the result with
 * the source by mix through mixOver. Every path returns a new mutable ARGB_8888 bitmap and leaves
 * the source intact, so callers own and recycle what they get.
 */
package org.cyvirix.lib.filter.gpu.father;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Stands in for the OpenGL filter base: a filter computes its effect on the CPU with
 * android.graphics. The base effect is the identity; subclasses override {@link #render(Bitmap)}.
 * The mix is the strength of the effect against the original (0 = original, 1 = full effect).
 */
public class GPUImageFilter {
    /**
     * Clamped to 0..1 by setMix; 1 by default.
     */
    private float mix = 1f;

    public GPUImageFilter() {
    }

    public void setMix(float mix) {
        this.mix = Math.max(0f, Math.min(1f, mix));
    }

    public float getMix() {
        return mix;
    }

    /** The full-strength effect of this filter as a new bitmap; src is left untouched. */
    protected Bitmap render(Bitmap src) {
        return copy(src);
    }

    /** Renders src through this filter, mixed against src by the mix; returns a new bitmap. */
    public Bitmap filter(Bitmap src) {
        // At 0 render is skipped entirely.
        if (mix <= 0f) return copy(src);
        Bitmap out = render(src);
        // At full mix the rendered bitmap goes out as is, without the extra copy.
        if (mix >= 1f) return out;
        return mixOver(src, out, mix);
    }

    /** A copy of base with top drawn over it at alpha (0..1); top is recycled. */
    protected static Bitmap mixOver(Bitmap base, Bitmap top, float alpha) {
        Bitmap result = copy(base);
        Paint paint = new Paint();
        // mix 0.25 gives alpha round(63.75) = 64.
        paint.setAlpha(Math.round(alpha * 255));
        new Canvas(result).drawBitmap(top, 0, 0, paint);
        // top is the bitmap render just made, so freeing it here leaves only result for the
        // caller.
        top.recycle();
        return result;
    }

    protected static Bitmap copy(Bitmap src) {
        // A mutable copy, so a Canvas can later draw onto it.
        return src.copy(Bitmap.Config.ARGB_8888, true);
    }
}
