/*
 * Subclasses Glide's RequestOptions so that each overridden builder call returns
 * ImageRequestOptions instead of the base type, which lets callers chain calls without casting.
 * Every override delegates to the base method and casts its result. The cast holds because the
 * base method returns either this object or a clone of it, and cloning keeps the runtime class.
 * After lock(), Glide's modifiers throw IllegalStateException. After autoClone(), they work on a
 * copy, so only the returned object carries the change.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class ImageRequestOptions extends RequestOptions
    implements Cloneable {
  // Unlike the other overrides, this returns this itself and ignores what super.lock() returns.
  // It carries no @CheckResult.
  @Override
  @NonNull
  public ImageRequestOptions lock() {
    super.lock();
    return this;
  }

  // @CheckResult makes lint flag callers that drop the returned value; with auto-cloning on, the
  // base method changes a copy, so ignoring the return loses the setting.
  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions centerCrop() {
    return (ImageRequestOptions) super.centerCrop();
  }

  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions centerInside() {
    return (ImageRequestOptions) super.centerInside();
  }

  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions fitCenter() {
    return (ImageRequestOptions) super.fitCenter();
  }

  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions skipMemoryCache(boolean skipMemoryCache) {
    return (ImageRequestOptions) super.skipMemoryCache(skipMemoryCache);
  }

  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions timeout(int timeoutMillis) {
    return (ImageRequestOptions) super.timeout(timeoutMillis);
  }

  // Copies the options through the base clone, which yields an unlocked copy that can be changed
  // even when this one is locked; unlike the other overrides it is not marked @NonNull.
  @CheckResult
  @Override
  public ImageRequestOptions clone() {
    return (ImageRequestOptions) super.clone();
  }

  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions placeholder(@DrawableRes int resourceId) {
    return (ImageRequestOptions) super.placeholder(resourceId);
  }

  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions circleCrop() {
    return (ImageRequestOptions) super.circleCrop();
  }

  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions dontAnimate() {
    return (ImageRequestOptions) super.dontAnimate();
  }

  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions dontTransform() {
    return (ImageRequestOptions) super.dontTransform();
  }

  // The base method rejects values outside 0 to 1 with IllegalArgumentException; 0.5f, for
  // instance, loads the image at half the target size.
  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions sizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
    return (ImageRequestOptions) super.sizeMultiplier(sizeMultiplier);
  }

  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
    return (ImageRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
  }

  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions priority(@NonNull Priority priority) {
    return (ImageRequestOptions) super.priority(priority);
  }

  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions placeholder(@Nullable Drawable placeholderDrawable) {
    return (ImageRequestOptions) super.placeholder(placeholderDrawable);
  }

  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions error(@DrawableRes int resourceId) {
    return (ImageRequestOptions) super.error(resourceId);
  }

  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
    return (ImageRequestOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
  }

  // Fixes the requested size in pixels in place of the target's own size; override(200, 100), for
  // example, asks for a 200 by 100 result.
  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions override(int width, int height) {
    return (ImageRequestOptions) super.override(width, height);
  }

  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions signature(@NonNull Key signature) {
    return (ImageRequestOptions) super.signature(signature);
  }

  // Generic, so the value's type Y must match the Option's type at compile time.
  @CheckResult
  @Override
  @NonNull
  public <Y> ImageRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
    return (ImageRequestOptions) super.set(option, value);
  }

  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions decode(@NonNull Class<?> clazz) {
    return (ImageRequestOptions) super.decode(clazz);
  }

  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
    return (ImageRequestOptions) super.downsample(strategy);
  }

  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
    return (ImageRequestOptions) super.transform(transformation);
  }

  // Merges the settings of another options object into these, taking whatever that object has set;
  // the result stays ImageRequestOptions even when the argument is a plain RequestOptions.
  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
    return (ImageRequestOptions) super.apply(options);
  }

  // Locks the options and turns on auto-cloning, so later builder calls return changed copies
  // instead of throwing; like lock, it has no @CheckResult.
  @Override
  @NonNull
  public ImageRequestOptions autoClone() {
    return (ImageRequestOptions) super.autoClone();
  }
}
