/*
 * Builds Android color filters that rotate hue by an angle in degrees. createHueFilter starts from
 * a fresh identity ColorMatrix, lets applyHueRotation add the rotation to it, and wraps the result
 * in a ColorMatrixColorFilter. applyHueRotation can also add the rotation to a caller's existing
 * matrix.
 */
package com.lanvaria.photoeditor.perfectcamera.view;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class HueFilterHelper {

    /**
     * 创建色调滤镜
     *
     * @param hue 色调角度，取值[-180, 180]
     * @return 色调滤镜
     */
    public static ColorFilter createHueFilter(
            float hue) {
        ColorMatrix temp = new ColorMatrix();
        applyHueRotation(temp, hue);
        ColorFilter hueFilter = new ColorMatrixColorFilter(temp);
        return hueFilter;
    }

    public static void applyHueRotation(ColorMatrix matrix, float hue) {
        // The angle is clamped to [-180, 180] and converted to radians. For example, 90 gives π/2
        // (cos 0, sin 1), and 270 is clamped to 180, giving π.
        final float hueRadians = clampValue(hue, 180) / 180 * (float) Math.PI;
        // At zero the matrix would be the identity anyway, since cos is 1 and sin is 0, so the
        // caller's matrix is left untouched.
        if (hueRadians != 0) {
            final float cosHue = (float) Math.cos(hueRadians);
            final float sinHue = (float) Math.sin(hueRadians);

            // The three weights sum to 1.0, and the cos and sin coefficients in each row cancel
            // for equal R, G and B, so a gray pixel stays gray at any angle.
            final float lumR = 0.213f;
            final float lumG = 0.715f;
            final float lumB = 0.072f;

            final float[] mat = new float[]{
                    lumR + cosHue * (1 - lumR) + sinHue * (-lumR), lumG + cosHue * (-lumG) + sinHue * (-lumG), lumB + cosHue * (-lumB) + sinHue * (1 - lumB), 0, 0,
                    lumR + cosHue * (-lumR) + sinHue * (0.143f), lumG + cosHue * (1 - lumG) + sinHue * (0.140f), lumB + cosHue * (-lumB) + sinHue * (-0.283f), 0, 0,
                    lumR + cosHue * (-lumR) + sinHue * (-(1 - lumR)), lumG + cosHue * (-lumG) + sinHue * (lumG), lumB + cosHue * (1 - lumB) + sinHue * (lumB), 0, 0,
                    0, 0, 0, 1, 0,
                    0, 0, 0, 0, 1
            };
            // postConcat applies this rotation after whatever the passed matrix already does. The
            // offset column is zero and the alpha row is the identity, so alpha passes through
            // unchanged.
            matrix.postConcat(new ColorMatrix(mat));
        }
    }

    protected static float clampValue(float value, float limit) {
        return Math.min(limit, Math.max(-limit, value));
    }


}
