/*
 * Wraps a Glide RequestBuilder so the app's RequestManager can set up one load. The constructor
 * starts from Glide.with(context) for the transcode class with the manager's default options. Each
 * apply or load call swaps in the builder Glide returns and hands back this object for chaining,
 * and into starts the load on a target or an ImageView.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;

/**
 * One image load being set up by the app's RequestManager; runs on Glide's request builder.
 */
public class RequestBuilderResult<TranscodeType> {

    public final GlideContext glideContext;
    public final RequestManager requestManager;
    public final Class<TranscodeType> transcodeClass;
    /**
     * Not final, because every chained call reassigns it: Glide's builder methods return the
     * builder to go on with, which may be a different instance.
     */
    public RequestBuilder<TranscodeType> builder;

    public RequestBuilderResult(@NonNull GlideContext glideContext, @NonNull RequestManager requestManager,
                                @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        this.glideContext = glideContext;
        this.requestManager = requestManager;
        this.transcodeClass = transcodeClass;
        // The default options are applied first, so options passed later through apply take
        // precedence where the two overlap.
        this.builder = Glide.with(context).as(transcodeClass).apply(requestManager.getDefaultRequestOptions());
    }

    @NonNull
    public RequestBuilderResult<TranscodeType> apply(@NonNull BaseRequestOptions options) {
        builder = builder.apply(options);
        return this;
    }

    @NonNull
    public RequestBuilderResult<TranscodeType> load(@Nullable String url) {
        builder = builder.load(url);
        return this;
    }

    @NonNull
    public RequestBuilderResult<TranscodeType> load(@Nullable Uri uri) {
        builder = builder.load(uri);
        return this;
    }

    @NonNull
    public RequestBuilderResult<TranscodeType> load(@Nullable Integer resourceId) {
        builder = builder.load(resourceId);
        return this;
    }

    @NonNull
    public RequestBuilderResult<TranscodeType> load(@Nullable Bitmap bitmap) {
        builder = builder.load(bitmap);
        return this;
    }

    @NonNull
    public <Y extends Target<TranscodeType>> Y into(@NonNull Y target) {
        // Glide returns the same target it was given, so callers keep a handle they can later
        // clear.
        return builder.into(target);
    }

    public void into(@NonNull ImageView view) {
        builder.into(view);
    }
}
