/*
 * Blurs the whole bitmap. The horizontal and vertical radii come from texel offsets times the
 * bitmap size, scaled by blurSize, and a copy is blurred by FastBlurFilter and returned.
 */
package org.cyvirix.lib.filter.gpu.newfilter;

import android.graphics.Bitmap;

import org.cyvirix.lib.filter.cpu.normal.FastBlurFilter;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/**
 * Whole-image blur for the PIP background. The offsets are one texel in texture coordinates
 * (1/texture size); the blur reaches blurSize texels to each side, scaled to the bitmap size.
 */
public class GPUImagePIPBlurAllFilter extends GPUImageFilter {
    /**
     * Fractions of the texture size; 0 until set.
     */
    private float texelWidthOffset, texelHeightOffset;
    /**
     * Multiplier on the radius in texels.
     */
    private float blurSize = 1f;

    public void setTexelWidthOffset(float offset) {
        this.texelWidthOffset = offset;
    }

    public void setTexelHeightOffset(float offset) {
        this.texelHeightOffset = offset;
    }

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }

    @Override
    protected Bitmap render(Bitmap src) {
        // The copy is handed to FastBlurFilter.blur and then returned, so the blur works on it in
        // place and src stays as it was.
        Bitmap out = copy(src);
        int rx = radius(texelWidthOffset, out.getWidth());
        int ry = radius(texelHeightOffset, out.getHeight());
        FastBlurFilter.blur(out, rx, ry, 2);
        return out;
    }

    private int radius(float texel, int size) {
        // Offset 1/512 on a 1024-pixel side gives 2 px. A zero, negative or infinite offset falls
        // back to 1 px.
        float texelPx = texel > 0f && !Float.isInfinite(texel) ? texel * size : 1f;
        // blurSize 1.5 with 2 px gives round(3) = 3; the radius is never below 1.
        return Math.max(1, Math.round(blurSize * texelPx));
    }
}
