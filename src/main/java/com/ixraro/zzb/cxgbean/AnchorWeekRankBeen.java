/*
 * Holds a week's sum and rank, a per-instance oldTime that starts at -1, and shared static timing
 * constants.
 */
package com.ixraro.zzb.cxgbean;

public class AnchorWeekRankBeen {

    public long weekSum;
    public int weekRank;

    public static long isStartTime = 1000*60;

    public long oldTime = -1;

    public static long ibeforGone = 30*1000;

    public static long isVisibility = 15 * 60;
}
