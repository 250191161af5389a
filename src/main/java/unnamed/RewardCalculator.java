/*
 * Totals the rewards for raising an item from (startLevel, startCount) to (endLevel, endCount).
 * Each step at a level adds a per-level amount to one of three currencies, chosen by level tier.
 * Each level fully passed adds fragments. The last step converts everything into dust with weights
 * 1, 3 and 5. Example: (4, 8, 5, 2) gives 32 dust, 14 sand, 80 fragments and 74 converted dust.
 */
package unnamed;

public class RewardCalculator {

    /**
     * 返回总绘金尘以及每种类型的绘金尘数量
     *
     * @param startLevel 开始等级
     * @param startCount 开始符石数量 (0~10)
     * @param endLevel   结束等级
     * @param endCount   结束符石数量 (0~10)
     */
    public static RewardResult computeReward(int startLevel, int startCount, int endLevel, int endCount) {

        // Every field starts at zero, so invalid input returns an all-zero result.
        RewardResult result = new RewardResult();

        // 非法参数检查
        if (startLevel > endLevel || (startLevel == endLevel && startCount >= endCount)
                || endLevel > 10 || endCount > 10) {
            return result;
        }
        for (int i = startLevel; i <= endLevel; i++) {
            int startNum = i == startLevel ? startCount : 0;
            int endNum = i == endLevel ? endCount : 10;
            // Steps j run from startNum to endNum-1. Example (4, 8, 5, 2): level 4 takes j=8 and
            // j=9, and level 5 takes j=0 and j=1.
            for (int j = startNum; j < endNum; j++) {
                if (j == 10) {
                    //满10符无奖励
                    continue;
                }
                // Steps 0-4 use the dust table and steps 5-9 use the stone table. Example: level 4
                // at j=8 gives 16 and tier 1, so dust goes up by 16; level 5 at j=0 gives 7 and
                // goes to sand.
                int per = j < 5 ? getDustPerLevel(i) : getStonePerLevel(i);
                switch (getTier(i)) {
                    case 1:
                        result.goldDust += per;
                        break;
                    case 2:
                        result.goldSand += per;
                        break;
                    case 3:
                        result.goldStone += per;
                        break;
                    default:
                        break;
                }
            }

            // Fragments are added for every level below endLevel, including a start level that
            // began part-way through, and for endLevel only when endCount is 10. In the example,
            // level 4 adds 80 and level 5 adds none.
            if (i == endLevel && endCount == 10 || i < endLevel) {
                result.fragments += getPieceCount(i);
            }
        }
        // Example: 32 + 14*3 + 0*5 = 74.
        result.convertedGoldDust = result.goldDust + result.goldSand * 3 + result.goldStone * 5;
        return result;
    }

    /**
     * 获得当前等级的碎片
     */
    public static int getPieceCount(int level) {
        // Only levels 1-9 award fragments; level 10 and any other value give 0, so finishing level
        // 10 adds nothing.
        switch (level) {
            case 1:
                return 20;
            case 2:
                return 40;
            case 3:
                return 60;
            case 4:
                return 80;
            case 5:
                return 100;
            case 6:
                return 120;
            case 7:
                return 140;
            case 8:
                return 160;
            case 9:
                return 200;
            default:
                return 0;
        }
    }

    /**
     * 获得一颗指定等级在5-9符时的奖励数量
     *
     * @param level 等级1-10
     */
    public static int getStonePerLevel(int level) {
        // Any level outside 1-10 gives 0, so it adds nothing to any currency.
        switch (level) {
            case 1:
                return 4;
            case 2:
                return 8;
            case 3:
                return 12;
            case 4:
                return 16;
            case 5:
                return 10;
            case 6:
                return 16;
            case 7:
                return 22;
            case 8:
                return 19;
            case 9:
                return 27;
            case 10:
                return 35;
            default:
                return 0;
        }
    }

    /**
     * 获得一颗指定等级在0-4符时的奖励数量
     *
     * @param level 等级1-10
     */
    public static int getDustPerLevel(int level) {
        // Any level outside 1-10 gives 0.
        switch (level) {
            case 1:
                return 2;
            case 2:
                return 6;
            case 3:
                return 10;
            case 4:
                return 14;
            case 5:
                return 7;
            case 6:
                return 13;
            case 7:
                return 19;
            case 8:
                return 15;
            case 9:
                return 23;
            case 10:
                return 31;
            default:
                return 0;
        }
    }

    /**
     * 判断是属于哪一组奖励
     */
    public static int getTier(int level) {
        // 1-4级
        if (level <= 4) {
            return 1;
        }
        // 5-7级
        if (level <= 7) {
            return 2;
        }
        // 8-10级
        return 3;
    }

    /**
     * Totals are long, and every field starts at zero.
     */
    public static class RewardResult {
        public long goldDust; //绘金尘
        public long goldSand; //绘金砂
        public long goldStone; //绘金石
        public long fragments; //碎片
        public long convertedGoldDust; // 折算绘金尘

        @Override
        public String toString() {
            return "绘金尘=" + goldDust +
                    ", 绘金砂=" + goldSand +
                    ", 绘金石=" + goldStone +
                    ", 残篇=" + fragments +
                    ", 折算绘金尘=" + convertedGoldDust;
        }
    }

}
