/*
 * Converts slider progress to filter parameters with plain linear formulas. No input is clamped,
 * so progress outside 0..100 gives values outside the stated ranges.
 */
package org.cyvirix.instafilter;

/**
 * Maps a 0..100 slider progress to a filter parameter. Every value is neutral at 50, except hue,
 * which is neutral at 0.
 */
public final class AdjustValueMapper {
    private AdjustValueMapper() {
    }

    /** 0..2, 1 at 50. */
    public static float saturation(int progress) {
        // Float division keeps fractions: progress 25 gives 0.5.
        return progress / 50f;
    }

    /** Channel scale 0..2, 1 at 50. */
    public static float red(int progress) {
        return progress / 50f;
    }

    public static float green(int progress) {
        return progress / 50f;
    }

    public static float blue(int progress) {
        return progress / 50f;
    }

    /** Degrees 0..360, 0 at 0. */
    public static float hue(int progress) {
        return progress * 3.6f;
    }

    /** Kelvin 2000..8000, 5000 (the white balance filter's neutral) at 50. */
    public static float temperature(int progress) {
        // Each step is 60 K: progress 0 gives 5000 - 3000 = 2000, and progress 100 gives 8000.
        return 5000f + (progress - 50) * 60f;
    }

    /** Stops -1..1, 0 at 50. */
    public static float exposure(int progress) {
        return (progress - 50) / 50f;
    }

    /** -0.5..0.5, 0 at 50. */
    public static float brightness(int progress) {
        return (progress - 50) / 100f;
    }

    /** 0.5..1.5, 1 at 50. */
    public static float contrast(int progress) {
        // Progress 0 gives 0.5 and progress 100 gives 1.5.
        return 0.5f + progress / 100f;
    }

    /** -2..2, 0 at 50. */
    public static float sharpness(int progress) {
        // Each step is 0.04: progress 0 gives -2, and progress 75 gives 1.
        return (progress - 50) / 25f;
    }
}
