/*
 * Builds a colour matrix that turns hue by the stored angle, which the colour-matrix base then
 * applies to a bitmap. The angle is first folded into [-180, 180] before HueFilterHelper writes
 * the rotation.
 */
package org.cyvirix.lib.filter.gpu.adjust;

import android.graphics.ColorMatrix;

import com.lanvaria.photoeditor.perfectcamera.view.HueFilterHelper;
import org.cyvirix.lib.filter.gpu.father.GPUImageColorMatrixFilter;

/** Turns the hue by the given degrees, keeping luminance (0 = unchanged). */
public class GPUImageHueFilter extends GPUImageColorMatrixFilter {
    /**
     * Degrees, any sign or size; read again on every render, so setHue takes effect on the next
     * render.
     */
    private float hue;

    public GPUImageHueFilter(float hue) {
        this.hue = hue;
    }

    public void setHue(float hue) {
        this.hue = hue;
    }

    @Override
    protected ColorMatrix getColorMatrix() {
        // The helper clamps at ±180 degrees; the same turn within [-180, 180].
        float h = hue % 360f;
        // Java's % keeps the dividend's sign: 270 gives 270, folded to -90; -450 gives -90 and
        // stays.
        if (h > 180f) h -= 360f;
        else if (h < -180f) h += 360f;
        ColorMatrix m = new ColorMatrix();
        HueFilterHelper.applyHueRotation(m, h);
        return m;
    }
}
