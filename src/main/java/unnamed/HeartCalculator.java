package unnamed;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 武境心络: attack attributes and materials of a set of hearts (心络). Each heart has a level 1-8 and
 * one or more of the attributes 冰, 火, 玄, 毒; it adds {@link #ATTACK_BY_LEVEL} of its level to each of
 * its attributes. Opening (破脉) a heart takes one 破脉丹; raising it from level L to L+1 takes
 * {@link #PILLS_BY_STEP}[L-1] 心络丹.
 * Note: the two tables are the tool's working table; replace them with the game's table when it
 * changes.
 */
public class HeartCalculator {

    public static final List<String> ATTRIBUTES = Arrays.asList("冰", "火", "玄", "毒");
    public static final int MAX_LEVEL = 8;
    /** Attack added to each chosen attribute by one heart of level 1..8. */
    public static final int[] ATTACK_BY_LEVEL = {12, 24, 40, 60, 84, 112, 144, 180};
    /** 心络丹 to go from level L to L+1, L = 1..7. */
    public static final int[] PILLS_BY_STEP = {2, 4, 6, 10, 15, 20, 30};

    public static class HeartRequest {
        public final int level;
        public final List<String> attributes;

        public HeartRequest(int level, List<String> attributes) {
            this.level = level;
            this.attributes = attributes;
        }
    }

    public static class HeartResult {
        /** Attack per attribute, in the order 冰 火 玄 毒; attributes no heart has are left out. */
        public final Map<String, Integer> attributes;
        public final int heartPills;
        public final int breakPills;

        public HeartResult(Map<String, Integer> attributes, int heartPills, int breakPills) {
            this.attributes = attributes;
            this.heartPills = heartPills;
            this.breakPills = breakPills;
        }
    }

    /**
     * @throws IllegalArgumentException for no hearts, a level outside 1..8, a heart without
     *                                  attributes or an unknown attribute
     */
    public static HeartResult calculate(HeartRequest[] requests) {
        if (requests == null || requests.length == 0) {
            throw new IllegalArgumentException("请至少输入一个心络");
        }
        int[] attack = new int[ATTRIBUTES.size()];
        int heartPills = 0;
        int breakPills = 0;
        for (HeartRequest request : requests) {
            if (request.level < 1 || request.level > MAX_LEVEL) {
                throw new IllegalArgumentException("心络等级应为1-" + MAX_LEVEL);
            }
            if (request.attributes == null || request.attributes.isEmpty()) {
                throw new IllegalArgumentException("心络未选择属性");
            }
            for (String attribute : request.attributes) {
                int index = ATTRIBUTES.indexOf(attribute);
                if (index < 0) {
                    throw new IllegalArgumentException("未知属性：" + attribute);
                }
                attack[index] += ATTACK_BY_LEVEL[request.level - 1];
            }
            breakPills++;
            for (int level = 1; level < request.level; level++) {
                heartPills += PILLS_BY_STEP[level - 1];
            }
        }
        Map<String, Integer> attributes = new LinkedHashMap<>();
        for (int i = 0; i < attack.length; i++) {
            if (attack[i] > 0) {
                attributes.put(ATTRIBUTES.get(i), attack[i]);
            }
        }
        return new HeartResult(attributes, heartPills, breakPills);
    }
}
