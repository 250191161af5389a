/*
 * Computes how much silk it takes to raise a level/stage position to a higher one, and looks up
 * the revive cost and returned silk for a position. planUpgrade validates its input, has
 * calculateSilkNeeded add up the steps from levelTable and cumulativeTable, subtracts the points
 * already held, and splits the rest into spirit and gold silk. getReviveCost validates a level and
 * stage and reads costMap under a "level-stage" key. All tables are static and shared by every
 * caller.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * levelTable[s][l] is the cost from stage s to stage s+1 within level l, so stages run 0 to 4 with
 * four rows. cumulativeTable[l] is the step from stage 4 of level l to stage 0 of level l+1, and
 * column 10 holds 0 in both tables.
 */
public class SilkCostCalculator {

    // ==================== 各阶各级升级所需蚕丝（按 [阶][级] 索引） ====================
    public static final int[][] levelTable = {
            {0, 8, 13, 30, 95, 225, 430, 725, 1110, 1570, 0},
            {4, 9, 14, 39, 115, 260, 481, 796, 1196, 1671, 0},
            {5, 10, 15, 50, 138, 298, 536, 870, 1285, 1775, 0},
            {6, 11, 18, 63, 164, 339, 595, 947, 1377, 1882, 0}
    };

    // 每级从第 4 阶升到下一级所需蚕丝
    public static final int[] cumulativeTable = {
            7, 12, 23, 78, 193, 383, 658, 1027, 1472, 1992, 0
    };

    // ==================== 复旧花费表（元宝, 返还灵蚕丝） ====================
    public static final Map<String, int[]> costMap = new HashMap<>();
    static {
        // 1级
        costMap.put("1-0", new int[]{196, 5});
        costMap.put("1-1", new int[]{236, 6});
        costMap.put("1-2", new int[]{314, 8});
        costMap.put("1-3", new int[]{392, 10});
        costMap.put("1-4", new int[]{471, 12});

        // 2级
        costMap.put("2-0", new int[]{588, 15});
        costMap.put("2-1", new int[]{667, 17});
        costMap.put("2-2", new int[]{784, 20});
        costMap.put("2-3", new int[]{902, 23});
        costMap.put("2-4", new int[]{1059, 27});

        // 3级
        costMap.put("3-0", new int[]{1216, 31});
        costMap.put("3-1", new int[]{1451, 37});
        costMap.put("3-2", new int[]{1764, 45});
        costMap.put("3-3", new int[]{2156, 55});
        costMap.put("3-4", new int[]{2666, 68});

        // 4级
        costMap.put("4-0", new int[]{3254, 83});
        costMap.put("4-1", new int[]{3999, 102});
        costMap.put("4-2", new int[]{4900, 125});
        costMap.put("4-3", new int[]{5998, 153});
        costMap.put("4-4", new int[]{7292, 186});

        // 5级
        costMap.put("5-0", new int[]{8781, 224});
        costMap.put("5-1", new int[]{10545, 269});
        costMap.put("5-2", new int[]{12584, 321});
        costMap.put("5-3", new int[]{14936, 381});
        costMap.put("5-4", new int[]{17601, 449});

        // 6级
        costMap.put("6-0", new int[]{20580, 525});
        costMap.put("6-1", new int[]{23952, 611});
        costMap.put("6-2", new int[]{27754, 708});
        costMap.put("6-3", new int[]{31948, 815});
        costMap.put("6-4", new int[]{36613, 934});

        // 7级
        costMap.put("7-0", new int[]{41748, 1065});
        costMap.put("7-1", new int[]{47432, 1210});
        costMap.put("7-2", new int[]{53704, 1370});
        costMap.put("7-3", new int[]{60525, 1544});
        costMap.put("7-4", new int[]{67934, 1733});

        // 8级
        costMap.put("8-0", new int[]{75970, 1938});
        costMap.put("8-1", new int[]{84672, 2160});
        costMap.put("8-2", new int[]{94080, 2400});
        costMap.put("8-3", new int[]{104155, 2657});
        costMap.put("8-4", new int[]{114935, 2932});

        // 9级
        costMap.put("9-0", new int[]{126460, 3226});
        costMap.put("9-1", new int[]{138768, 3540});
        costMap.put("9-2", new int[]{151900, 3875});
        costMap.put("9-3", new int[]{165816, 4230});
        costMap.put("9-4", new int[]{180556, 4606});

        // 10级（仅一个阶段）
        costMap.put("10-0", new int[]{196157, 5004});
    }

    /**
     * Immutable pair read from one costMap entry: index 0 is the yuanbao cost, index 1 the
     * returned spirit silk.
     */
    public static class ReviveCost {
        public final int costYuanbao;   // 复旧花费元宝
        public final int returnedSilk;  // 复旧返还灵蚕丝

        public ReviveCost(int costYuanbao, int returnedSilk) {
            this.costYuanbao = costYuanbao;
            this.returnedSilk = returnedSilk;
        }

        public int getCostYuanbao() { return costYuanbao; }
        public int getReturnedSilk() { return returnedSilk; }

        @Override
        public String toString() {
            return "复旧花费元宝: " + costYuanbao + ", 复旧返还灵蚕丝: " + returnedSilk;
        }
    }


