/*
 * Sums the experience needed to raise one of three spirit kinds from one level to another. For
 * each level it adds that level's band entry from the kind's 21-entry table.
 */
package com.ixraro.utils;

public class BeastSoulCalc {

    public enum BeastType {
        BEAST_SPIRIT,   // 兽灵
        WILD_SPIRIT,    // 野兽灵
        DIVINE_SPIRIT   // 神兽灵
    }


    //兽灵升级经验表（每5级1段，共20段 + 100级占位0）

    public static final int[] beastSpiritExp = {
            2, 4, 6, 8, 10, 12, 16, 20, 26, 32,
            40, 48, 58, 68, 80, 92, 106, 120, 136, 152,
            0
    };

    // 野兽灵升级经验表
    public static final int[] wildSpiritExp = {
            3, 6, 9, 12, 15, 18, 24, 30, 39, 48,
            60, 72, 87, 102, 120, 138, 159, 180, 204, 228,
            0
    };

    // 神兽灵升级经验表
    public static final int[] divineSpiritExp = {
            6, 12, 18, 24, 30, 36, 48, 60, 78, 96,
            120, 144, 174, 204, 240, 276, 318, 360, 408, 456,
            0
    };

    public static int totalExp(BeastType type, int fromLevel, int toLevel) {

        // 1. 合法性校验（等级范围）
        if (fromLevel < 1 || fromLevel > 100 || toLevel < 1 || toLevel > 100) {
            throw new IllegalArgumentException("等级必须在 1~100 之间");
        }

        if (toLevel <= fromLevel) {
            return 0;
        }

        int totalExp = 0;

        // 2. 根据兽灵类型选择经验表
        int[] expTable = expTable(type);

        // 3. 从 fromLevel 累加到 toLevel
        for (int level = fromLevel; level < toLevel; level++) {

            // Levels 1-4 use entry 0, and after that each five levels share one entry. For
            // example, BEAST_SPIRIT from 3 to 7 adds 2+2 for levels 3-4 and 4+4 for levels 5-6,
            // giving 12.
            int step = stepForLevel(level);

            // The loop stops at toLevel-1, which is at most 99, so the placeholder at entry 20 is
            // never added here; levels 95-99 use entry 19.
            totalExp += expTable[step];
        }

        return totalExp;
    }

    public static int[] expTable(BeastType type) {
        // A null type throws NullPointerException at the switch, before the default branch is
        // reached.
        switch (type) {
            case BEAST_SPIRIT:
                return beastSpiritExp;
            case WILD_SPIRIT:
                return wildSpiritExp;
            case DIVINE_SPIRIT:
                return divineSpiritExp;
            default:
                throw new IllegalArgumentException("兽魂类型错误");
        }
    }

    // 等级对应的经验表索引：每5级一段，100级取末尾的占位 0
    public static int stepForLevel(int level) {
        if (level == 100) {
            return 20;
        }
        return level / 5;
    }
}
