package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;

/**
 * Level badges and icons in text (see {@link LevelBadge}): a = an icon, b = a level badge.
 */
public class SpanIconHelper extends LevelBadge {

    public SpanIconHelper(int size, int levelIconRes) {
        super(size, levelIconRes);
    }

    /** For icons only. */
    public SpanIconHelper(int size) {
        super(size, 0);
    }

    public CharSequence a(Context context, int iconRes, Bitmap bitmap) {
        return createIconText(context, iconRes, bitmap);
    }

    public void b(Context context, SpannableStringBuilder builder, int level, String kind) {
        appendLevel(context, builder, level, kind);
    }
}
