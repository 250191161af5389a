package com.ixraro.utils;

/**
 * 天龙八部 character attribute calculator (洗点): what changes when the potential points spread over the
 * five base attributes (力量 灵气 体力 定力 身法) are moved from one plan to another.
 * <p>
 * A character gains {@link #POINTS_PER_LEVEL} potential points per level after level 1. Each allocated
 * point is multiplied by the 心法/level effect of its attribute (up to 1.7511 at full level), and the
 * effective points convert into the secondary stats with the coefficients of the school (门派). 血会员
 * adds its share (0 - 0.2) on top of the HP from 体力.
 * Note: the conversion coefficients are the tool's working table; replace them with the game's table
 * when it changes.
 */
public class TianLongAttributeCalculator {

    public static final int POINTS_PER_LEVEL = 5;
    public static final int MIN_LEVEL = 1;
    public static final int MAX_LEVEL = 119;

    /**
     * The schools with their stat per effective point: HP and external defence per 体力, external
     * attack per 力量, internal attack and MP per 灵气, internal defence, MP and crit defence per 定力,
     * hit, dodge and crit per 身法. external tells whether the school fights with external (外功) or
     * internal (内功) attack.
     */
    public enum School {
        SHAOLIN("少林", true, 16, 1.5, 2.0, 1.0, 8, 1.5, 4, 0.25, 1.0, 0.8, 0.2),
        MINGJIAO("明教", true, 13, 1.2, 2.2, 1.0, 8, 1.2, 4, 0.2, 1.0, 0.9, 0.25),
        GAIBANG("丐帮", true, 12, 1.2, 2.1, 1.0, 8, 1.2, 4, 0.2, 1.1, 1.0, 0.3),
        WUDANG("武当", false, 11, 1.1, 1.0, 2.1, 9, 1.3, 5, 0.2, 1.0, 1.0, 0.25),
        EMEI("峨嵋", false, 10, 1.0, 1.0, 2.0, 10, 1.3, 5, 0.2, 1.0, 1.1, 0.2),
        XINGXIU("星宿", false, 11, 1.1, 1.0, 2.1, 9, 1.2, 4, 0.2, 1.0, 1.0, 0.25),
        TIANLONG("天龙", false, 10, 1.0, 1.0, 2.2, 9, 1.2, 4, 0.2, 1.1, 1.0, 0.3),
        TIANSHAN("天山", true, 10, 1.0, 2.2, 1.0, 8, 1.1, 4, 0.2, 1.2, 1.2, 0.35),
        XIAOYAO("逍遥", false, 10, 1.0, 1.0, 2.3, 9, 1.1, 4, 0.2, 1.1, 1.2, 0.3),
        MANTUO("曼陀山庄", false, 10, 1.0, 1.0, 2.1, 10, 1.2, 5, 0.2, 1.0, 1.1, 0.25),
        ERENGU("恶人谷", true, 12, 1.2, 2.2, 1.0, 8, 1.1, 4, 0.2, 1.1, 1.0, 0.3),
        MURONG("慕容", false, 11, 1.1, 1.0, 2.2, 9, 1.2, 4, 0.2, 1.0, 1.0, 0.3);

        public final String cnName;
        public final boolean external;
        public final double hpPerStrength;
        public final double physicalDefensePerStrength;
        public final double physicalAttackPerPower;
        public final double magicAttackPerAura;
        public final double mpPerAura;
        public final double magicDefensePerDetermination;
        public final double mpPerDetermination;
        public final double criticalDefensePerDetermination;
        public final double hitPerBody;
        public final double dodgePerBody;
        public final double criticalPerBody;

        School(String cnName, boolean external, double hpPerStrength, double physicalDefensePerStrength,
               double physicalAttackPerPower, double magicAttackPerAura, double mpPerAura,
               double magicDefensePerDetermination, double mpPerDetermination,
               double criticalDefensePerDetermination, double hitPerBody, double dodgePerBody,
               double criticalPerBody) {
            this.cnName = cnName;
            this.external = external;
            this.hpPerStrength = hpPerStrength;
            this.physicalDefensePerStrength = physicalDefensePerStrength;
            this.physicalAttackPerPower = physicalAttackPerPower;
            this.magicAttackPerAura = magicAttackPerAura;
            this.mpPerAura = mpPerAura;
            this.magicDefensePerDetermination = magicDefensePerDetermination;
            this.mpPerDetermination = mpPerDetermination;
            this.criticalDefensePerDetermination = criticalDefensePerDetermination;
            this.hitPerBody = hitPerBody;
            this.dodgePerBody = dodgePerBody;
            this.criticalPerBody = criticalPerBody;
        }

