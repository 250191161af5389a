package unnamed;

import com.ixraro.utils.TianLongAttributeCalculator;
import com.ixraro.utils.TianLongAttributeCalculator.School;

/**
 * 转门派 (faction transfer) calculator: how the character's stats change when moving from one school
 * to another with a new point plan. A side's contribution is worked out for the current and the
 * target school: the allocated points times the 心法 factor, converted by the school's coefficients
 * ({@link TianLongAttributeCalculator}) and raised by 修炼; the weapon's attack counts as external or
 * internal attack depending on the school; armour defence, 神器 HP and 武魂 bonuses are added.
 * <p>
 * Stats are in the order of the dialog's fields: 血上限 外功 气上限 内功 力量 外防 灵气 内防 体力 命中 定力
 * 闪避 身法 会心 会防.
 * Note: the equipment base values are the tool's working table; replace them with the game's table
 * when it changes.
 */
public class BalanceTables {

    public static final int HP = 0, PHYSICAL_ATTACK = 1, MP = 2, MAGIC_ATTACK = 3, POWER = 4, PHYSICAL_DEFENSE = 5,
            AURA = 6, MAGIC_DEFENSE = 7, STRENGTH = 8, HIT = 9, DETERMINATION = 10, DODGE = 11, BODY = 12,
            CRITICAL = 13, CRITICAL_DEFENSE = 14, STAT_COUNT = 15;

    public static final int MIN_TRANSFER_LEVEL = 60;
    public static final int MAX_LEVEL = 119;
    public static final int MAX_XINFA_GRADE = 119;
    public static final int MAX_XIULIAN_GRADE = 105;
    /** 心法 factor at full level. */
    public static final double FULL_XINFA_FACTOR = 1.7511;
    /** Stat raise per 修炼 level. */
    public static final double XIULIAN_PER_LEVEL = 0.002;
    /** Raise per strengthen (强化) level. */
    public static final double STRENGTHEN_PER_LEVEL = 0.1;
    /** Raise by an inscription (铭刻). */
    public static final double INSCRIPTION_BONUS = 0.1;

    /** Weapon grades, with their base attack in {@link #gearAttack}. */
    public static final String[] gearNames = {"60套", "62神器", "72神器", "86神器", "96神器", "102神器", "60武器", "70武器", "80武器", "90武器", "100武器"};
    public static final int[] gearAttack = {800, 1200, 1500, 1900, 2300, 2600, 700, 900, 1100, 1300, 1500};

    /** Clothes grades and base defence. */
    public static final String[] rankLabelsA = {"68/60套", "78", "88", "98"};
    public static final int[] clothesDefense = {300, 400, 500, 600};
    /** Hat grades and base defence. */
    public static final String[] rankValuesB = {"62", "72", "82", "92"};
    public static final int[] hatDefense = {200, 270, 340, 410};
    /** Shoulder grades and base defence. */
    public static final String[] rankLabelsC = {"68/60套", "78", "88", "98"};
    public static final int[] shoulderDefense = {220, 300, 380, 460};
    /** Glove grades and base defence. */
    public static final String[] rankValuesD = {"66", "76", "86", "96"};
    public static final int[] gloveDefense = {180, 240, 300, 360};
    /** Shoe grades and base defence. */
    public static final String[] rankLabelsE = {"64/60套", "74", "84", "94"};
    public static final int[] shoeDefense = {160, 220, 280, 340};

    /** Equipment and 武魂 of the character. Tiers are indexes into the tables above, -1 for none. */
    public static class Params {
        // weapon
        public int costIndex = -1;
        public int levelA;
        /** external / internal attack aptitude, 0.85 for 85% */
        public double rateUp;
        public double rateDown;
        /** weapon class (刀斧枪棒 扇环 单双短 琴 冷镰) */
        public int tierA = -1;
        public boolean boostFlag;
        // clothes, hat, shoulder, glove, shoe: grade, strengthen level, external / internal aptitude, inscription
        public int slot1Tier = -1, slot2Tier = -1, slot3Tier = -1, slot4Tier = -1, slot5Tier = -1;
        public int slot1Level, slot2Level, slot3Level, slot4Level, slot5Level;
        public double slot1RateA, slot2RateA, slot3RateA, slot4RateA, slot5RateA;
        public double slot1RateB, slot2RateB, slot3RateB, slot4RateB, slot5RateB;
        public boolean slot1Flag, slot2Flag, slot3Flag, slot4Flag, slot5Flag;
        /** 神器 HP bonus */
        public int bonusLevel;
        /** 武魂 skill raise, 0.1 for 10% */
        public double extraRate;
        /** 1: the 武魂 skill raises both defences; 0: it raises the school's attack */
        public int modeFlag;
    }

