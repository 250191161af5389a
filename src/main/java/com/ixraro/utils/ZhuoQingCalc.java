/*
 * Sums per-level increments from fixed tables over a half-open range, for the fifty-level table
 * pair and for the two ten-stage tables.
 */
package com.ixraro.utils;

public class ZhuoQingCalc {

    /**
     * Entry lvl-1 is the increment applied when moving from level lvl to lvl+1; sumBonusRange
     * reads at most index 48, so the final entry is never used.
     */
    public static final int[] firstValues = new int[]{2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 23, 26, 29, 32, 35, 38, 41, 44, 47, 50, 54, 58, 62, 66, 70, 74, 78, 82, 86, 90, 96, 102, 108, 114, 120, 126, 132, 138, 144, 150, 158, 166, 174, 182, 190, 198, 206, 214, 222, 0};
    public static final int[] secondValues = new int[]{4, 8, 12, 16, 20, 24, 28, 32, 36, 40, 46, 52, 58, 64, 70, 76, 82, 88, 94, 100, 108, 116, 124, 132, 140, 148, 156, 164, 172, 180, 192, 204, 216, 228, 240, 252, 264, 276, 288, 300, 316, 332, 348, 364, 380, 396, 412, 428, 444, 0};
    /**
     * Nine increments cover the steps between stages 1 and 10, indexed by stage-1.
     */
    public static final int[] tongFaValues = new int[]{1, 1, 2, 2, 3, 4, 5, 6, 8};
    public static final int[] miaoJueValues = new int[]{1, 1, 2, 2, 2, 3, 3, 3, 3};

    public static void checkLevelRange(int startLevel, int endLevel) {
        if (startLevel < 1 || endLevel < startLevel || endLevel > 50) {
            throw new IllegalArgumentException("注情等级范围错误");
        }
    }

    public static ZhuoQingBonus sumBonusRange(int startLevel, int endLevel) {
        checkLevelRange(startLevel, endLevel);
        int sumFirst = 0;
        int sumSecond = 0;
        // The end level is excluded: sumBonusRange(1, 3) adds firstValues[0] and [1], 2 + 4 = 6,
        // and equal start and end give 0.
        for (int lvl = startLevel; lvl < endLevel; lvl++) {
            sumFirst += firstValues[lvl - 1];
            sumSecond += secondValues[lvl - 1];
        }
        return new ZhuoQingBonus(sumFirst, sumSecond);
    }

    public static QiQingBonus sumQiQingRange(QiQingType type, int startStage, int endStage) {
        if (startStage < 1 || endStage < startStage || endStage > 10) {
            throw new IllegalArgumentException("七情等级范围错误");
        }
        // Any type other than TONG_FA, including null, falls back to the miaoJue table.
        int[] values = type == QiQingType.TONG_FA ? tongFaValues : miaoJueValues;
        int sum = 0;
        // Half-open like sumBonusRange: TONG_FA from stage 3 to 5 adds values[2] and values[3], 2
        // + 2 = 4.
        for (int stage = startStage; stage < endStage; stage++) {
            sum += values[stage - 1];
        }
        return new QiQingBonus(sum);
    }

    public static enum QiQingType {
        TONG_FA, MIAO_JUE
    }

    public static class ZhuoQingBonus {
        public final int total;
        public ZhuoQingBonus(int first, int second) {
            // only the first sum is stored
            this.total = first;
        }
    }

    public static class QiQingBonus {
        public final int total;
        public QiQingBonus(int val) {
            this.total = val;
        }
    }
}
