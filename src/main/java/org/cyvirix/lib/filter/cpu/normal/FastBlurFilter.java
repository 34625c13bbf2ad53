package org.cyvirix.lib.filter.cpu.normal;

import android.graphics.Bitmap;

/** Fast blur on the CPU: repeated separable box blurs (close to a stack blur of the radius). */
public class FastBlurFilter {

    /**
     * Blurs by radius pixels. With canReuseInBitmap and a mutable bitmap the pixels are blurred in
     * place and the same bitmap is returned; otherwise a blurred copy is returned.
     */
    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable()
                ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) return bitmap;
        int r = Math.max(1, radius / 2);
        blur(bitmap, r, r, 2);
        return bitmap;
    }

    /** Blurs a mutable bitmap in place with passes box blurs of radius rx (across) and ry (down). */
    public static void blur(Bitmap bitmap, int rx, int ry, int passes) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int p = 0; p < passes; p++) {
            if (rx > 0) {
                for (int y = 0; y < h; y++) blurLine(px, tmp, y * w, 1, w, rx);
                System.arraycopy(tmp, 0, px, 0, px.length);
            }
            if (ry > 0) {
                for (int x = 0; x < w; x++) blurLine(px, tmp, x, w, h, ry);
                System.arraycopy(tmp, 0, px, 0, px.length);
            }
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
    }

    /** Box blur of one row or column (n values from start, step apart), edges clamped. */
    private static void blurLine(int[] src, int[] dst, int start, int step, int n, int r) {
        int div = 2 * r + 1, half = div / 2;
        int sa = 0, sr = 0, sg = 0, sb = 0;
        for (int i = -r; i <= r; i++) {
            int p = src[start + Math.max(0, Math.min(n - 1, i)) * step];
            sa += p >>> 24;
            sr += (p >> 16) & 0xff;
            sg += (p >> 8) & 0xff;
            sb += p & 0xff;
        }
        for (int i = 0; i < n; i++) {
            dst[start + i * step] = (((sa + half) / div) << 24) | (((sr + half) / div) << 16)
                    | (((sg + half) / div) << 8) | ((sb + half) / div);
            int out = src[start + Math.max(0, i - r) * step];
            int in = src[start + Math.min(n - 1, i + r + 1) * step];
            sa += (in >>> 24) - (out >>> 24);
            sr += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
            sg += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
            sb += (in & 0xff) - (out & 0xff);
        }
    }
}
