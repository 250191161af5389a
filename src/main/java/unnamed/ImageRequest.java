/*
 * Narrows the return type of the request builder's fluent methods so that a chain of calls keeps
 * the ImageRequest type and its transcode type. Most overrides pass straight to the base method
 * and cast its result back. A few call the base method and return this, so they depend on that
 * call changing this builder in place. asFile is the one method that builds a new request, with
 * File as its transcode type. Options such as DiskCacheStrategy, Priority, DownsampleStrategy and
 * Key are Glide's types.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Priority;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import java.io.File;

public class ImageRequest<TranscodeType> extends
        BaseRequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Hands transcodeClass and the existing builder other to the base constructor; asFile uses
     * this form to derive a File request from this one.
     */
    public ImageRequest(@NonNull Class<TranscodeType> transcodeClass,
                     @NonNull BaseRequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Starting form for a new request, given the GlideContext, a RequestManager, the class that
     * results are transcoded to and an Android Context.
     */
    public ImageRequest(@NonNull GlideContext context,
                     @NonNull RequestManager requestManager,
                     @NonNull Class<TranscodeType> transcodeClass,
                     @NonNull Context myContext) {
        super(context, requestManager, transcodeClass, myContext);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequest<TranscodeType> dontTransition() {
        // The cast holds only when the base method returns this builder or another ImageRequest;
        // any other type throws ClassCastException here. The same holds for every cast in this
        // class.
        return (ImageRequest<TranscodeType>) super.dontTransition();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequest<TranscodeType> dontAnimate() {
        return (ImageRequest<TranscodeType>) super.dontAnimate();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequest<TranscodeType> disallowHardwareConfig() {
        return (ImageRequest<TranscodeType>) super.disallowHardwareConfig();
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<File> asFile() {
        // DEFAULT_FILE_OPTIONS is applied through optionalTransform to the new File request, not
        // to this one.
        return new ImageRequest<>(File.class, this).optionalTransform(DEFAULT_FILE_OPTIONS);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> error(int res) {
        return (ImageRequest<TranscodeType>) super.error(res);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> placeholder(@DrawableRes int res) {
        return (ImageRequest<TranscodeType>) super.placeholder(res);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> centerCrop() {
        return (ImageRequest<TranscodeType>) super.centerCrop();
    }

    @Override
    @CheckResult
    public ImageRequest<TranscodeType> clone() {
        // Returns the base copy typed as an ImageRequest, so the copy can take further options in
        // its own chain.
        return (ImageRequest<TranscodeType>) super.clone();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> fitCenter() {
        return (ImageRequest<TranscodeType>) super.fitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> skipMemoryCache(boolean skip) {
        return (ImageRequest<TranscodeType>) super.skipMemoryCache(skip);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequest<TranscodeType> dontTransform() {
        return (ImageRequest<TranscodeType>) super.dontTransform();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequest<TranscodeType> addListener(
            @Nullable ImageLoadListener<TranscodeType> listener) {
        return (ImageRequest<TranscodeType>) super.addListener(listener);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> thumbnail(
            @Nullable BaseRequestBuilder<TranscodeType> thumbnailRequest) {
        // The base result is dropped and this is returned, so the base call must store the
        // thumbnail on this builder. The same holds for thumbnailMultiplier, transitionOptions,
        // listener, apply, load, loadString and loadUri.
        super.thumbnail(thumbnailRequest);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> thumbnailMultiplier(float multiplier) {
        super.thumbnailMultiplier(multiplier);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequest<TranscodeType> sizeMultiplier(
            @FloatRange(from = 0, to = 1) float sizeMultiplier) {
        // @FloatRange lets lint flag literals outside 0 to 1; nothing here checks the value at run
        // time.
        return (ImageRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (ImageRequest<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> priority(@NonNull Priority priority) {
        return (ImageRequest<TranscodeType>) super.priority(priority);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        return (ImageRequest<TranscodeType>) super.placeholder(drawable);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> fallback(@DrawableRes int resourceId) {
        return (ImageRequest<TranscodeType>) super.fallback(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequest<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (ImageRequest<TranscodeType>) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> override(int width, int height) {
        // Width and height go to the base unchanged; no range check is made here.
        return (ImageRequest<TranscodeType>) super.override(width, height);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> signature(@NonNull Key signature) {
        return (ImageRequest<TranscodeType>) super.signature(signature);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> ImageRequest<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
        // Generic in Y, so the value's type must match the Option's type at compile time; for
        // example, an Option<Boolean> takes only a Boolean.
        return (ImageRequest<TranscodeType>) super.set(option, value);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequest<TranscodeType> setClass(@NonNull Class<?> clazz) {
        return (ImageRequest<TranscodeType>) super.setClass(clazz);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (ImageRequest<TranscodeType>) super.downsample(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> transform(@NonNull Transformation2<Bitmap> transformation) {
        return (ImageRequest<TranscodeType>) super.transform(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> optionalTransform(
            @NonNull OptionalTransformation<?> transformation) {
        return (ImageRequest<TranscodeType>) super.optionalTransform(transformation);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequest<TranscodeType> transitionOptions(
            @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        super.transitionOptions(transitionOptions);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequest<TranscodeType> listener(
            @Nullable ImageLoadListener<TranscodeType> imageLoadListener) {
        super.listener(imageLoadListener);
        return this;
    }

    @Override
    @NonNull
    public ImageRequest<TranscodeType> apply(@Nullable BaseRequestBuilder<TranscodeType> o) {
        super.apply(o);
        return this;
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequest<TranscodeType> load(@Nullable Object o) {
        super.load(o);
        return this;
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequest<TranscodeType> loadBitmap(@Nullable Bitmap o) {
        return (ImageRequest<TranscodeType>) super.loadBitmap(o);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> loadString(@Nullable String string) {
        super.loadString(string);
        return this;

    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> loadUri(@Nullable Uri uri) {
        super.loadUri(uri);
        return this;
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> loadResourceId(@DrawableRes @Nullable @RawRes Integer o) {
        // As the two annotations allow, the id may be a drawable or a raw resource, and it may be
        // null.
        return (ImageRequest<TranscodeType>) super.loadResourceId(o);
    }


}
