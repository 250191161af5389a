package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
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

    // ---- further short names (used by ImageRequestOptions) ----

    /** Locks the options against changes. */
    public lc E() {
        return lock();
    }

    /** Crops to fill the view (center crop). */
    public lc F() {
        return centerCrop();
    }

    /** Scales down to fit inside the view (center inside). */
    public lc G() {
        return centerInside();
    }

    /** Scales to fit the view (fit center). */
    public lc H() {
        return fitCenter();
    }

    /** Crops to a circle. */
    public lc b() {
        return circleCrop();
    }

    /** No transformation at all. */
    public lc d() {
        return dontTransform();
    }

    /** Locked options that are copied before any change. */
    public lc a() {
        return autoClone();
    }

    public lc b(boolean skipMemoryCache) {
        return skipMemoryCache(skipMemoryCache);
    }

    /** Network timeout in milliseconds. */
    public lc c(int timeoutMillis) {
        return timeout(timeoutMillis);
    }

    /** Fraction of the target size to load, 0..1. */
    public lc a(float sizeMultiplier) {
        return sizeMultiplier(sizeMultiplier);
    }

    public lc a(@NonNull Priority priority) {
        return priority(priority);
    }

    public lc a(Drawable placeholder) {
        return placeholder(placeholder);
    }

    /** Loads only from the caches, never from the source. */
    public lc a(boolean onlyRetrieveFromCache) {
        return onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    /** Target size in pixels. */
    public lc a(int width, int height) {
        return override(width, height);
    }

    public lc a(@NonNull Key signature) {
        return signature(signature);
    }

    public <Y> lc a(@NonNull Option<Y> option, @NonNull Y value) {
        return set(option, value);
    }

    /** Resource class to decode into. */
    public lc a(@NonNull Class<?> resourceClass) {
        return decode(resourceClass);
    }

    public lc a(@NonNull DownsampleStrategy strategy) {
        return downsample(strategy);
    }

    public lc a(@NonNull Transformation<Bitmap> transformation) {
        return transform(transformation);
    }

    /** Copies the given options over these. */
    public lc a(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> options) {
        return apply(options);
    }
}
