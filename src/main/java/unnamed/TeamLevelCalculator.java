/*
 * Computes a team level as the average of member levels weighted by each level cubed, that is, the
 * sum of fourth powers divided by the sum of cubes, so higher levels pull the result up.
 */
package unnamed;

import java.util.List;

public class TeamLevelCalculator {

    /**
     * 根据成员等级列表计算团队综合等级
     *
     * @param levels 成员等级列表（每个成员的等级值，须大于0）
     * @param is12   是否是12人副本 true：验证是否有7人等级信息，false：验证是否有3人等级信息
     * @return 综合等级（整数）
     */
    public static int calculateTeamLevel(List<Integer> levels, boolean is12) {
        int level = is12 ? 7 : 3;
        if (levels == null || levels.size() < level) {
            throw new IllegalArgumentException(is12 ? "12人副本至少需要7名队员" : "至少需要3名队员");
        }

        long sumLevelCubed = 0; // 等级的四次方之和
        long sumCubed = 0;      // 等级的立方之和

        for (int level1 : levels) {
            if (level1 < 1) {
                throw new IllegalArgumentException("队员等级必须大于0");
            }

            // The cast before multiplying keeps the cube in long arithmetic; in int, a level of
            // 1291 would already overflow.
            long levelCubed = (long) level1 * level1 * level1; // 等级的立方
            sumLevelCubed += level1 * levelCubed;              // 累加等级的四次方
            sumCubed += levelCubed;                            // 累加等级的立方
        }

        // 计算综合等级（整数除法）
        long teamLevel = sumLevelCubed / sumCubed;

        // Example: levels 1, 2 and 3 give cubes 1+8+27 = 36 and fourth powers 1+16+81 = 98, so
        // 98/36 truncates to 2. The weighted mean lies between the lowest and highest level, so
        // the int cast keeps its value.
        return (int) teamLevel;
    }
}
