/*
 * Serves as Glide's application module. Glide builds it, and option setup, the manifest-parsing
 * choice and component registration all pass straight to one CustomCachingGlideModule held in a
 * field. It excludes no library modules. Its request manager factory wires the Glide instance,
 * lifecycle, tree node and context it is given into a plain RequestManager.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.module.AppGlideModule;
import com.ixraro.localfile.CustomCachingGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Glide app module entry that delegates to {@link CustomCachingGlideModule}.
 */
public final class GlideAppModuleImpl extends AppGlideModule {
  /**
   * Every call except getExcludedModuleClasses() and getRequestManagerFactory() is forwarded unchanged to this module. The constructor logs only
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
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    delegateLibraryModule.applyOptions(context, builder);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return delegateLibraryModule.isManifestParsingEnabled();
  }

  /** Library modules to leave out: none. */
  @NonNull
  public Set<Class<?>> getExcludedModuleClasses() {
    // Collections.emptySet() is immutable, so a caller cannot add exclusions to the returned set.
    return Collections.emptySet();
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry) {
    delegateLibraryModule.registerComponents(context, glide, registry);
  }

  /** Makes plain RequestManagers. */
  @NonNull
  public RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
    // Each call returns a new stateless anonymous factory, and each build call yields a fresh
    // RequestManager from exactly the arguments passed.
    return new RequestManagerRetriever.RequestManagerFactory() {
      @NonNull
      @Override
      public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
          @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        return new RequestManager(glide, lifecycle, treeNode, context);
      }
    };
  }
}
