package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

/**
 * Puts level badges and small icons into text, all drawn size px high. A level badge is the level
 * icon with the number in the colour of its kind: "caifu" (wealth), "zhubo" (anchor) or "meili"
 * (charm). Level 0 or less adds nothing.
 */
public class LevelBadge {

    public static final int COLOR_WEALTH = 0xFFFFB400;
    public static final int COLOR_ANCHOR = 0xFFFF5C8A;
    public static final int COLOR_CHARM = 0xFFB061FF;

    public final int size;
    public final int levelIconRes;

    public LevelBadge(int size, int levelIconRes) {
        this.size = size;
        this.levelIconRes = levelIconRes;
    }

    public static int colorOf(String kind) {
        if ("zhubo".equals(kind)) {
            return COLOR_ANCHOR;
        }
        if ("meili".equals(kind)) {
            return COLOR_CHARM;
        }
        return COLOR_WEALTH;
    }

    /** Appends the level badge and a space. */
    public void appendLevel(Context context, SpannableStringBuilder builder, int level, String kind) {
        if (level <= 0) {
            return;
        }
        Bitmap badge = WealthBadgeRenderer.createBitmap(context, levelIconRes, 0, String.valueOf(level), 1, colorOf(kind));
        appendImage(context, builder, new BitmapDrawable(context.getResources(), badge));
        builder.append(" ");
    }

    /** One character showing the bitmap, or the resource when there is no bitmap. */
    public CharSequence createIconText(Context context, int iconRes, Bitmap bitmap) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Drawable drawable = bitmap != null ? new BitmapDrawable(context.getResources(), bitmap)
                : iconRes != 0 ? ContextCompat.getDrawable(context, iconRes) : null;
        if (drawable != null) {
            appendImage(context, builder, drawable);
        }
        return builder;
    }

    public void appendColorText(Context context, SpannableStringBuilder builder, String text, int colorRes) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(span);
    }

    public final void appendImage(Context context, SpannableStringBuilder builder, Drawable drawable) {
        int height = size;
        int width = drawable.getIntrinsicHeight() > 0
                ? drawable.getIntrinsicWidth() * height / drawable.getIntrinsicHeight() : height;
        drawable.setBounds(0, 0, Math.max(1, width), height);
        int start = builder.length();
        builder.append("\u200b");
        builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), start, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
