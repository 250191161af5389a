/*
 * Collects what one image request needs: the model to load, Glide RequestOptions, an optional
 * thumbnail request or size multiplier, a transition and the app's listeners. It turns them into a
 * fresh Glide RequestBuilder only when toGlide runs. Each setter changes this builder and returns
 * it, so one chain builds one request, and clone gives a separate copy for reuse. into builds the
 * Glide request and starts it against an ImageView.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用自己的图片请求：记下要加载的内容和各项设置，into 时交给 Glide 执行。
 * 每个设置方法都返回本请求，方便链式调用
 */
@SuppressWarnings("unchecked")
public class BaseRequestBuilder<TranscodeType> implements Cloneable {

    /** 以文件形式下载时不做变换 */
    public static final OptionalTransformation<Object> DEFAULT_FILE_OPTIONS = new OptionalTransformation<Object>(null);

    /**
     * The class Glide produces is fixed for each builder, so asFile makes a new builder instead of
     * changing this one.
     */
    public final Class<TranscodeType> transcodeClass;
    public Context context;
    /**
     * Every option setter reassigns this field with the value Glide returns, which works whether
     * Glide changes the options in place or returns another object.
     */
    public RequestOptions options = new RequestOptions();
    @Nullable
    public Object model;
    @Nullable
    public BaseRequestBuilder<TranscodeType> thumbnailRequest;
    /**
     * A value at or below zero means no size-multiplier thumbnail; toGlide uses it only when it is
     * above zero and no thumbnailRequest is set.
     */
    public float thumbnailMultiplier = -1f;
    public TransitionOptions<?, ? super TranscodeType> transitionOptions;
    /**
     * Kept in the order they were added; toGlide wraps each one in a Glide RequestListener.
     */
    public List<ImageLoadListener<TranscodeType>> listeners = new ArrayList<ImageLoadListener<TranscodeType>>();

    /**
     * Derives a builder with another result class. Context and model are shared, and the options
     * are cloned so the two builders can change separately. Thumbnail, transition and listeners
     * start unset.
     */
    public BaseRequestBuilder(@NonNull Class<TranscodeType> transcodeClass, @NonNull BaseRequestBuilder<?> other) {
        this.transcodeClass = transcodeClass;
        this.context = other.context;
        this.options = other.options.clone();
        this.model = other.model;
    }

    public BaseRequestBuilder(@NonNull GlideContext glideContext, @NonNull RequestManager requestManager,
                              @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        this.transcodeClass = transcodeClass;
        this.context = context;
        // Starts from the app's default options when there are any, applied onto new
        // RequestOptions so later setters leave the defaults unchanged.
        this.options = glideContext.defaultRequestOptions == null ? new RequestOptions()
                : new RequestOptions().apply(glideContext.defaultRequestOptions);
    }

    public BaseRequestBuilder<TranscodeType> dontTransition() {
        // Drops a transition set earlier as well as the animation, while dontAnimate below keeps
        // transitionOptions.
        transitionOptions = null;
        options = options.dontAnimate();
        return this;
    }

    public BaseRequestBuilder<TranscodeType> dontAnimate() {
        options = options.dontAnimate();
        return this;
    }

    public BaseRequestBuilder<TranscodeType> disallowHardwareConfig() {
        options = options.disallowHardwareConfig();
        return this;
    }

    public BaseRequestBuilder<File> asFile() {
        // Loads the same model as a File with the current options cloned; listeners, thumbnail and
        // transition set on this builder don't carry over.
        return new BaseRequestBuilder<File>(File.class, this);
    }

    public BaseRequestBuilder<TranscodeType> error(int res) {
        options = options.error(res);
        return this;
    }

    public BaseRequestBuilder<TranscodeType> placeholder(int res) {
        options = options.placeholder(res);
        return this;
    }

    public BaseRequestBuilder<TranscodeType> placeholder(@Nullable Drawable drawable) {
        options = options.placeholder(drawable);
        return this;
    }

    public BaseRequestBuilder<TranscodeType> fallback(int resourceId) {
        options = options.fallback(resourceId);
        return this;
    }

    public BaseRequestBuilder<TranscodeType> centerCrop() {
        options = options.centerCrop();
        return this;
    }

    public BaseRequestBuilder<TranscodeType> fitCenter() {
        options = options.fitCenter();
        return this;
    }

    @Override
    public BaseRequestBuilder<TranscodeType> clone() {
        try {
            // Object.clone copies each field by reference, so the options and the listener list
            // are copied again below; otherwise setters or listeners added on the copy would reach
            // the original. The thumbnail request and transition object stay shared.
            BaseRequestBuilder<TranscodeType> copy = (BaseRequestBuilder<TranscodeType>) super.clone();
            copy.options = options.clone();
            copy.listeners = new ArrayList<ImageLoadListener<TranscodeType>>(listeners);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public BaseRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        options = options.skipMemoryCache(skip);
        return this;
    }

    public BaseRequestBuilder<TranscodeType> dontTransform() {
        options = options.dontTransform();
        return this;
    }

    public BaseRequestBuilder<TranscodeType> addListener(@Nullable ImageLoadListener<TranscodeType> listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        return this;
    }

    public BaseRequestBuilder<TranscodeType> listener(@Nullable ImageLoadListener<TranscodeType> listener) {
        // Replaces rather than adds: the list is emptied first, so listener(null) leaves no
        // listeners at all.
        listeners.clear();
        return addListener(listener);
    }

    public BaseRequestBuilder<TranscodeType> thumbnail(@Nullable BaseRequestBuilder<TranscodeType> thumbnailRequest) {
        // Takes precedence over thumbnailMultiplier in toGlide; passing null falls back to the
        // multiplier.
        this.thumbnailRequest = thumbnailRequest;
        return this;
    }

    /**
     * For example, 0.25f makes toGlide ask Glide for a thumbnail at a quarter of the target size,
     * shown while the full image loads.
     */
    public BaseRequestBuilder<TranscodeType> thumbnailMultiplier(float multiplier) {
        this.thumbnailMultiplier = multiplier;
        return this;
    }

    public BaseRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        options = options.sizeMultiplier(sizeMultiplier);
        return this;
    }

