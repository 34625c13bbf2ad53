/*
 * Clockwise rotation steps in degrees, read through asInt.
 */
package org.cyvirix.lib.filter.gpu.util;

/** Clockwise turn of the shown image. */
public enum Rotation {
    /**
     * Only right angles exist; 0 is unrotated.
     */
    NORMAL(0), ROTATION_90(90), ROTATION_180(180), ROTATION_270(270);

    private final int degrees;

    Rotation(int degrees) {
        this.degrees = degrees;
    }

    public int asInt() {
        return degrees;
    }
}
