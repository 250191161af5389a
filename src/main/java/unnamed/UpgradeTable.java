/*
 * Works out the three upgrade amounts for a level from fixed tables. getMultiplier finds the
 * multiplier for a synthesis level, and compute scales the base cost, time and factor of the
 * current level by that multiplier and by charm per thousand, rounding each up.
 */
package unnamed;

public class UpgradeTable {

    /**
     * A parallel array to MULTIPLIERS: LEVELS[i] selects MULTIPLIERS[i].
     */
    public static final int[] LEVELS = {1, 2, 3, 4, 5, 6, 7};
    public static final double[] MULTIPLIERS = {1.0, 1.05, 1.11, 1.18, 1.26, 1.35, 1.45};

    /**
     * The three tables share an index, currentLvl − 1, so currentLvl must be between 1 and 8.
     */
    public static final int[] BASE_COSTS = {30, 41, 63, 93, 131, 174, 223, 277};
    public static final int[] BASE_TIMES = {5, 11, 16, 24, 33, 44, 56, 70};
    public static final int[] BASE_FACTORS = {2, 3, 4, 5, 7, 9, 12, 14};

    public static class UpgradeCost {

        public final int primary;
        public final int secondary;
        public final int tertiary;

        /**
         * level is accepted but not stored.
         */
        public UpgradeCost(int level, int primary, int secondary, int tertiary) {
            this.primary = primary;
            this.secondary = secondary;
            this.tertiary = tertiary;
        }

    }

    /**
     * Scales the table entries of {@code currentLvl} by the multiplier of the
     * synthesis level and by {@code charm}, per thousand, rounded up.
     */
    public static UpgradeCost compute(int charm, int level, int currentLvl) {
        final double multiplier = getMultiplier(level);
        // An unknown synthesis level has already thrown in getMultiplier, so the multiplier check
        // only guards the table values.
        if (multiplier <= 0 || currentLvl < 1 || currentLvl > BASE_COSTS.length) {
            throw new IllegalArgumentException("参数非法");
        }
        final int index = currentLvl - 1;
        // The work is done in double precision before rounding up. For charm 1000, level 3 (1.11)
        // and currentLvl 2, cost is 41·1.11 = 45.51 → 46, time is 12.21 → 13 and factor is 3.33 →
        // 4. A charm of 0 gives zeros.
        final int primary = ceilInt(BASE_COSTS[index] * multiplier * charm / 1000);
        final int secondary = ceilInt(BASE_TIMES[index] * multiplier * charm / 1000);
        final int tertiary = ceilInt(BASE_FACTORS[index] * multiplier * charm / 1000);

        return new UpgradeCost(currentLvl, primary, secondary, tertiary);
    }

    public static int ceilInt(double s) {
        return (int) Math.ceil(s);
    }

    public static double getMultiplier(int level) {
        // The first matching level wins, and a level missing from LEVELS throws.
        for (int i = 0; i < LEVELS.length; i++) {
            if (LEVELS[i] == level) {
                return MULTIPLIERS[i];
            }
        }
        throw new IllegalArgumentException("合成等级不存在");
    }
}
