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
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class ImageRequestOptions extends lc
    implements Cloneable {
  // Unlike the other overrides, this returns this itself and ignores what super.E() returns. It
  // carries no @CheckResult.
  @Override
  @NonNull
  public ImageRequestOptions E() {
    super.E();
    return this;
  }

  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions F() {
    return (ImageRequestOptions) super.F();
  }

  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions G() {
    return (ImageRequestOptions) super.G();
  }

  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions H() {
    return (ImageRequestOptions) super.H();
  }

  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions b(boolean skipMemoryCache) {
    return (ImageRequestOptions) super.b(skipMemoryCache);
  }

  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions c(int timeoutMillis) {
    return (ImageRequestOptions) super.c(timeoutMillis);
  }

  @CheckResult
  @Override
  public ImageRequestOptions clone() {
    return (ImageRequestOptions) super.clone();
  }

  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions d(@DrawableRes int fallbackResourceId) {
    return (ImageRequestOptions) super.d(fallbackResourceId);
  }

  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions b() {
    return (ImageRequestOptions) super.b();
  }

  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions c() {
    return (ImageRequestOptions) super.c();
  }

  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions d() {
    return (ImageRequestOptions) super.d();
  }

  // The 0 to 1 range is a lint annotation only; nothing here checks the value at run time.
  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions a(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
    return (ImageRequestOptions) super.a(sizeMultiplier);
  }

  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions a(@NonNull k6 diskCacheStrategy) {
    return (ImageRequestOptions) super.a(diskCacheStrategy);
  }

  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions a(@NonNull Priority priority) {
    return (ImageRequestOptions) super.a(priority);
  }

  // Several overloads take a single reference argument, so a bare a(null) does not compile. Cast
  // null to the intended type, e.g. (Drawable) null.
  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions a(@Nullable Drawable placeholderDrawable) {
    return (ImageRequestOptions) super.a(placeholderDrawable);
  }

  // An int argument selects this overload, a boolean selects a(boolean), and two ints select
  // a(width, height).
  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions a(@DrawableRes int placeholderResourceId) {
    return (ImageRequestOptions) super.a(placeholderResourceId);
  }

  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions a(boolean onlyRetrieveFromCache) {
    return (ImageRequestOptions) super.a(onlyRetrieveFromCache);
  }

  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions a(int width, int height) {
    return (ImageRequestOptions) super.a(width, height);
  }

  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions a(@NonNull Key signature) {
    return (ImageRequestOptions) super.a(signature);
  }

  @CheckResult
  @Override
  @NonNull
  public <Y> ImageRequestOptions a(@NonNull Option<Y> option, @NonNull Y value) {
    return (ImageRequestOptions) super.a(option, value);
  }

  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions a(@NonNull Class<?> clazz) {
    return (ImageRequestOptions) super.a(clazz);
  }

  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions a(@NonNull DownsampleStrategy strategy) {
    return (ImageRequestOptions) super.a(strategy);
  }

  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions a(@NonNull Transformation<Bitmap> transformation) {
    return (ImageRequestOptions) super.a(transformation);
  }

  @CheckResult
  @Override
  @NonNull
  public ImageRequestOptions a(@NonNull BaseRequestOptions<?> transformation) {
    return (ImageRequestOptions) super.a(transformation);
  }

  @Override
  @NonNull
  public ImageRequestOptions a() {
    return (ImageRequestOptions) super.a();
  }
}
