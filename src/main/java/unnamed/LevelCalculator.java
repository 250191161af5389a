/*
 * Picks a tier name and value from a fixed table by comparing a value derived from the inputs with
 * each tier's threshold for the given carry level.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LevelCalculator {
    /** 等级档位名称（从上到下：高→低） */
    public static final String[] LEVEL_NAMES = { "完美 ", "卓越 ", "杰出 ", "优秀 ", "普通 " };

    /** 携带等级 → 各档位参数 */
    public static final Map<Integer, int[]> LEVEL_TABLE = new LinkedHashMap<Integer, int[]>();

    static {
        //                      完美    卓越    杰出    优秀    普通
        LEVEL_TABLE.put(5,  new int[]{ 1269,  1099,  972,   930,   846 });
        LEVEL_TABLE.put(45, new int[]{ 1422,  1232,  1090,  1042,  948 });
        LEVEL_TABLE.put(55, new int[]{ 1576,  1366,  1208,  1156,  1051 });
        LEVEL_TABLE.put(65, new int[]{ 1729,  1498,  1325,  1268,  1153 });
        LEVEL_TABLE.put(75, new int[]{ 1882,  1631,  1443,  1380,  1255 });
        LEVEL_TABLE.put(85, new int[]{ 2035,  1764,  1560,  1492,  0 });
        LEVEL_TABLE.put(95, new int[]{ 2188,  1896,  1677,  0,     0 });
    }

    /** 估算等级 */
    public static String estimateLevelName(int heroLevel, int equipIndex, int kit, int pet, int rog) {
        // equipIndex must be positive, which also keeps the divisor below from being zero.
        if (equipIndex <= 0) throw new IllegalArgumentException("等级必须大于 0");
        int[] thresholds = LEVEL_TABLE.get(heroLevel);
        if (thresholds == null) throw new IllegalArgumentException("不支持的携带等级：" + heroLevel);

        // Example: kit 100, pet 0 and equipIndex 1 give (100 - 44) / 0.06 ≈ 933.3. At level 5 the
        // nearest threshold is 930, so the result is "优秀 930", with the name's trailing space
        // separating it from the number.
        double derived = (kit - 44 - pet * rog * 0.018) / (equipIndex * 0.06);
        double bestDist = Double.MAX_VALUE;
        String bestName = "未知";
        int bestValue = 0;
        // Pick the nearest non-zero threshold
        for (int i = 0; i < thresholds.length; i++) {
            // Zero entries mark tiers that a level lacks and are skipped. When two distances are
            // equal, the strict comparison keeps the earlier, higher tier.
            if (thresholds[i] <= 0) continue;
            double dist = Math.abs(thresholds[i] - derived);
            if (dist < bestDist) { bestName = LEVEL_NAMES[i]; bestValue = thresholds[i]; bestDist = dist; }
        }

        return bestName + bestValue;
    }
}
