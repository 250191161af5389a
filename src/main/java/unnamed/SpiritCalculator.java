package unnamed;

/**
 * Material costs of the martial soul (武魂), counted in level-1 materials. Every step from level L to
 * L+1 takes one material of level L, and a material of level L is made of two of level L-1, so the
 * step costs 2^(L-1) level-1 materials:
 * extension attributes (扩展属性, levels 1-8) take 润魂石, skills (武魂技能, levels 1-6) take 魂冰珠,
 * composition (合成, levels 1-7) takes material souls of composition level 1.
 * Note: these step rules are the tool's working table; replace them with the game's table when it
 * changes.
 */
public class SpiritCalculator {

    public static final int MAX_EXTENSION_LEVEL = 8;
    public static final int MAX_SKILL_LEVEL = 6;
    public static final int MAX_COMPOSE_LEVEL = 7;

    public static int calculateExtensionCost(int currentLevel, int targetLevel) {
        return sumSteps(currentLevel, targetLevel, MAX_EXTENSION_LEVEL);
    }

    public static int calculateSkillCost(int currentLevel, int targetLevel) {
        return sumSteps(currentLevel, targetLevel, MAX_SKILL_LEVEL);
    }

    public static int calculateComposeCost(int currentLevel, int targetLevel) {
        return sumSteps(currentLevel, targetLevel, MAX_COMPOSE_LEVEL);
    }

    /**
     * Sum of 2^(L-1) for L = from .. to-1; 0 when to equals from.
     *
     * @throws IllegalArgumentException when the levels are outside 1..max or to is below from
     */
    public static int sumSteps(int from, int to, int max) {
        if (from < 1 || to > max || to < from) {
            throw new IllegalArgumentException("等级超出范围");
        }
        int total = 0;
        for (int level = from; level < to; level++) {
            total += 1 << (level - 1);
        }
        return total;
    }
}
