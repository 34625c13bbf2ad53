package org.cyvirix.lib.filter.gpu.adjust;

import android.graphics.ColorMatrix;

import org.cyvirix.lib.filter.gpu.father.GPUImageColorMatrixFilter;

/** Turns the hue by the given degrees, keeping luminance (0 = unchanged). */
public class GPUImageHueFilter extends GPUImageColorMatrixFilter {
    private float hue;

    public GPUImageHueFilter(float hue) {
        this.hue = hue;
    }

    public void setHue(float hue) {
        this.hue = hue;
    }

    @Override
    protected ColorMatrix getColorMatrix() {
        double rad = Math.toRadians(hue % 360f);
        float c = (float) Math.cos(rad), s = (float) Math.sin(rad);
        return new ColorMatrix(new float[] {
                0.213f + c * 0.787f - s * 0.213f, 0.715f - c * 0.715f - s * 0.715f, 0.072f - c * 0.072f + s * 0.928f, 0, 0,
                0.213f - c * 0.213f + s * 0.143f, 0.715f + c * 0.285f + s * 0.140f, 0.072f - c * 0.072f - s * 0.283f, 0, 0,
                0.213f - c * 0.213f - s * 0.787f, 0.715f - c * 0.715f + s * 0.715f, 0.072f + c * 0.928f + s * 0.072f, 0, 0,
                0, 0, 0, 1, 0 });
    }
}
