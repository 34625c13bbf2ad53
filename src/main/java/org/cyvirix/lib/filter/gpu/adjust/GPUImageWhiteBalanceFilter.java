/*
 * Warms or cools an image by scaling red up and blue down, or the reverse, in a colour matrix the
 * base class applies.
 */
package org.cyvirix.lib.filter.gpu.adjust;

import android.graphics.ColorMatrix;

import org.cyvirix.lib.filter.gpu.father.GPUImageColorMatrixFilter;

/**
 * White balance by colour temperature in kelvin; 5000 is neutral. Higher values warm the image
 * (more red, less blue), lower values cool it.
 */
public class GPUImageWhiteBalanceFilter extends GPUImageColorMatrixFilter {
    /**
     * Kelvin value; 5000 gives the identity matrix.
     */
    private float temperature;

    public GPUImageWhiteBalanceFilter(float temperature) {
        this.temperature = temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    @Override
    protected ColorMatrix getColorMatrix() {
        // For 6500, k = 0.15. The ±0.9 clamp means anything above 14000 or below -4000 has no
        // further effect.
        float k = Math.max(-0.9f, Math.min(0.9f, (temperature - 5000f) / 10000f));
        ColorMatrix m = new ColorMatrix();
        // Red is scaled by 1 + k and blue by 1 - k: 6500 gives 1.15 and 0.85. Green and alpha are
        // unchanged.
        m.setScale(1f + k, 1f, 1f - k, 1f);
        return m;
    }
}
