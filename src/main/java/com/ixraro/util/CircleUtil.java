package com.ixraro.util;

/**
 * Hit tests against circles.
 */
public final class CircleUtil {
    private CircleUtil() {
    }

    /** Whether (x, y) lies within the circle of radius r around (cx, cy). */
    public static boolean isInCircle(float cx, float cy, float r, int x, int y) {
        float dx = x - cx;
        float dy = y - cy;
        return dx * dx + dy * dy <= r * r;
    }
}
