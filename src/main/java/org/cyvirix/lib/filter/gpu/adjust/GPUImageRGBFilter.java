/*
 * Scales each colour channel by its own factor through a colour matrix that the base class draws
 * the bitmap with. Alpha is never scaled.
 */
package org.cyvirix.lib.filter.gpu.adjust;

import android.graphics.ColorMatrix;

import org.cyvirix.lib.filter.gpu.father.GPUImageColorMatrixFilter;

/** Scales the red, green and blue channels (1 = unchanged). */
public class GPUImageRGBFilter extends GPUImageColorMatrixFilter {
    /**
     * Per-channel multipliers; 1 keeps a channel.
     */
    private float red, green, blue;

    public GPUImageRGBFilter() {
        this(1f, 1f, 1f);
    }

    public GPUImageRGBFilter(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public void setRed(float red) {
        this.red = red;
    }

    public void setGreen(float green) {
        this.green = green;
    }

    public void setBlue(float blue) {
        this.blue = blue;
    }

    @Override
    protected ColorMatrix getColorMatrix() {
        ColorMatrix m = new ColorMatrix();
        // Diagonal scale with alpha factor 1: with red 1.2, a red value of 200 becomes 240, and
        // green and blue at 1 pass through.
        m.setScale(red, green, blue, 1f);
        return m;
    }
}
