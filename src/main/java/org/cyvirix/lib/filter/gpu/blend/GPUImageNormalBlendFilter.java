/*
 * Per-channel normal blend for the two-input base.
 */
package org.cyvirix.lib.filter.gpu.blend;

import org.cyvirix.lib.filter.gpu.father.GPUImageTwoInputFilter;

/** Normal blend: the second bitmap laid over the image by its alpha. */
public class GPUImageNormalBlendFilter extends GPUImageTwoInputFilter {
    @Override
    protected int blend(int base, int over) {
        // Returning over means only the second bitmap's alpha, applied in mixChannel, decides how
        // much of the image remains.
        return over;
    }
}
