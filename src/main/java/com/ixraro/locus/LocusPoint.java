package com.ixraro.locus;

/**
 * One of the nine points of the pattern password: its position, its number (0-8, row by row)
 * and whether the pattern has passed through it.
 */
public class LocusPoint {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_CHECK = 1;
    public static final int STATE_CHECK_ERROR = 2;

    public float x;
    public float y;
    public int state = STATE_NORMAL;
    public int index;

    public LocusPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
