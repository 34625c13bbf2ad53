package org.cyvirix.lib.filter.gpu.adjust;

import android.graphics.ColorMatrix;

import org.cyvirix.lib.filter.gpu.father.GPUImageColorMatrixFilter;

/** Contrast around mid grey: (c - 0.5) * contrast + 0.5 (1 = unchanged). */
public class GPUImageContrastFilter extends GPUImageColorMatrixFilter {
    private float contrast;

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected ColorMatrix getColorMatrix() {
        return scaleOffset(contrast, contrast, contrast, 127.5f * (1f - contrast));
    }
}
