package unnamed;

import android.graphics.Bitmap;

/**
 * Bitmap resizing for share thumbnails.
 */
public final class BitmapTransformer {
    private BitmapTransformer() {
    }

    /** Scales the bitmap to exactly width x height. */
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Scales the bitmap down to fit within width x height, keeping its aspect ratio. */
    public static Bitmap shrink(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (ratio >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
    }

    public static Bitmap zoomImage(Bitmap bitmap, int width, int height) {
        return scale(bitmap, width, height);
    }

    public static Bitmap resizeImage(Bitmap bitmap, int width, int height) {
        return shrink(bitmap, width, height);
    }

    /**
     * Scales the bitmap down to maxWidth, keeping its aspect ratio; narrower bitmaps are returned
     * as they are. With recycle, the source is recycled once a new bitmap was made.
     */
    public static Bitmap transform(Bitmap bitmap, int maxWidth, boolean recycle) {
        if (bitmap == null || maxWidth <= 0 || bitmap.getWidth() <= maxWidth) {
            return bitmap;
        }
        int height = Math.max(1, Math.round(bitmap.getHeight() * (maxWidth / (float) bitmap.getWidth())));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, maxWidth, height, true);
        if (recycle && scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
