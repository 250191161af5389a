/*
 * Subclass of LevelBadge whose appendLevelIcon passes its arguments unchanged to the inherited
 * appendLevel, which adds a level badge to the text builder.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;

/**
 * Level badges in text (see {@link LevelBadge}).
 */
public class LevelIconHelper extends LevelBadge {

    public LevelIconHelper(int size, int levelIconRes) {
        super(size, levelIconRes);
    }

    public void appendLevelIcon(Context context, SpannableStringBuilder builder, int level, String kind) {
        appendLevel(context, builder, level, kind);
    }
}
