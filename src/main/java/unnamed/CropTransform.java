/*
 * Glide bitmap transformation that cuts one fixed rectangle out of the loaded image. The four
 * coordinates are clamped against the image, so the crop keeps at least one pixel and stays inside
 * it. equals, hashCode and updateDiskCacheKey all depend on the four values. Two transforms of the
 * same region therefore share Glide's memory and disk cache entries, and different regions do not.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * Cuts one icon out of an icon sheet: the region at (x, y) of the given size, kept inside the
 * image.
 */
public class CropTransform extends BitmapTransformation {

    private static final String ID = "unnamed.CropTransform";

    public final int x;
    public final int y;
    public final int width;
    public final int height;

    /** UTF-8 bytes of the id, made once for the cache key. */
    public final byte[] idBytes;

    public CropTransform(int x, int y, int width, int height) throws UnsupportedEncodingException {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        // UTF-8 is a charset every Java platform must support, so the declared exception does not
        // arise here.
        this.idBytes = ID.getBytes("UTF-8");
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Clamping example: for a 100x80 image with x=120, y=-5, width=30, height=200, left
        // becomes 99 and top 0, then w = min(30, 100-99) = 1 and h = min(200, 80-0) = 80.
        int left = Math.max(0, Math.min(x, toTransform.getWidth() - 1));
        int top = Math.max(0, Math.min(y, toTransform.getHeight() - 1));
        // Width and height are cut to what lies right of left and below top, but never below 1, so
        // createBitmap always gets a valid rectangle.
        int w = Math.max(1, Math.min(width, toTransform.getWidth() - left));
        int h = Math.max(1, Math.min(height, toTransform.getHeight() - top));
        return Bitmap.createBitmap(toTransform, left, top, w, h);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CropTransform)) {
            return false;
        }
        CropTransform other = (CropTransform) o;
        // ID is left out because every instance carries the same one.
        return x == other.x && y == other.y && width == other.width && height == other.height;
    }

    @Override
    public int hashCode() {
        // Equal transforms give equal hashes because ID is the same constant for all of them.
        return ID.hashCode() + 31 * (x + 31 * (y + 31 * (width + 31 * height)));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(idBytes);
        // Sixteen bytes: the four ints one after another, big-endian as ByteBuffer writes them by
        // default, so each region adds a distinct suffix after the id.
        messageDigest.update(ByteBuffer.allocate(16).putInt(x).putInt(y).putInt(width).putInt(height).array());
    }
}
