package com.ixraro.util;

/**
 * Geometry of the pattern password view.
 */
public final class MathUtil {
    private MathUtil() {
    }

    /** Distance between (x1, y1) and (x2, y2). */
    public static double getDistance(float x1, float y1, float x2, float y2) {
        return Math.hypot(x2 - x1, y2 - y1);
    }

    /** Angle of the vector (x, y) in degrees, 0-360, counted from the positive x axis. */
    public static double getDegrees(float x, float y) {
        double degrees = Math.toDegrees(Math.atan2(y, x));
        return degrees < 0 ? degrees + 360 : degrees;
    }
}
