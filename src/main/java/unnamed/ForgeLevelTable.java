/*
 * Static lookup tables for leveling. One gives the cost of raising a level by one step, which is
 * summed over a range of levels. The other gives a fixed ingot cost and silk yield for decomposing
 * items of level 2 to 10. Both maps are filled once in the static initializer and are public and
 * mutable.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ForgeLevelTable {

    // 升级表
    public static final Map<Integer, Integer> upgradeCosts = new HashMap<>();

    // 拆解表
    public static final Map<Integer, int[]> decomposeTable = new HashMap<>();

    static {
        // The key is the current level and the value is the cost of one step from that level to
        // the next, as totalUpgradeCost reads it. Keys 1 to 9 are present.
        upgradeCosts.put(1, 2);
        upgradeCosts.put(2, 9);
        upgradeCosts.put(3, 50);
        upgradeCosts.put(4, 87);
        upgradeCosts.put(5, 165);
        upgradeCosts.put(6, 284);
        upgradeCosts.put(7, 811);
        upgradeCosts.put(8, 2088);
        upgradeCosts.put(9, 3570);

        // Keys are levels 2 to 10. Each value is a two-element array holding ingotCost at index 0
        // and silkYield at index 1.
        decomposeTable.put(2, new int[]{28, 2});
        decomposeTable.put(3, new int[]{154, 11});
        decomposeTable.put(4, new int[]{854, 61});
        decomposeTable.put(5, new int[]{2072, 148});
        decomposeTable.put(6, new int[]{4382, 313});
        decomposeTable.put(7, new int[]{8358, 597});
        decomposeTable.put(8, new int[]{19712, 1408});
        decomposeTable.put(9, new int[]{48944, 3496});
        decomposeTable.put(10, new int[]{98924, 7066});
    }

    /**
     * Sums the step costs for every level from fromLevel up to, but not including, toLevel. For
     * example, 2 to 4 gives 9 + 50 = 59, and equal levels give 0. A target of 11 needs key 10,
     * which is absent, so the method throws.
     */
    public static int totalUpgradeCost(int fromLevel, int toLevel) {
        if (toLevel < fromLevel) {
            throw new IllegalArgumentException("目标等级必须大于当前等级");
        }
        int total = 0;
        for (int i = fromLevel; i < toLevel; i++) {
            Integer cost = upgradeCosts.get(i);
            if (cost == null) {
                throw new IllegalArgumentException("缺少等级 " + i + " 的升级数据");
            }
            total += cost;
        }
        return total;
    }


    /**
     * The range check rejects levels outside 2 to 10 before the lookup. The null check only fires
     * if the map has been changed at runtime. For example, level 3 yields ingotCost 154 and
     * silkYield 11.
     */
    public static DecomposeResult getDecomposeResult(int level) {
        if (level < 2 || level > 10) {
            throw new IllegalArgumentException("雕纹等级必须为 2 ~ 10");
        }
        int[] values = decomposeTable.get(level);
        if (values == null) {
            throw new IllegalStateException("未找到等级 " + level + " 的拆解数据");
        }
        return new DecomposeResult(values[0], values[1]);
    }




    public static class DecomposeResult {
        public final int ingotCost;
        public final int silkYield;

        public DecomposeResult(int ingotCost, int silkYield) {
            this.ingotCost = ingotCost;
            this.silkYield = silkYield;
        }

        public int getIngotCost() {
            return ingotCost;
        }

        public int getSilkYield() {
            return silkYield;
        }

        @Override
        public String toString() {
            return "拆解花费元宝: " + ingotCost + ", 拆解所得金蚕丝: " + silkYield;
        }
    }
}
