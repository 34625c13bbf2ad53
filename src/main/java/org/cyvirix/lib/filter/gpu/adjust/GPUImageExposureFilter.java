/*
 * Supplies the parent colour-matrix filter with a fresh matrix on each request, built from the
 * current exposure, so a later setExposure call affects the next matrix.
 */
package org.cyvirix.lib.filter.gpu.adjust;

import android.graphics.ColorMatrix;

import org.cyvirix.lib.filter.gpu.father.GPUImageColorMatrixFilter;

/** Exposure in stops: the colour is multiplied by 2^exposure (0 = unchanged). */
public class GPUImageExposureFilter extends GPUImageColorMatrixFilter {
    private float exposure;

    public GPUImageExposureFilter(float exposure) {
        this.exposure = exposure;
    }

    public void setExposure(float exposure) {
        this.exposure = exposure;
    }

    @Override
    protected ColorMatrix getColorMatrix() {
        // Exposure 1 gives f = 2, doubling red, green and blue; exposure -1 gives 0.5; alpha keeps
        // scale 1.
        float f = (float) Math.pow(2.0, exposure);
        ColorMatrix m = new ColorMatrix();
        m.setScale(f, f, f, 1f);
        return m;
    }
}
