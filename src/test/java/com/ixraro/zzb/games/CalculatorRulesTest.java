/*
 * Pins the arithmetic and validation of several game calculators with plain JUnit and no Android
 * runtime. Each test checks a few computed values at table edges. Through refuses, it then checks
 * that bad input throws IllegalArgumentException with an exact message. Messages are compared
 * character for character, so any change of wording in a calculator breaks these checks.
 */
package com.ixraro.zzb.games;

import com.ixraro.utils.TianLongAttributeCalculator;
import com.ixraro.utils.TianLongAttributeCalculator.Attributes;

import org.junit.Test;

import java.util.Arrays;

import unnamed.HeartCalculator;
import unnamed.SilkCostCalculator;
import unnamed.StarLevelCalculator;
import unnamed.TeamLevelCalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** The rules of the nostalgia tools' calculators: boundaries, tables and the messages they refuse with. */
public class CalculatorRulesTest {

    /**
     * Runs call and requires an IllegalArgumentException with exactly this message. fail sits
     * inside the try but throws AssertionError, which the catch does not take, so an accepted call
     * is still reported. Any other exception type escapes and fails the test too.
     */
    private static void refuses(String message, Runnable call) {
        try {
            call.run();
            fail("accepted: expected " + message);
        } catch (IllegalArgumentException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void starLevelStepsAtFactorsThreeAndThreeAndAHalf() {
        // level 6: factor = (total - 5) / 5; 20 -> 3.0 is five stars, 22 -> 3.4 five, 23 -> 3.6 six
        assertEquals(4, StarLevelCalculator.getStarLevel(19, 6));
        // Tracing the stated formula at level 6: (20 - 5) / 5 = 3.0 reaches five stars, while 19
        // gives 2.8 and stays at four.
        assertEquals(5, StarLevelCalculator.getStarLevel(20, 6));
        assertEquals(5, StarLevelCalculator.getStarLevel(22, 6));
        assertEquals(6, StarLevelCalculator.getStarLevel(23, 6));
        // six stars at level 2 need 8.5, rounded up; nothing is owed past the mark
        assertEquals(1, StarLevelCalculator.getDistanceTo6Star(8, 2));
        assertEquals(0, StarLevelCalculator.getDistanceTo5Star(30, 2));
        // With every argument 1, calculate refuses with the level message.
        refuses("暗器修炼等级必须大于1", () -> StarLevelCalculator.calculate(1, 1, 1, 1, 1, 1));
    }

    @Test
    public void silkPlanSumsTheStagesAndSplitsIntoFives() {
        SilkCostCalculator.SilkPlan plan = SilkCostCalculator.planUpgrade(0, 0, 1, 0);
        // Going from level 0 stage 0 to level 1 stage 0 costs 22 silk, reported as 4 and 2, that
        // is four fives and a remainder of 2.
        assertEquals(22, plan.getTotalSilk());
        assertEquals(4, plan.getSpiritSilk());
        assertEquals(2, plan.getGoldSilk());
        // within one level only the stages in between count; existing points come off
        assertEquals(13 + 14, SilkCostCalculator.planUpgrade(2, 0, 2, 2).getTotalSilk());
        // A fifth argument of 20 existing points takes 27 down to 7.
        assertEquals(7, SilkCostCalculator.planUpgrade(2, 0, 2, 2, 20).getTotalSilk());
        // Identical start and target cost nothing rather than being refused.
        assertEquals(0, SilkCostCalculator.planUpgrade(3, 1, 3, 1).getTotalSilk());
        refuses("目标等级不能低于当前等级", () -> SilkCostCalculator.planUpgrade(3, 2, 3, 1));
        // 28 existing points exceed the 27 needed, so the plan is refused instead of returning
        // zero or less.
        refuses("当前已有点数超过总需求，无需升级", () -> SilkCostCalculator.planUpgrade(2, 0, 2, 2, 28));
        // planUpgrade accepts levels 0 to 10 and stages 0 to 4, checked separately.
        refuses("等级必须在 0~10 之间", () -> SilkCostCalculator.planUpgrade(0, 0, 11, 0));
        refuses("等次必须在 0~4 之间", () -> SilkCostCalculator.planUpgrade(0, 5, 1, 0));

        assertEquals(1764, SilkCostCalculator.getReviveCost(3, 2).getCostYuanbao());
        assertEquals(45, SilkCostCalculator.getReviveCost(3, 2).getReturnedSilk());
        // getReviveCost takes levels 1 to 10, unlike planUpgrade's 0 to 10, and at level 10 it
        // accepts stage 0 only.
        refuses("10 级只有 1 个阶段（等必须为 0）", () -> SilkCostCalculator.getReviveCost(10, 1));
        refuses("等级范围：1 ~ 10", () -> SilkCostCalculator.getReviveCost(0, 0));
    }

    @Test
    public void teamLevelNeedsEnoughMembersOfPositiveLevel() {
        // These two results are fixed expected values. A normal team needs at least 3 members, and
        // with the flag true at least 7.
        assertEquals(2, TeamLevelCalculator.calculateTeamLevel(Arrays.asList(1, 2, 3), false));
        assertEquals(111, TeamLevelCalculator.calculateTeamLevel(Arrays.asList(100, 110, 119), false));
        refuses("至少需要3名队员", () -> TeamLevelCalculator.calculateTeamLevel(Arrays.asList(50, 60), false));
        refuses("12人副本至少需要7名队员", () -> TeamLevelCalculator.calculateTeamLevel(Arrays.asList(1, 2, 3, 4, 5, 6), true));
        // A level of 0 is refused even when the member count is enough.
        refuses("队员等级必须大于0", () -> TeamLevelCalculator.calculateTeamLevel(Arrays.asList(5, 0, 7), false));
    }

    @Test
    public void heartsAddAttackPerAttributeAndPillsPerStep() {
        HeartCalculator.HeartResult result = HeartCalculator.calculate(new HeartCalculator.HeartRequest[]{
                new HeartCalculator.HeartRequest(3, Arrays.asList("冰", "毒")),
                new HeartCalculator.HeartRequest(1, Arrays.asList("冰"))});
        // The level-3 heart adds 40 to each of its attributes and the level-1 heart adds 12. Both
        // list 冰, so it totals 52, and only two attribute keys exist.
        assertEquals(Integer.valueOf(40 + 12), result.attributes.get("冰"));
        assertEquals(Integer.valueOf(40), result.attributes.get("毒"));
        assertEquals(2, result.attributes.size());
        // Heart pills sum to 2 + 4 over the two requests, and break pills come to 2.
        assertEquals(2 + 4, result.heartPills);
        assertEquals(2, result.breakPills);
        // Levels outside 1 to 8 are refused, and an unknown attribute is refused with its name in
        // the message.
        refuses("心络等级应为1-8", () -> HeartCalculator.calculate(new HeartCalculator.HeartRequest[]{
                new HeartCalculator.HeartRequest(9, Arrays.asList("火"))}));
        refuses("未知属性：风", () -> HeartCalculator.calculate(new HeartCalculator.HeartRequest[]{
                new HeartCalculator.HeartRequest(2, Arrays.asList("风"))}));
    }

    @Test
    public void attributeResetStaysWithinTheLevelsPointsAndScalesByTheSchool() {
        double[] effects = {1, 1, 1, 1, 1};
        TianLongAttributeCalculator.CalculationResult result = TianLongAttributeCalculator.calculate(
                TianLongAttributeCalculator.School.SHAOLIN, 3, effects, 0.2,
                new Attributes(10, 0, 0, 0, 0), new Attributes(0, 0, 10, 0, 0));
        // The expected max HP change is 10 × 16 × 1.2 = 192, rounded with Math.round; physical
        // attack changes by -20.
        assertEquals(Math.round(10 * 16 * 1.2), result.statDelta.maxHp);
        assertEquals(-20, result.statDelta.physicalAttack);
        // At level 3 there are 10 potential points, so asking for 11 is refused; a null school is
        // refused too.
        refuses("加点超过潜能点总数 10", () -> TianLongAttributeCalculator.calculate(
                TianLongAttributeCalculator.School.EMEI, 3, effects, 0,
                new Attributes(0, 0, 0, 0, 0), new Attributes(11, 0, 0, 0, 0)));
        refuses("门派为空", () -> TianLongAttributeCalculator.calculate(null, 3, effects, 0,
                new Attributes(0, 0, 0, 0, 0), new Attributes(0, 0, 0, 0, 0)));
    }
}
