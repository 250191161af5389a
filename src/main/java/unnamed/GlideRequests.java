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
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Request manager whose requests are {@link ImageRequest}s and whose options are {@link ImageRequestOptions}.
 */
public class GlideRequests extends RequestManager {

/** Options given through setRequestOptions, applied by the caller to the requests it builds. */
public RequestOptions requestOptions;

/**
 * Only passes through to the superclass. The methods below build typed ImageRequests so callers
 * can chain typed options without casting.
 */
public GlideRequests(
    @NonNull GlideContext context,
    @NonNull Lifecycle lifecycle,
    @NonNull RequestManagerTreeNode treeNode,
    @NonNull Context context1) {
  super(context, lifecycle, treeNode, context1);
}

@NonNull
@CheckResult
public ImageRequest<Drawable> c() {
  return a(Drawable.class);
}

@NonNull
@CheckResult
public ImageRequest<File> d() {
  return a(File.class);
}

@NonNull
@CheckResult
public ImageRequest<GifDrawable> e() {
  return a(GifDrawable.class);
}

@NonNull
@CheckResult
public <ResourceType> ImageRequest<ResourceType> a(@NonNull Class<ResourceType> resourceClass) {
  // Builds the typed ImageRequest directly, passing the inherited glide context and context on unchanged.
  return new ImageRequest<>(
      appGlideContext,
      this,
      resourceClass,
      context
  );
}

@NonNull
@CheckResult
public ImageRequest<Bitmap> a() {
  return a(Bitmap.class);
}

@NonNull
@CheckResult
public ImageRequest<Drawable> a(@Nullable Bitmap bitmap) {
  return c().loadBitmap(bitmap);
}

@NonNull
@CheckResult
public ImageRequest<Drawable> a(@Nullable String string) {
  return c().loadString(string);
}

@NonNull
@CheckResult
public ImageRequest<Drawable> a(@Nullable Uri uri) {
  return c().loadUri(uri);
}

@NonNull
@CheckResult
public ImageRequest<Drawable> a(@DrawableRes @Nullable @RawRes Integer integer) {
  return c().loadResourceId(integer);
}

// Options that are not ImageRequestOptions are wrapped into one first.
public void setRequestOptions(@NonNull RequestOptions options) {
   if (options instanceof ImageRequestOptions) {
     requestOptions = options;
   } else {
     requestOptions = new ImageRequestOptions().apply(options);
   }
}

}