    /**
     * Level 10 is accepted only with stage 0, because costMap holds only "10-0" for it; for
     * example, level 3, stage 2 builds the key "3-2" and yields 1764 yuanbao and 45 silk.
     */
    public static ReviveCost getReviveCost(int level, int stage) {
        if (level < 1 || level > 10) {
            throw new IllegalArgumentException("等级范围：1 ~ 10");
        }
        if (stage < 0 || stage > 4) {
            throw new IllegalArgumentException("等阶范围：0 ~ 4");
        }
        if (level == 10 && stage != 0) {
            throw new IllegalArgumentException("10 级只有 1 个阶段（等必须为 0）");
        }

        String key = level + "-" + stage;
        int[] costData = costMap.get(key);
        if (costData == null) {
            throw new IllegalArgumentException("未找到对应数据");
        }
        return new ReviveCost(costData[0], costData[1]);
    }

    /**
     * totalSilk holds the points still needed after existing points are subtracted, not the raw
     * requirement.
     */
    public static class SilkPlan {
        public final int spiritSilk;  // 灵蚕丝数量
        public final int goldSilk;    // 金蚕丝数量
        public final int totalSilk;   // 所需点数

        public SilkPlan(int spiritSilk, int goldSilk, int totalSilk) {
            this.spiritSilk = spiritSilk;
            this.goldSilk = goldSilk;
            this.totalSilk = totalSilk;
        }

        public int getGoldSilk() { return goldSilk; }
        public int getSpiritSilk() { return spiritSilk; }
        public int getTotalSilk() { return totalSilk; }

        @Override
        public String toString() {
            return String.format("灵蚕丝: %d, 金蚕丝: %d, 全部金蚕丝(所需点数): %d",
                    spiritSilk, goldSilk, totalSilk);
        }
    }

    /**
     * Allows level 0 here, while getReviveCost requires at least 1.
     */
    public static void checkLevel(int level) {
        if (level < 0 || level > 10) {
            throw new IllegalArgumentException("等级必须在 0~10 之间");
        }
    }

    /* 等阶范围检查 */
    public static void checkStage(int stage) {
        if (stage < 0 || stage > 4) {
            throw new IllegalArgumentException("等次必须在 0~4 之间");
        }
    }

    /* 计算从当前状态到目标状态所需的蚕丝总数 */
    public static int calculateSilkNeeded(int srcLevel, int srcStage, int destLevel, int destStage) {
        int silks = 0;

        // Within one level it only sums the stage steps from srcStage up to destStage; for
        // example, level 2 from stage 1 to 3 gives levelTable[1][2] + levelTable[2][2] = 14 + 15 =
        // 29, and a destStage at or below srcStage gives 0.
        if (srcLevel == destLevel) {
            if (destStage > srcStage) {
                for (int stage = srcStage; stage < destStage; stage++) {
                    silks += levelTable[stage][srcLevel];
                }
            }
            return silks;
        }

        // 处理源等级剩余阶段的蚕丝
        int startLevel = srcLevel;
        // Finishes the source level: first the remaining stage steps up to stage 4, then the step
        // into the next level; stage 4 needs only the latter. Since planUpgrade limits stage to
        // 0..4, one branch is always taken from there.
        if (srcStage < 4) {
            for (int stage = srcStage; stage < 4; stage++) {
                silks += levelTable[stage][srcLevel];
            }
            silks += cumulativeTable[srcLevel];
            startLevel = srcLevel + 1;
        } else if (srcStage == 4) {
            silks += cumulativeTable[srcLevel];
            startLevel = srcLevel + 1;
        }

        // 累加完整等级
        for (int level = startLevel; level < destLevel; level++) {
            // Each level strictly between source and target costs all four stage steps plus its
            // step into the next level.
            for (int stage = 0; stage < 4; stage++) {
                silks += levelTable[stage][level];
            }
            silks += cumulativeTable[level];
        }

        // 累加目标等级中从第0阶到目标阶的蚕丝
        for (int stage = 0; stage < destStage; stage++) {
            // For example, level 1 stage 3 to level 2 stage 1 sums levelTable[3][1] = 11,
            // cumulativeTable[1] = 12 and levelTable[0][2] = 13, for 36 in all. At level 10 these
            // entries are 0, so stages there add nothing.
            silks += levelTable[stage][destLevel];
        }

        return silks;
    }

    // ==================== 主方法 ====================
    public static SilkPlan planUpgrade(int srcLevel, int srcStage, int destLevel, int destStage) {
        // Same as the full overload with no points already held.
        return planUpgrade(srcLevel, srcStage, destLevel, destStage, 0);
    }

    // 已有点数的情况
    public static SilkPlan planUpgrade(int srcLevel, int srcStage, int destLevel, int destStage,
                                       int currentExistingPoints) {
        checkLevel(srcLevel);
        checkLevel(destLevel);
        checkStage(srcStage);
        checkStage(destStage);

        // 校验已有点数不能为负
        if (currentExistingPoints < 0) {
            throw new IllegalArgumentException("当前已有点数不能为负数");
        }

        // Rejects targets below the current position; an equal position passes and yields a total
        // of 0.
        if (destLevel < srcLevel || (destLevel <= srcLevel && destStage < srcStage)) {
            throw new IllegalArgumentException("目标等级不能低于当前等级");
        }

        int totalSilk = calculateSilkNeeded(srcLevel, srcStage, destLevel, destStage);

        // Holding exactly the total is allowed and gives an all-zero plan.
        if (currentExistingPoints > totalSilk) {
            throw new IllegalArgumentException("当前已有点数超过总需求，无需升级");
        }

        int neededPoints = totalSilk - currentExistingPoints;
        // Each spirit silk counts as 5 points and gold silk covers the remainder, so 36 needed
        // points give 7 spirit and 1 gold.
        int spirit = (int) (neededPoints / 5);
        int gold = neededPoints % 5;

        return new SilkPlan(spirit, gold, neededPoints);
    }

}
