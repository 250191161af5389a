/*
 * Circle-crops images for Glide under one fixed identity: equals, hashCode and the disk cache
 * digest all rest on ID alone, so every instance counts as the same transformation in Glide's
 * cache keys.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * 把图片裁成圆形
 * The cache key bytes are made once, from the UTF-8 id.
 */
public class CircleTransform extends CircleCrop {
    public static final String ID = "unnamed.CircleTransform";

    public final byte[] keyBytes;

    public CircleTransform() throws UnsupportedEncodingException {
        keyBytes = ID.getBytes("UTF-8");
    }

    @Override
    public boolean equals(Object o) {
        // Any two instances compare equal, because no instance holds a setting that could tell
        // them apart.
        return o instanceof CircleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(keyBytes);
    }
}
