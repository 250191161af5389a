/*
 * Looks up stage-raising costs for three spirit kinds in a table indexed by the kind's ordinal and
 * the stage. getStageCost reads a single stage's total. getRangeCost sums all three columns over a
 * span of stages and reduces the second and third sums in proportion to an amount already paid.
 * Both validate stages first and throw IllegalArgumentException on bad input.
 */
package com.ixraro.utils;

public class BeastStageCalc {

    /**
     * =====================
     * 枚举定义
     * =====================
     */
    public enum BeastType {
        /**
         * The order BEAST, WILD, DIVINE must match the block order of costTable, because ordinal()
         * picks the block; reordering the constants changes which costs are read.
         */
        BEAST,    // 兽灵
        WILD,     // 野兽灵
        DIVINE    // 神兽灵
    }

    /**
     * =====================
     * 升阶数据表
     * 下标 = [兽魂类型][阶级 - 1]
     * 元素 = {总消耗, 心得材料, 造化值}
     * =====================
     */

    public static final double[][][] costTable = {

            // 兽灵
            {
                    {300, 15, 30},
                    {750, 37.5, 75},
                    {2000, 100, 200},
                    {4500, 225, 450},
                    {10000, 500, 1000}
            },

            // 野兽灵
            {
                    {450, 22.5, 45},
                    {1120, 56, 112},
                    {3000, 150, 300},
                    {6750, 337.5, 675},
                    {15000, 750, 1500}
            },

            // 神兽灵
            {
                    {600, 30, 60},
                    {1500, 75, 150},
                    {4000, 200, 400},
                    {9000, 450, 900},
                    {20000, 1000, 2000}
            }
    };

    /**
     * =====================
     * 当前阶级：返回 {0, 该阶总消耗 - 1}
     * =====================
     */
    public static StageCost getStageCost(
            BeastType type,
            int currentStage) {

        checkCurrentStage(currentStage);
        int typeIndex = type.ordinal();

        // Stage s reads row s-1, so only stages 1-5 exist here; BEAST at stage 2 gives 750 - 1 =
        // 749.
        double data[] = costTable[typeIndex][currentStage - 1];

        return new StageCost(0,(int) data[0] - 1);
    }

    public static void checkTargetStage(int targetStage) {
        // Target 6 is allowed because the range loop reads rows only up to targetStage-2, which is
        // row 4 at most.
        if (targetStage < 1 || targetStage > 6) {
            throw new IllegalArgumentException("目标阶级必须在 1~6 之间");
        }
    }

    /**
     * =====================
     * 升级到指定阶级
     * 累计各阶消耗，已支付部分按比例折减心得材料和造化值；
     * 支付不少于总消耗时两者均为 0
     * =====================
     */
    public static RangeCost getRangeCost(
            BeastType type,
            int currentStage,
            int targetStage,Integer paySilverIngots) {

        checkCurrentStage(currentStage);
        checkTargetStage(targetStage);
        if (targetStage <= currentStage) {
            throw new IllegalArgumentException("目标阶级必须大于当前阶级");
        }

        int typeIndex = type.ordinal();

        double xin = 0;
        double xinCost = 0;
        double result = 0;
        double zaoCost = 0;

        /**
         * 合法直接升级范围：
         * [currentStage + 1 ... targetStage]
         * 数据表索引：从 currentStage-1 到 targetStage-2
         */
        for (int i = currentStage - 1; i < targetStage - 1; i++) {
            // 总消耗
            result += costTable[typeIndex][i][0];
            // 心得材料
            xinCost += costTable[typeIndex][i][1];
            // 造化值
            zaoCost += costTable[typeIndex][i][2];
        }
        // A null or zero payment leaves the sums unreduced.
        int paid=paySilverIngots!=null?paySilverIngots:0;;
        if (paid > 0 && paid < result) {
            // WILD from 2 to 4 sums rows 1-2 to 4120, 206 and 412; paying 1030 gives a ratio of
            // 0.75, so 154.5 rounds up to 155 and 309 stays 309.
            double ratio = (result - paid) / result;
            xinCost = Math.ceil(xinCost * ratio);
            zaoCost = Math.ceil(zaoCost * ratio);
        }
        // 完全支付
        if(paid >=result){
            zaoCost=0;
        } else {
            xin = xinCost;
        }
        // Unreduced sums can still be fractional: BEAST from 2 to 3 needs 37.5 material, which is
        // returned as 38.
        int xinResult = (int) Math.ceil(xin);
        int zaoResult = (int) Math.ceil(zaoCost);
        return new RangeCost(xinResult, zaoResult);
    }


    public static void checkCurrentStage(int currentStage) {
        if (currentStage < 1 || currentStage > 5) {
            throw new IllegalArgumentException("当前阶级必须在 1~5 之间");
        }
    }
    /** 直接升阶成本返回类 */
    public static class StageCost {
        /**
         * getStageCost always puts 0 here, and cost is the stage total minus one.
         */
        public final int minStage;
        public final int cost;

        public StageCost(int minStage, int cost) {
            this.minStage = minStage;
            this.cost = cost;
        }
    }

    /** 范围升阶成本返回类 */
    public static class RangeCost {
        /**
         * primary is the second-column sum and secondary the third-column sum, both rounded up.
         */
        public final int primary;
        public final int secondary;

        public RangeCost(int primary, int secondary) {
            this.primary = primary;
            this.secondary = secondary;
        }
    }
}
