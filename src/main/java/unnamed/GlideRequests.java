package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;

/**
 * Request manager whose requests are {@link ImageRequest}s and whose options are {@link ImageRequestOptions}.
 */
public class GlideRequests extends q4 {

/**
 * Only passes through to the superclass. The overrides below narrow return types to ImageRequest
 * so callers can chain typed options without casting.
 */
public GlideRequests(
    @NonNull m4 context,
    @NonNull kb lifecycle,
    @NonNull pb requestTracker,
    @NonNull Context context1) {
  super(context, lifecycle, requestTracker, context1);
}

@NonNull
@CheckResult
@Override
public ImageRequest<Drawable> c() {
  // Unchecked cast. It holds only while the superclass returns an ImageRequest here.
  return (ImageRequest<Drawable>)super.c();
}

@NonNull
@CheckResult
@Override
public ImageRequest<File> d() {
  return (ImageRequest<File>) super.d();
}

@NonNull
@CheckResult
@Override
public ImageRequest<GifDrawable> e() {
  return (ImageRequest<GifDrawable>) super.e();
}

@NonNull
@CheckResult
@Override
public <ResourceType> ImageRequest<ResourceType> a(@NonNull Class<ResourceType> resourceClass) {
  // Builds the typed ImageRequest directly, passing the inherited V and W fields on unchanged.
  return new ImageRequest<>(
      V,
      this,
      resourceClass,
      W
  );
}

@NonNull
@CheckResult
@Override
public ImageRequest<Bitmap> a() {
  return (ImageRequest<Bitmap>) super.a();
}

@NonNull
@CheckResult
@Override
public ImageRequest<Drawable> a(@Nullable Bitmap bitmap) {
  return (ImageRequest<Drawable>) super.a(bitmap);
}

@NonNull
@CheckResult
@Override
public ImageRequest<Drawable> a(@Nullable String string) {
  return (ImageRequest<Drawable>)super.a(string);
}

@NonNull
@CheckResult
@Override
public ImageRequest<Drawable> a(@Nullable Uri uri) {
  return (ImageRequest<Drawable>)super.a(uri);
}

@NonNull
@CheckResult
@Override
public ImageRequest<Drawable> a(@DrawableRes @Nullable @RawRes Integer integer) {
  return (ImageRequest<Drawable>)super.a(integer);
}

// Options that are not ImageRequestOptions are wrapped into one first.
@Override
public void a(@NonNull lc options) {
   if (options instanceof ImageRequestOptions) {
     super.a(options);
   } else {
     super.a(new ImageRequestOptions().a(options));
   }
}

}
