package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Icons in text, size px high (see {@link LevelBadge}).
 */
public class ImageSpanHelper extends LevelBadge {

    public ImageSpanHelper(int size) {
        super(size, 0);
    }

    /** One character showing the bitmap, or the resource when there is no bitmap. */
    public CharSequence createSpan(Context context, int iconRes, Bitmap bitmap) {
        return createIconText(context, iconRes, bitmap);
    }
}
