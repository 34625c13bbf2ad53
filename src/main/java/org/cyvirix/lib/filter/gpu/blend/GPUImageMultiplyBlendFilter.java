/*
 * Per-channel multiply for the two-input base, in integer arithmetic on 0..255.
 */
package org.cyvirix.lib.filter.gpu.blend;

import org.cyvirix.lib.filter.gpu.father.GPUImageTwoInputFilter;

/** Multiply blend: a * b; never brightens. */
public class GPUImageMultiplyBlendFilter extends GPUImageTwoInputFilter {
    @Override
    protected int blend(int base, int over) {
        // 128 * 128 / 255 = 64; 255 leaves base unchanged and 0 gives black.
        return base * over / 255;
    }
}
