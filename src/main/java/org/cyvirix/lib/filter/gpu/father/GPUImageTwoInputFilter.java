/*
 * Combines the image with a second bitmap pixel by pixel. render scales the second bitmap to the
 * image size when needed, runs blend on each R, G and B channel, and weights the result by the
 * second bitmap's alpha in mixChannel. The image's own alpha is kept.
 */
package org.cyvirix.lib.filter.gpu.father;

import android.graphics.Bitmap;

/**
 * A blend of the image with a second bitmap (stretched over it). Subclasses give the blend of one
 * channel (0..255); the result is laid over the image by the second bitmap's alpha.
 */
public abstract class GPUImageTwoInputFilter extends GPUImageFilter {
    /**
     * Not copied or recycled here; the caller keeps ownership.
     */
    private Bitmap second;

    public void setBitmap(Bitmap bitmap) {
        this.second = bitmap;
    }

    public Bitmap getBitmap() {
        return second;
    }

    /** Blend of one channel: base from the image, over from the second bitmap, both 0..255. */
    protected abstract int blend(int base, int over);

    @Override
    protected Bitmap render(Bitmap src) {
        // With no usable second bitmap the effect is the identity.
        if (second == null || second.isRecycled()) return copy(src);
        int w = src.getWidth(), h = src.getHeight();
        // A temporary scaled copy is made only when the sizes differ, and it is freed right after
        // its pixels are read.
        Bitmap over = second.getWidth() == w && second.getHeight() == h
                ? second : Bitmap.createScaledBitmap(second, w, h, true);
        int[] a = new int[w * h];
        int[] b = new int[w * h];
        src.getPixels(a, 0, w, 0, 0, w, h);
        over.getPixels(b, 0, w, 0, 0, w, h);
        if (over != second) over.recycle();
        for (int i = 0; i < a.length; i++) {
            int p = a[i], q = b[i];
            // The unsigned shift gives 0..255 even for fully opaque pixels, whose top bit is set.
            int oa = q >>> 24;
            int r = mixChannel((p >> 16) & 0xff, (q >> 16) & 0xff, oa);
            int g = mixChannel((p >> 8) & 0xff, (q >> 8) & 0xff, oa);
            int bl = mixChannel(p & 0xff, q & 0xff, oa);
            // Keeps the image's alpha byte; only colour comes from the blend.
            a[i] = (p & 0xff000000) | (r << 16) | (g << 8) | bl;
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(a, 0, w, 0, 0, w, h);
        return out;
    }

    private int mixChannel(int base, int over, int overAlpha) {
        int v = Math.max(0, Math.min(255, blend(base, over)));
        // Linear mix by the second bitmap's alpha: base 100, blend 200, alpha 128 gives 100 +
        // 100*128/255 = 150. Alpha 0 keeps base.
        return base + (v - base) * overAlpha / 255;
    }
}