    public BaseRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        options = options.diskCacheStrategy(strategy);
        return this;
    }

    public BaseRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        options = options.priority(priority);
        return this;
    }

    public BaseRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        options = options.onlyRetrieveFromCache(onlyRetrieveFromCache);
        return this;
    }

    public BaseRequestBuilder<TranscodeType> override(int width, int height) {
        options = options.override(width, height);
        return this;
    }

    public BaseRequestBuilder<TranscodeType> signature(@NonNull Key signature) {
        options = options.signature(signature);
        return this;
    }

    public <Y> BaseRequestBuilder<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
        options = options.set(option, value);
        return this;
    }

    public BaseRequestBuilder<TranscodeType> setClass(@NonNull Class<?> clazz) {
        // Sets the resource class Glide decodes to through RequestOptions.decode; the builder's
        // transcodeClass is not changed.
        options = options.decode(clazz);
        return this;
    }

    public BaseRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        options = options.downsample(strategy);
        return this;
    }

    public BaseRequestBuilder<TranscodeType> transform(@NonNull Transformation2<Bitmap> transformation) {
        options = options.transform(transformation);
        return this;
    }

    public BaseRequestBuilder<TranscodeType> optionalTransform(@NonNull OptionalTransformation<?> transformation) {
        // A holder with a null transformation, such as DEFAULT_FILE_OPTIONS, leaves the options
        // untouched; otherwise its object is cast to a Glide bitmap transformation.
        if (transformation.transformation != null) {
            options = options.optionalTransform((com.bumptech.glide.load.Transformation<Bitmap>) transformation.transformation);
        }
        return this;
    }

    public BaseRequestBuilder<TranscodeType> transitionOptions(
            @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        this.transitionOptions = transitionOptions;
        return this;
    }

    /** 合并另一个请求的设置 */
    public BaseRequestBuilder<TranscodeType> apply(@Nullable BaseRequestBuilder<TranscodeType> other) {
        if (other != null) {
            // Only the other builder's options are merged; its model, thumbnail, transition and
            // listeners are ignored.
            options = options.apply(other.options);
        }
        return this;
    }

    public BaseRequestBuilder<TranscodeType> load(@Nullable Object model) {
        this.model = model;
        return this;
    }

    public BaseRequestBuilder<TranscodeType> loadBitmap(@Nullable Bitmap bitmap) {
        // An in-memory bitmap is not written to the disk cache.
        options = options.diskCacheStrategy(DiskCacheStrategy.NONE);
        return load(bitmap);
    }

    public BaseRequestBuilder<TranscodeType> loadString(@Nullable String string) {
        return load(string);
    }

    public BaseRequestBuilder<TranscodeType> loadUri(@Nullable Uri uri) {
        return load(uri);
    }

    public BaseRequestBuilder<TranscodeType> loadResourceId(@Nullable Integer resourceId) {
        return load(resourceId);
    }

    /** 生成 Glide 请求 */
    public RequestBuilder<TranscodeType> toGlide() {
        // Builds a new Glide request on every call, so changes made after toGlide don't reach a
        // request already built. Glide.with ties the load to this builder's context.
        RequestBuilder<TranscodeType> builder = Glide.with(context).as(transcodeClass).load(model).apply(options);
        if (thumbnailRequest != null) {
            // The thumbnail builder is converted recursively, using its own model and options.
            builder = builder.thumbnail(thumbnailRequest.toGlide());
        } else if (thumbnailMultiplier > 0) {
            builder = builder.thumbnail(thumbnailMultiplier);
        }
        if (transitionOptions != null) {
            builder = builder.transition(transitionOptions);
        }
        // Each adapter forwards the model, data source and first-resource flag but passes null in
        // place of the target. Its boolean result goes back to Glide unchanged.
        for (final ImageLoadListener<TranscodeType> listener : listeners) {
            builder = builder.addListener(new RequestListener<TranscodeType>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<TranscodeType> target,
                                            boolean isFirstResource) {
                    return listener.onLoadFailed(e, model, null, isFirstResource);
                }

                @Override
                public boolean onResourceReady(TranscodeType resource, Object model, Target<TranscodeType> target,
                                               DataSource dataSource, boolean isFirstResource) {
                    return listener.onResourceReady(resource, model, null, dataSource, isFirstResource);
                }
            });
        }
        return builder;
    }

    /** 加载到图片控件 */
    public void into(@NonNull ImageView view) {
        // Because toGlide runs again here, the same builder can be loaded into several views.
        toGlide().into(view);
    }
}
