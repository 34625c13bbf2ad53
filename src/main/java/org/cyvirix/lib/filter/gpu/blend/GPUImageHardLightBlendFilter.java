/*
 * Per-channel hard light for the two-input base. The second bitmap's value picks multiply below
 * 128 and screen otherwise.
 */
package org.cyvirix.lib.filter.gpu.blend;

import org.cyvirix.lib.filter.gpu.father.GPUImageTwoInputFilter;

/** Hard light blend: multiply or screen, chosen by the second bitmap channel. */
public class GPUImageHardLightBlendFilter extends GPUImageTwoInputFilter {
    @Override
    protected int blend(int base, int over) {
        // Integer maths truncates: base 100 over 64 gives 2*100*64/255 = 50.
        return over < 128 ? 2 * base * over / 255 : 255 - 2 * (255 - base) * (255 - over) / 255;
    }
}
