package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Bitmaps of network images and level badges (see {@link WealthBadgeRenderer}).
 */
public class BitmapLoader {

    /** The image at url once cached; on the main thread the first call starts loading it. */
    public static Bitmap loadBitmap(Context context, String url) {
        return WealthBadgeRenderer.getBitmap(context, url);
    }

    /** The level icon with the level number; type 0 is the wealth level, 1 the anchor level. */
    public static Bitmap createLevelBitmap(Context context, int iconRes, int type, int level) {
        return BitmapHelper.loadLevelBitmap(context, iconRes, type, level);
    }
}
