package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 暗器星级计算工具类
 */
public class StarLevelCalculator {

    /**
     * 计算暗器系数
     * @param total 总分
     * @param count 暗器修炼等级
     * @return 系数
     */
    public static double calcFactor(int total, int count) {
        // The factor divides by count - 1, so count must be at least 2. Every method that calls
        // calcFactor throws for smaller counts.
        if (count <= 1) throw new IllegalArgumentException("暗器修炼等级必须大于1");
        // Example: total 20 and count 6 give (20 - 5) / 5 = 3.0.
        return  (double) (total - 5) / (count - 1);
    }

    /**
     * 获取暗器星级
     * @param total 总分
     * @param count 暗器修炼等级
     * @return 星级
     */
    public static int getStarLevel(int total, int count) {
        double factor = calcFactor(total, count);
        // Below 3 gives 4 stars, 3 up to but not including 3.5 gives 5, and 3.5 or more gives 6. A
        // factor of exactly 3.0 gives 5 stars.
        if (factor < 3) return 4;
        if (factor < 3.5) return 5;
        return 6;
    }

    /**
     * 达到 5 星需要的分数（最小整数）
     * @param total 总分
     * @param count 暗器修炼等级
     * @return 距离5星还差多少
     */
    public static int getDistanceTo5Star(int total, int count) {
        // The 5-star threshold is (count - 1) * 3 + 5. Example: count 6 needs 20, so a total of 18
        // is 2 short.
        return BigDecimal.valueOf((count-1)*3+5)
                .subtract(BigDecimal.valueOf(total))  // 还差多少
                .max(BigDecimal.ZERO)                 // 已达标时返回0
                .setScale(0, RoundingMode.CEILING)   // 向上取整到最小整数
                .intValue();
    }

    /**
     * 达到 6 星需要的分数（最小整数）
     * @param total 总分
     * @param count 暗器修炼等级
     * @return 距离6星还差多少
     */
    public static int getDistanceTo6Star(int total, int count) {
        // This threshold can be fractional, so the ceiling matters. Example: count 2 needs 8.5, so
        // a total of 8 is 0.5 short, which rounds up to 1.
        return BigDecimal.valueOf((count-1)*3.5+5)
                .subtract(BigDecimal.valueOf(total))  // 还差多少
                .max(BigDecimal.ZERO)                 // 已达标时返回0
                .setScale(0, RoundingMode.CEILING)   // 向上取整到最小整数
                .intValue();
    }

    /**
     * 根据五个属性值计算暗器星级
     * @param p1 第一个属性值
     * @param p2 第二个属性值
     * @param p3 第三个属性值
     * @param p4 第四个属性值
     * @param p5 第五个属性值
     * @param count 暗器修炼等级
     * @return StarLevelResult
     */
    public static StarLevelResult calculate(int p1, int p2, int p3, int p4, int p5, int count) {
        // Each of the following calls rejects count <= 1 through calcFactor before anything is
        // built.
        int total = p1+p2+p3+p4+p5;
        double factor = calcFactor(total, count);
        int star = getStarLevel(total, count);
        int distanceTo5 = getDistanceTo5Star(total, count);
        int distanceTo6 = getDistanceTo6Star(total, count);

        return new StarLevelResult(factor, star, distanceTo5, distanceTo6);
    }

    /**
     * 计算结果
     */
    public static class StarLevelResult {
        /**
         * 系数
         */
        public final double factor;
        /**
         * 星级
         */
        public final int star;
        /**
         * 距离5星分数
         */
        public final int distanceTo5Star;
        /**
         * 距离6星分数
         */
        public final int distanceTo6Star;

        public StarLevelResult(double factor, int star, int distanceTo5Star, int distanceTo6Star) {
            this.factor = factor;
            this.star = star;
            this.distanceTo5Star = distanceTo5Star;
            this.distanceTo6Star = distanceTo6Star;
        }

        public int getDistanceTo5Star() {
            return distanceTo5Star;
        }

        public int getDistanceTo6Star() {
            return distanceTo6Star;
        }

        public int getStar() {
            return star;
        }

        @Override
        public String toString() {
            return "暗器系数: " + factor + ", 暗器星级: " + star
                    + ", 距离5星还差: " + distanceTo5Star + ", 距离6星还差: " + distanceTo6Star;
        }
    }
}
