package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Bitmaps for the full-screen animations: resources, level badges, and drawing a badge after a line
 * of text.
 */
public class BitmapHelper {

    /** Space (px) left before a badge drawn after text. */
    public static final int BADGE_SPACING = 6;

    public static Bitmap loadBitmap(Context context, int resId) {
        return WealthBadgeRenderer.getBitmap(context, resId);
    }

    /** The level icon with the level number; type 0 is the wealth level, 1 the anchor level. */
    public static Bitmap loadLevelBitmap(Context context, int iconRes, int type, int level) {
        return WealthBadgeRenderer.createBadge(context, iconRes, 0, level, 1, 0);
    }

    /**
     * Draws the bitmap scaled to height, its bottom on bottom, starting BADGE_SPACING after left.
     *
     * @return the left edge for what follows
     */
    public static int drawBitmapText(Canvas canvas, Paint paint, Bitmap bitmap, int left, int bottom, int height) {
        if (bitmap == null || bitmap.getHeight() == 0 || canvas == null) {
            return left;
        }
        int width = bitmap.getWidth() * height / bitmap.getHeight();
        int start = left + BADGE_SPACING;
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new Rect(start, bottom - height, start + width, bottom), paint);
        return start + width;
    }
}
