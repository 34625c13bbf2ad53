package org.cyvirix.lib.filter.gpu.adjust;

import android.graphics.ColorMatrix;

import org.cyvirix.lib.filter.gpu.father.GPUImageColorMatrixFilter;

/** Brightness: adds brightness (-1..1, as a fraction of full scale) to each channel. */
public class GPUImageBrightnessFilter extends GPUImageColorMatrixFilter {
    private float brightness;

    public GPUImageBrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    @Override
    protected ColorMatrix getColorMatrix() {
        return scaleOffset(1, 1, 1, brightness * 255f);
    }
}
