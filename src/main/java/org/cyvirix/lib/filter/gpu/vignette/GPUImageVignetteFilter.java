/*
 * Paints a radial gradient from transparent to black over a copy of the image. The stops are
 * fractions of the longer side, measured from the centre.
 */
package org.cyvirix.lib.filter.gpu.vignette;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/** Darkens the edges: a radial gradient from clear (start) to black (end) around the centre. */
public class GPUImageVignetteFilter extends GPUImageFilter {
    /**
     * Fraction of the radius that stays fully clear.
     */
    private final float start = 0.3f;
    private final float end = 0.75f;

    @Override
    protected Bitmap render(Bitmap src) {
        Bitmap out = copy(src);
        int w = out.getWidth(), h = out.getHeight();
        // On 1000x800 the image stays clear to 300 px from the centre and is full black from 750
        // px. The corners, at 640 px, never reach full black.
        float radius = Math.max(w, h);
        Paint paint = new Paint();
        // CLAMP keeps black beyond the last stop.
        paint.setShader(new RadialGradient(w / 2f, h / 2f, radius,
                new int[] {Color.TRANSPARENT, Color.TRANSPARENT, Color.BLACK},
                new float[] {0f, start, end}, Shader.TileMode.CLAMP));
        // The default paint draws source-over, so black is layered over the pixels by the
        // gradient's alpha.
        new Canvas(out).drawRect(0, 0, w, h, paint);
        return out;
    }
}
