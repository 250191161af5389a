package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * Options of an image request (Glide request options). b(t) starts options with a bitmap
 * transformation; the short setters change them and return them.
 */
public class lc extends BaseRequestOptions<lc> {

    /** Options that apply the given bitmap transformation. */
    @NonNull
    public static lc b(@NonNull Transformation<Bitmap> transformation) {
        return new lc().transform(transformation);
    }

    /** Drawable shown while loading. */
    public lc d(int placeholderResId) {
        return placeholder(placeholderResId);
    }

    /** Drawable shown when the load fails. */
    public lc a(int errorResId) {
        return error(errorResId);
    }

    /** Disk cache strategy. */
    public lc a(@NonNull k6 strategy) {
        return diskCacheStrategy(strategy.strategy);
    }

    /** Shows the result without the appear animation. */
    public lc c() {
        return dontAnimate();
    }
}