        /** The school with this Chinese name, or null. */
        public static School byName(String cnName) {
            for (School school : values()) {
                if (school.cnName.equals(cnName)) {
                    return school;
                }
            }
            return null;
        }
    }

    /** Points on the five base attributes. */
    public static class Attributes {
        public final int power;
        public final int aura;
        public final int strength;
        public final int determination;
        public final int body;

        public Attributes(int power, int aura, int strength, int determination, int body) {
            this.power = power;
            this.aura = aura;
            this.strength = strength;
            this.determination = determination;
            this.body = body;
        }

        public int sum() {
            return power + aura + strength + determination + body;
        }
    }

    /** Change of the five base attributes (effective points). */
    public static class AttributeDelta {
        public final long power;
        public final long aura;
        public final long strength;
        public final long determination;
        public final long body;

        public AttributeDelta(long power, long aura, long strength, long determination, long body) {
            this.power = power;
            this.aura = aura;
            this.strength = strength;
            this.determination = determination;
            this.body = body;
        }
    }

    /** Change of the secondary stats. */
    public static class StatDelta {
        public long maxHp;
        public long maxMp;
        public long physicalAttack;
        public long magicAttack;
        public long physicalDefense;
        public long magicDefense;
        public long hit;
        public long dodge;
        public long critical;
        public long criticalDefense;
    }

    public static class CalculationResult {
        public final AttributeDelta attributeDelta;
        public final StatDelta statDelta;

        public CalculationResult(AttributeDelta attributeDelta, StatDelta statDelta) {
            this.attributeDelta = attributeDelta;
            this.statDelta = statDelta;
        }
    }

    /** Potential points of a character of this level; 0 outside 1..119. */
    public static int getTotalPoints(int level) {
        if (level < MIN_LEVEL || level > MAX_LEVEL) {
            return 0;
        }
        return (level - 1) * POINTS_PER_LEVEL;
    }

    /**
     * Changes from the source plan to the target plan.
     *
     * @param xfEffects effect factor of 心法 and level per attribute (力量 灵气 体力 定力 身法), e.g. 1.7511
     * @param bloodBonus 血会员 share of HP from 体力, 0 - 0.2
     * @throws IllegalArgumentException for a missing school, a plan above the level's points or a
     *                                  factor array not of five entries
     */
    public static CalculationResult calculate(School school, int grade, double[] xfEffects, double bloodBonus,
                                              Attributes source, Attributes target) {
        if (school == null) {
            throw new IllegalArgumentException("门派为空");
        }
        if (xfEffects == null || xfEffects.length != 5) {
            throw new IllegalArgumentException("心法效果数据错误");
        }
        int limit = getTotalPoints(grade);
        if (source.sum() > limit || target.sum() > limit) {
            throw new IllegalArgumentException("加点超过潜能点总数 " + limit);
        }
        double power = (target.power - source.power) * xfEffects[0];
        double aura = (target.aura - source.aura) * xfEffects[1];
        double strength = (target.strength - source.strength) * xfEffects[2];
        double determination = (target.determination - source.determination) * xfEffects[3];
        double body = (target.body - source.body) * xfEffects[4];

        AttributeDelta attributeDelta = new AttributeDelta(Math.round(power), Math.round(aura), Math.round(strength),
                Math.round(determination), Math.round(body));
        return new CalculationResult(attributeDelta, stats(school, power, aura, strength, determination, body, bloodBonus));
    }

    /** Secondary stats of effective base attribute points for the school. */
    public static StatDelta stats(School school, double power, double aura, double strength, double determination,
                                  double body, double bloodBonus) {
        StatDelta stats = new StatDelta();
        stats.maxHp = Math.round(strength * school.hpPerStrength * (1 + Math.max(0, bloodBonus)));
        stats.physicalDefense = Math.round(strength * school.physicalDefensePerStrength);
        stats.physicalAttack = Math.round(power * school.physicalAttackPerPower);
        stats.magicAttack = Math.round(aura * school.magicAttackPerAura);
        stats.maxMp = Math.round(aura * school.mpPerAura + determination * school.mpPerDetermination);
        stats.magicDefense = Math.round(determination * school.magicDefensePerDetermination);
        stats.criticalDefense = Math.round(determination * school.criticalDefensePerDetermination);
        stats.hit = Math.round(body * school.hitPerBody);
        stats.dodge = Math.round(body * school.dodgePerBody);
        stats.critical = Math.round(body * school.criticalPerBody);
        return stats;
    }
}
