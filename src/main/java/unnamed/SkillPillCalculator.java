package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Pet (珍兽) skill upgrade cost. Each step up takes one 灵兽丹 whose level is the step number
 * (高级→超级1级 a level-1 pill, 超级1级→超级2级 a level-2 pill, ...), and a pill of level k is merged from
 * {@link #MERGE_RATIO} pills of level k-1, so a step costs MERGE_RATIO^(step-1) level-1 pills.
 * Note: the step and merge rules are the tool's working table; replace them with the game's table
 * when it changes.
 */
public class SkillPillCalculator {

    public static final List<String> LEVELS = Arrays.asList("高级", "超级1级", "超级2级", "超级3级", "超级4级");
    public static final int MERGE_RATIO = 3;

    /**
     * Level-1 pills needed from currentLevel to targetLevel (names as in {@link #LEVELS}).
     *
     * @throws IllegalArgumentException for an unknown level name
     */
    public static int calculatePillCount(String currentLevel, String targetLevel) {
        int from = LEVELS.indexOf(currentLevel);
        int to = LEVELS.indexOf(targetLevel);
        if (from < 0 || to < 0) {
            throw new IllegalArgumentException("未知的技能等级");
        }
        int total = 0;
        for (int step = from + 1; step <= to; step++) {
            total += pillsForStep(step);
        }
        return total;
    }

    /** Level-1 pills for the step that ends at level index step (1-based). */
    public static int pillsForStep(int step) {
        int count = 1;
        for (int i = 1; i < step; i++) {
            count *= MERGE_RATIO;
        }
        return count;
    }
}
