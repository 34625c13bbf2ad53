/*
 * Per-channel soft light for the two-input base, computed in floats on 0..1 and rounded back to
 * 0..255.
 */
package org.cyvirix.lib.filter.gpu.blend;

import org.cyvirix.lib.filter.gpu.father.GPUImageTwoInputFilter;

/** Soft light blend: (1 - 2b)a^2 + 2ba. */
public class GPUImageSoftLightBlendFilter extends GPUImageTwoInputFilter {
    @Override
    protected int blend(int base, int over) {
        float a = base / 255f, b = over / 255f;
        // a = b = 0.5 gives 0.5, which is 127.5 and rounds to 128; b = 0 gives a squared.
        return Math.round(((1 - 2 * b) * a * a + 2 * b * a) * 255);
    }
}
