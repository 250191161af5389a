/*
 * Computes a new value by applying up to two multipliers in sequence, flooring after each. A
 * level-based rate from levelRates comes first; the second rate is looked up in normalRates or
 * bonusRates using the tier of the already adjusted value and the second level.
 */
package unnamed;

/***
 * 悟性和灵性成长倍率换算表
 *
 */
public class GrowthRates {

    public static final double[] levelRates = new double[]{
            1.01, 1.015, 1.021, 1.03, 1.08, 1.11, 1.145, 1.235, 1.3, 1.393
    };


    public static final double[][][] normalRates = {
            {
                    {1.01, 1.02, 1.03, 1.04, 1.05, 1.06, 1.07, 1.08, 1.09, 1.1}
            },
            {
                    {1.01, 1.02, 1.04, 1.06, 1.09, 1.1, 1.13, 1.16, 1.19, 1.23}
            },
            {
                    {1.01, 1.02, 1.05, 1.07, 1.11, 1.14, 1.18, 1.22, 1.26, 1.31}
            },
    };

    public static final double[][][] bonusRates = {
            {
                    {1.01, 1.02, 1.03, 1.04, 1.06, 1.07, 1.08, 1.09, 1.1, 1.12}
            },
            {
                    {1.01, 1.02, 1.04, 1.07, 1.1, 1.11, 1.14, 1.17, 1.2, 1.25}
            },
            {
                    {1.01, 1.03, 1.05, 1.07, 1.12, 1.15, 1.2, 1.24, 1.28, 1.34}
            },
    };

    /***
     * 计算新悟性/灵性值
     *
     * @param value 当前资质值
     * @param comprehensionLevel 当前悟性等级
     * @param educationLevel 当前灵性等级
     * @param hasKnowledgeRing 是否使用加成倍率表
     */
    public static int calculate(int value, int comprehensionLevel, int educationLevel, boolean hasKnowledgeRing) {
        // Both levels must be 0 to 10; level 0 skips its step, and level n uses index n-1.
        if (comprehensionLevel < 0 || comprehensionLevel > 10 || educationLevel < 0 || educationLevel > 10) {
            throw new IllegalArgumentException("悟性或灵性等级错误");
        }

        if (comprehensionLevel > 0) {

            double rate = levelRates[comprehensionLevel - 1];

            value = floorToInt(value * rate);
        }

        if (educationLevel > 0) {
            // The tier comes from the value after the first step: 1999 with first level 1 becomes
            // floor(2018.99)=2018, which is tier 1; second level 2 with bonus then gives
            // floor(2018*1.02)=2058.
            double c = lookupRate(hasKnowledgeRing, tierOf(value), educationLevel - 1);
            return floorToInt(value * c);

        } else {

            return value;
        }
    }

    public static double lookupRate(boolean bonus,int tier, int level) {


        if (bonus) {
            // The middle dimension has one row, so it is always indexed at 0.
            return bonusRates[tier][0][level];
        } else {
            return normalRates[tier][0][level];
        }
    }

    public static int floorToInt(double value) {
        return (int) Math.floor(value);
    }

    public static int tierOf(int x) {
        if (x < 1800) {
            return 0;
        } else if (x < 2200) {
            return 1;
        } else {
            return 2;
        }
    }
}
