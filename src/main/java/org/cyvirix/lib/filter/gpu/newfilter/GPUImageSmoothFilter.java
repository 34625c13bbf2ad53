/*
 * Blurs a copy with a radius from the beauty level and the longer image side, then lays it over
 * the source by mix2. The base mix is applied again on top of that in filter().
 */
package org.cyvirix.lib.filter.gpu.newfilter;

import android.graphics.Bitmap;

import org.cyvirix.lib.filter.cpu.normal.FastBlurFilter;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/**
 * Skin smoothing: a blur whose radius grows with the beauty level (and the image size), mixed
 * over the image by mix2.
 */
public class GPUImageSmoothFilter extends GPUImageFilter {
    /**
     * Strength of the blurred layer, clamped to 0..1.
     */
    private float mix2 = 0.5f;
    /**
     * 0 or below turns the effect off.
     */
    private int beautyLevel = 3;

    public void setMix2(float mix2) {
        this.mix2 = Math.max(0f, Math.min(1f, mix2));
    }

    public void setBeautyLevel(int beautyLevel) {
        this.beautyLevel = beautyLevel;
    }

    @Override
    protected Bitmap render(Bitmap src) {
        // Skips the blur when either setting leaves nothing to add.
        if (beautyLevel <= 0 || mix2 <= 0f) return copy(src);
        Bitmap blurred = copy(src);
        // Level 3 on a 1280x960 image gives round(3*1280/640) = 6.
        int r = Math.max(1, Math.round(beautyLevel * Math.max(src.getWidth(), src.getHeight()) / 640f));
        FastBlurFilter.blur(blurred, r, r, 2);
        // mixOver frees the blurred copy and returns a new bitmap; mix2 0.5 gives alpha 128.
        return mixOver(src, blurred, mix2);
    }
}
