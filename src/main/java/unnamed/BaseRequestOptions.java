/*
 * Glide request options typed to this subclass, so chained calls keep returning it. Each static
 * factory starts from new, empty options and sets one thing.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Glide request options of the app's image loader, with the static factories it uses.
 */
public class BaseRequestOptions extends com.bumptech.glide.request.BaseRequestOptions<BaseRequestOptions> {

    @NonNull
    public static BaseRequestOptions decodeTypeOf(@NonNull Class<?> resourceClass) {
        // Returns a new instance on every call, so a caller can change the result without
        // affecting another caller's options.
        return new BaseRequestOptions().decode(resourceClass);
    }

    @NonNull
    public static BaseRequestOptions diskCacheStrategyOf(@NonNull DiskCacheStrategy strategy) {
        return new BaseRequestOptions().diskCacheStrategy(strategy);
    }

    @NonNull
    public static BaseRequestOptions skipMemoryCacheOf(boolean skip) {
        return new BaseRequestOptions().skipMemoryCache(skip);
    }
}