    /** The number, or -1 for empty or non-numeric text. */
    public static int parseIntOrNeg(String text) {
        if (text == null || text.trim().isEmpty()) {
            return -1;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Levels at which a transfer can be calculated: 60-119. */
    public static boolean isLateLevel(int grade) {
        return grade >= MIN_TRANSFER_LEVEL && grade <= MAX_LEVEL;
    }

    /** Potential points of the level (0 for an invalid level). */
    public static int calcTier(int grade) {
        return TianLongAttributeCalculator.getTotalPoints(grade);
    }

    /**
     * @return [0] the change of every stat (target minus current), [1] the current side's
     * contribution, both in the dialog's stat order
     * @throws IllegalArgumentException for an unknown school
     */
    public static long[][] computeTransfer(int level, String currentFaction, String targetFaction, long[] baseAttrs,
                                           int[] currentAlloc, int[] targetAlloc, int xinfaGrade, int xiulianGrade,
                                           Params p) {
        School current = School.byName(currentFaction);
        School target = School.byName(targetFaction);
        if (current == null || target == null) {
            throw new IllegalArgumentException("门派数据异常");
        }
        double[] currentSide = contribution(current, currentAlloc, xinfaGrade, xiulianGrade, p);
        double[] targetSide = contribution(target, targetAlloc, xinfaGrade, xiulianGrade, p);
        long[][] result = new long[2][STAT_COUNT];
        for (int i = 0; i < STAT_COUNT; i++) {
            result[1][i] = Math.round(currentSide[i]);
            result[0][i] = Math.round(targetSide[i]) - result[1][i];
        }
        return result;
    }

    public static double xinfaFactor(int xinfaGrade) {
        int grade = Math.max(0, Math.min(MAX_XINFA_GRADE, xinfaGrade));
        return 1 + (FULL_XINFA_FACTOR - 1) * grade / MAX_XINFA_GRADE;
    }

    /** What one school with one point plan and the given equipment gives, per stat. */
    public static double[] contribution(School school, int[] alloc, int xinfaGrade, int xiulianGrade, Params p) {
        double factor = xinfaFactor(xinfaGrade);
        double[] points = new double[5];
        for (int i = 0; i < 5 && alloc != null && i < alloc.length; i++) {
            points[i] = alloc[i] * factor;
        }
        TianLongAttributeCalculator.StatDelta stats = TianLongAttributeCalculator.stats(school,
                points[0], points[1], points[2], points[3], points[4], 0);
        double xiulian = 1 + XIULIAN_PER_LEVEL * Math.max(0, Math.min(MAX_XIULIAN_GRADE, xiulianGrade));
        double[] out = new double[STAT_COUNT];
        out[HP] = stats.maxHp * xiulian;
        out[PHYSICAL_ATTACK] = stats.physicalAttack * xiulian;
        out[MP] = stats.maxMp * xiulian;
        out[MAGIC_ATTACK] = stats.magicAttack * xiulian;
        out[PHYSICAL_DEFENSE] = stats.physicalDefense * xiulian;
        out[MAGIC_DEFENSE] = stats.magicDefense * xiulian;
        out[HIT] = stats.hit * xiulian;
        out[DODGE] = stats.dodge * xiulian;
        out[CRITICAL] = stats.critical * xiulian;
        out[CRITICAL_DEFENSE] = stats.criticalDefense * xiulian;
        out[POWER] = points[0];
        out[AURA] = points[1];
        out[STRENGTH] = points[2];
        out[DETERMINATION] = points[3];
        out[BODY] = points[4];
        if (p == null) {
            return out;
        }
        // weapon: its attack follows the school's attack type
        if (p.costIndex >= 0 && p.costIndex < gearAttack.length) {
            double attack = gearAttack[p.costIndex] * (1 + STRENGTHEN_PER_LEVEL * p.levelA)
                    * (p.boostFlag ? 1 + INSCRIPTION_BONUS : 1);
            if (school.external) {
                out[PHYSICAL_ATTACK] += attack * p.rateUp;
            } else {
                out[MAGIC_ATTACK] += attack * p.rateDown;
            }
        }
        addArmor(out, clothesDefense, p.slot1Tier, p.slot1Level, p.slot1RateA, p.slot1RateB, p.slot1Flag);
        addArmor(out, hatDefense, p.slot2Tier, p.slot2Level, p.slot2RateA, p.slot2RateB, p.slot2Flag);
        addArmor(out, shoulderDefense, p.slot3Tier, p.slot3Level, p.slot3RateA, p.slot3RateB, p.slot3Flag);
        addArmor(out, gloveDefense, p.slot4Tier, p.slot4Level, p.slot4RateA, p.slot4RateB, p.slot4Flag);
        addArmor(out, shoeDefense, p.slot5Tier, p.slot5Level, p.slot5RateA, p.slot5RateB, p.slot5Flag);
        out[HP] += p.bonusLevel;
        if (p.extraRate > 0) {
            if (p.modeFlag == 1) {
                out[PHYSICAL_DEFENSE] *= 1 + p.extraRate;
                out[MAGIC_DEFENSE] *= 1 + p.extraRate;
            } else if (school.external) {
                out[PHYSICAL_ATTACK] *= 1 + p.extraRate;
            } else {
                out[MAGIC_ATTACK] *= 1 + p.extraRate;
            }
        }
        return out;
    }

    public static void addArmor(double[] out, int[] table, int tier, int level, double rateA, double rateB, boolean inscribed) {
        if (tier < 0 || tier >= table.length) {
            return;
        }
        double defense = table[tier] * (1 + STRENGTHEN_PER_LEVEL * level) * (inscribed ? 1 + INSCRIPTION_BONUS : 1);
        out[PHYSICAL_DEFENSE] += defense * rateA;
        out[MAGIC_DEFENSE] += defense * rateB;
    }
}
