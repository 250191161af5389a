package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ixraro.zzb.R;

/**
 * Wealth (财富) levels: the level reached with a wealth value, and how each level's badge looks. Level
 * L is reached at {@link #LEVEL_WEALTH}[L-1]; the badge is the level icon with "LV" and the level in
 * the colour of its tier (every {@link #LEVELS_PER_TIER} levels).
 * Note: the thresholds are the tool's working table; replace them with the server's table when it
 * changes.
 */
public class WealthLevelConfig {

    public static final int[] LEVEL_WEALTH = {
            0, 100, 500, 1000, 2000, 5000, 10000, 20000, 50000, 100000,
            200000, 300000, 500000, 800000, 1000000, 1500000, 2000000, 3000000, 5000000, 8000000,
            10000000, 15000000, 20000000, 30000000, 50000000
    };
    public static final int LEVELS_PER_TIER = 5;
    public static final int[] TIER_COLORS = {0xFF8CC152, 0xFF4A89DC, 0xFF967ADC, 0xFFF6BB42, 0xFFE9573F};

    public final Context context;

    public WealthLevelConfig(Context context) {
        this.context = context;
    }

    /** Level 1.. reached with this wealth. */
    public int getLevel(int wealth) {
        int level = 1;
        for (int i = 1; i < LEVEL_WEALTH.length; i++) {
            if (wealth >= LEVEL_WEALTH[i]) {
                level = i + 1;
            }
        }
        return level;
    }

    public int getIconRes(int wealth) {
        return getBadgeResource(getLevel(wealth));
    }

    /** No background picture: the badge is drawn on a transparent ground. */
    public int getBackgroundRes(int wealth) {
        return 0;
    }

    public int getBadgeResource(int level) {
        return R.drawable.biglevel;
    }

    public String getBadgeLabel(int level) {
        return "LV" + level;
    }

    public int getBadgeColor(int level) {
        int tier = Math.max(0, (level - 1) / LEVELS_PER_TIER);
        return TIER_COLORS[Math.min(tier, TIER_COLORS.length - 1)];
    }

    /** Frame around the head picture; levels have no own frame. */
    public Drawable getHeadDrawable(int level) {
        return null;
    }
}
