package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import java.util.Map;

/**
 * Turns an emoji text code ("#7", "#v0101", ...) into its picture as a span.
 */
public class EmojiSpanHelper {
    private static boolean loaded;

    private static synchronized void ensureLoaded() {
        if (!loaded) {
            EmojiTable.loadFaceDrawables();
            EmojiTable.loadV01Drawables();
            EmojiTable.loadV02Drawables();
            EmojiTable.loadSpecialDrawables();
            loaded = true;
        }
    }

    /** The drawable id of a code, or null when it is not an emoji. */
    public static Integer getDrawableId(String code) {
        ensureLoaded();
        for (Map<String, Integer> map : new Map[]{EmojiTable.faceDrawables, EmojiTable.v01Drawables,
                EmojiTable.v02Drawables, EmojiTable.specialDrawables}) {
            Integer id = map.get(code);
            if (id != null) {
                return id;
            }
        }
        return null;
    }

    /** The code shown as its picture (sized to about a line of text), or null for unknown codes. */
    public static SpannableString getSpan(String code) {
        Integer id = code == null ? null : getDrawableId(code);
        Context context = AppContext.getInstance().getContext();
        if (id == null || context == null) {
            return null;
        }
        Drawable drawable = ContextCompat.getDrawable(context, id);
        if (drawable == null) {
            return null;
        }
        int size = DimenUtil.dp2px(context, 20f);
        drawable.setBounds(0, 0, size, size);
        SpannableString span = new SpannableString(code);
        span.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, code.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
