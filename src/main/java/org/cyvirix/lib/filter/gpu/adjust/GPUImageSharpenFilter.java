/*
 * Sharpens or softens a bitmap on the CPU. It reads all pixels into an array, applies a five-point
 * kernel per colour channel and writes a new ARGB_8888 bitmap, leaving the source untouched.
 */
package org.cyvirix.lib.filter.gpu.adjust;

import android.graphics.Bitmap;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/**
 * Sharpen by a 3x3 convolution: c * (1 + 4s) - s * (left + right + up + down); 0 = unchanged,
 * negative values soften.
 */
public class GPUImageSharpenFilter extends GPUImageFilter {
    /**
     * Kernel strength s; read once per render.
     */
    private float sharpness;

    public GPUImageSharpenFilter(float sharpness) {
        this.sharpness = sharpness;
    }

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }

    @Override
    protected Bitmap render(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        src.getPixels(in, 0, w, 0, 0, w, h);
        // The weights center - 4s add up to 1, so flat areas keep their value. With s = 0.5 the
        // centre weight is 3.
        float s = sharpness, center = 1f + 4f * s;
        for (int y = 0; y < h; y++) {
            // Edge rows and columns clamp to themselves: on row 0 "up" is row 0 again, so borders
            // use a replicated edge instead of reading out of range.
            int up = Math.max(0, y - 1) * w, down = Math.min(h - 1, y + 1) * w, row = y * w;
            for (int x = 0; x < w; x++) {
                int l = row + Math.max(0, x - 1), r = row + Math.min(w - 1, x + 1);
                int c = in[row + x], a = in[l], b = in[r], u = in[up + x], d = in[down + x];
                // Alpha is copied as is; only R, G and B go through the kernel.
                int px = c & 0xff000000;
                // Shifts 16, 8 and 0 pick red, green and blue in turn.
                for (int shift = 16; shift >= 0; shift -= 8) {
                    int sum = ((a >> shift) & 0xff) + ((b >> shift) & 0xff) + ((u >> shift) & 0xff) + ((d >> shift) & 0xff);
                    float v = ((c >> shift) & 0xff) * center - s * sum;
                    // Worked example: c = 100 with four neighbours of 80 and s = 0.5 gives 300 -
                    // 160 = 140. Results below 0 or above 255 are clamped.
                    px |= Math.max(0, Math.min(255, Math.round(v))) << shift;
                }
                out[row + x] = px;
            }
        }
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.setPixels(out, 0, w, 0, 0, w, h);
        return bmp;
    }
}
