package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * One image request being set up, on top of Glide's RequestBuilder. The short-named setters
 * change the request and return it; a(view) / a(target) start it, c(width, height) loads it in
 * the background.
 */
public class p4<T> {

    public RequestBuilder<T> builder;

    public p4(@NonNull RequestBuilder<T> builder) {
        this.builder = builder;
    }

    /** Disk cache strategy. */
    /** Loads this url (or path) into the request. */
    public p4<T> a(@Nullable String model) {
        builder = builder.load(model);
        return this;
    }

    public p4<T> a(@NonNull k6 strategy) {
        builder = builder.diskCacheStrategy(strategy.strategy);
        return this;
    }

    /** Drawable shown while loading. */
    public p4<T> d(int placeholderResId) {
        builder = builder.placeholder(placeholderResId);
        return this;
    }

    /** Drawable shown when the load fails. */
    public p4<T> a(int errorResId) {
        builder = builder.error(errorResId);
        return this;
    }

    /** Request loaded instead when this one fails. */
    public p4<T> a(@NonNull p4<T> errorRequest) {
        builder = builder.error(errorRequest.builder);
        return this;
    }

    /** Lower-quality request shown until this one is ready. */
    public p4<T> b(@NonNull p4<T> thumbnailRequest) {
        builder = builder.thumbnail(thumbnailRequest.builder);
        return this;
    }

    /** true: does not read or write the memory cache. */
    public p4<T> a(boolean skipMemoryCache) {
        builder = builder.skipMemoryCache(skipMemoryCache);
        return this;
    }

    /** Scales to fill the view, cropping the overflow. */
    public p4<T> b() {
        builder = builder.centerCrop();
        return this;
    }

    /** Shows the result without the appear animation. */
    public p4<T> c() {
        builder = builder.dontAnimate();
        return this;
    }

    /** Loads at size x size pixels (Target.SIZE_ORIGINAL for the original size). */
    public p4<T> c(int size) {
        builder = builder.override(size);
        return this;
    }

    /** Loads at width x height pixels (Target.SIZE_ORIGINAL for the original size). */
    public p4<T> a(int width, int height) {
        builder = builder.override(width, height);
        return this;
    }

    /** Bitmap transformation such as rounded corners or a crop. */
    public p4<T> a(@NonNull Transformation<Bitmap> transformation) {
        builder = builder.transform(transformation);
        return this;
    }

    /** How the result appears. */
    public p4<T> a(@NonNull TransitionOptions<?, ? super T> transitionOptions) {
        builder = builder.transition(transitionOptions);
        return this;
    }

    /** Further options. */
    public p4<T> a(@NonNull BaseRequestOptions<?> options) {
        builder = builder.apply(options);
        return this;
    }

    /** Told when the load finishes or fails. */
    public p4<T> b(@Nullable RequestListener<T> listener) {
        builder = builder.listener(listener);
        return this;
    }

    /** Starts the load into the view. */
    public void a(@NonNull ImageView view) {
        builder.into(view);
    }

    /** Starts the load into the target and returns it. */
    public <Y extends Target<T>> Y a(@NonNull Y target) {
        return builder.into(target);
    }

    /** Starts the load in the background; get() on the result waits for it. */
    public FutureTarget<T> c(int width, int height) {
        return builder.submit(width, height);
    }
}
