/*
 * Computes a spirit's bonus and total for five attributes from base values, the soul's
 * per-attribute percentages and its level. calcStats checks the level, runs calcBonus once per
 * attribute, and packs the five bonuses and five totals into an immutable Stats.
 */
package com.ixraro.utils;

public class BeastSoulStatCalc {


    // 兽魂类型及各属性的百分比
        public enum BeastSoul {
            /**
             * Constructor arguments are percentages in the order str, spi, con, sta, dex; QIONGQI,
             * for example, gives strength 30 and dexterity 20.
             */
            QIONGQI(30, 30, 25, 15, 20),
            QINGLONG(30, 20, 15, 10, 15),
            XUANWU(15, 30, 20, 10, 15),
            BAIHU(30, 10, 15, 15, 20),
            ZHUQUE(10, 30, 20, 15, 15),
            JIUWEI(15, 20, 30, 10, 15),
            JINLIN(20, 15, 10, 10, 15),
            HUANDIE(10, 20, 15, 10, 15),
            SHUANGHE(20, 10, 15, 10, 15),
            JINWU(15, 20, 15, 10, 10),
            LUSHU(15, 15, 20, 10, 10),
            CHIXIONG(15, 15, 10, 5, 5),
            BAIJU(15, 15, 10, 5, 5),
            LINGCHAN(5, 10, 15, 5, 15),
            CANGLANG(15, 10, 15, 5, 5),
            FEILING(5, 15, 15, 5, 10);

            public final int str;
            public final int spi;
            public final int con;
            public final int sta;
            public final int dex;

            BeastSoul(int str, int spi, int con, int sta, int dex) {
                this.str = str;
                this.spi = spi;
                this.con = con;
                this.sta = sta;
                this.dex = dex;
            }
        }


        public static class Stats {
            // 加成
            public final int strBonus;
            public final int spiBonus;
            public final int conBonus;
            public final int staBonus;
            public final int dexBonus;

            // 合计
            public final int strTotal;
            public final int spiTotal;
            public final int conTotal;
            public final int staTotal;
            public final int dexTotal;

            /**
             * Arguments are the five bonuses followed by the five totals, each group in str, spi,
             * con, sta, dex order; swapping them mislabels values without any error.
             */
            public Stats(int strBonus, int spiBonus, int conBonus, int staBonus, int dexBonus, int strTotal, int spiTotal, int conTotal, int staTotal, int dexTotal) {
                this.strBonus = strBonus;
                this.spiBonus = spiBonus;
                this.conBonus = conBonus;
                this.staBonus = staBonus;
                this.dexBonus = dexBonus;
                this.strTotal = strTotal;
                this.spiTotal = spiTotal;
                this.conTotal = conTotal;
                this.staTotal = staTotal;
                this.dexTotal = dexTotal;
            }
        }

        /**
         * 合计属性 = 基础属性 + 加成
         */
        public static Stats calcStats(
                BeastSoul soul,
                int level,
                int strBase,
                int spiBase,
                int conBase,
                int staBase,
                int dexBase
        ) {

            // 等级校验
            if (level < 1 || level > 100) {
                // Only the level is range-checked; base values are used as given, and a null soul
                // fails at its first field read.
                throw new IllegalArgumentException("兽魂等级必须在 1~100 之间");
            }

            // 加成计算
            int strBonus = calcBonus(strBase, soul.str, level);
            int spiBonus = calcBonus(spiBase, soul.spi, level);
            int conBonus = calcBonus(conBase, soul.con, level);
            int staBonus = calcBonus(staBase, soul.sta, level);
            int dexBonus = calcBonus(dexBase, soul.dex, level);

            // 合计属性
            int strTotal = strBase + strBonus;
            // Each total is base plus bonus, so a level-100 QIONGQI with a strength base of 200
            // gets a bonus of 60 and a total of 260.
            int spiTotal = spiBase + spiBonus;
            int conTotal = conBase + conBonus;
            int staTotal = staBase + staBonus;
            int dexTotal = dexBase + dexBonus;

            return new Stats(
                    strBonus, spiBonus, conBonus, staBonus, dexBonus,
                    strTotal, spiTotal, conTotal, staTotal, dexTotal
            );
        }

        /**
         * 单个加成计算：
         * 基础属性 × 属性百分比 × 兽魂等级 / 10000
         */
        public static int calcBonus(int baseValue, int rate, int level) {
            // The product is formed in int before the double division, and the cast truncates
            // toward zero. For example, base 95, rate 15 and level 33 give 47025/10000 = 4.7025,
            // so the bonus is 4.
            return (int) ( baseValue * rate * level / 10000.0 );
        }
}
