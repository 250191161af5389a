package unnamed;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.Registry;
import com.ixraro.localfile.CustomCachingGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Glide app module entry that delegates to {@link CustomCachingGlideModule}.
 */
public final class GlideAppModuleImpl extends i4 {
  /**
   * Every call except b() and c() is forwarded unchanged to this module. The constructor logs only
   * when the Glide tag allows debug output.
   */
  public final CustomCachingGlideModule delegateLibraryModule = new CustomCachingGlideModule();

  public GlideAppModuleImpl() {
    if (Log.isLoggable("Glide", Log.DEBUG)) {
      Log.d("Glide",
          "Discovered AppGlideModule from annotation: com.ixraro.localfile.CustomCachingGlideModule");
    }
  }

  @Override
  public void a(@NonNull Context context, @NonNull n4 builder) {
    delegateLibraryModule.a(context, builder);
  }

  @Override
  public boolean a() {
    return delegateLibraryModule.a();
  }

  @NonNull
  @Override
  public Set<Class<?>> b() {
    return Collections.emptySet();
  }

  @Override
  public void a(@NonNull Context context, @NonNull m4 glide,
      @NonNull Registry registry) {
    delegateLibraryModule.a(context, glide, registry);
  }

  @NonNull
  @Override
  public k4 c() {
    return new k4();
  }
}
