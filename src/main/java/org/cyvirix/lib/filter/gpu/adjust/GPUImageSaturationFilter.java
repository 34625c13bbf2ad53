/*
 * Moves colours toward or away from grey through ColorMatrix.setSaturation. The base class draws
 * the bitmap through this matrix.
 */
package org.cyvirix.lib.filter.gpu.adjust;

import android.graphics.ColorMatrix;

import org.cyvirix.lib.filter.gpu.father.GPUImageColorMatrixFilter;

/** Saturation: 0 = grey, 1 = unchanged, 2 = doubled. */
public class GPUImageSaturationFilter extends GPUImageColorMatrixFilter {
    private float saturation;

    public GPUImageSaturationFilter(float saturation) {
        this.saturation = saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    @Override
    protected ColorMatrix getColorMatrix() {
        ColorMatrix m = new ColorMatrix();
        // Values above 1 push colours further from their grey. The matrix is rebuilt on each
        // render from the current field.
        m.setSaturation(saturation);
        return m;
    }
}
