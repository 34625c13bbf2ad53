/*
 * Per-channel screen for the two-input base, in integer arithmetic.
 */
package org.cyvirix.lib.filter.gpu.blend;

import org.cyvirix.lib.filter.gpu.father.GPUImageTwoInputFilter;

/** Screen blend: 1 - (1 - a)(1 - b); never darkens. */
public class GPUImageScreenBlendFilter extends GPUImageTwoInputFilter {
    @Override
    protected int blend(int base, int over) {
        // 100 with 100 gives 255 - 155*155/255 = 255 - 94 = 161.
        return 255 - (255 - base) * (255 - over) / 255;
    }
}
