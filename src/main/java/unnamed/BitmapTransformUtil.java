package unnamed;

import android.graphics.Bitmap;

/**
 * The round form of head images and share icons: the centre square cut into a circle.
 */
public class BitmapTransformUtil {

    /** @return the round bitmap, or null for a null or empty bitmap */
    public static Bitmap transform(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return null;
        }
        return BitmapUtil.toCircle(bitmap);
    }
}
