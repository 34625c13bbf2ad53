/*
 * Per-channel overlay for the two-input base. The image's own value picks multiply below 128 and
 * screen otherwise.
 */
package org.cyvirix.lib.filter.gpu.blend;

import org.cyvirix.lib.filter.gpu.father.GPUImageTwoInputFilter;

/** Overlay blend: multiply or screen, chosen by the image channel. */
public class GPUImageOverlayBlendFilter extends GPUImageTwoInputFilter {
    @Override
    protected int blend(int base, int over) {
        // Same formula as hard light with the roles swapped: base 100 over 64 gives 50.
        return base < 128 ? 2 * base * over / 255 : 255 - 2 * (255 - base) * (255 - over) / 255;
    }
}
