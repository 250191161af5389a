/*
 * Tracks the image requests started for one lifecycle owner and pauses, resumes, restarts or
 * clears them as the owner starts, stops, regains network or is destroyed. The constructor
 * registers the manager and a connectivity monitor on the lifecycle and with the shared
 * GlideContext, and onDestroy undoes each registration. Builders come from as or the load
 * shortcuts, and track records a target in the observer set and runs its request in the
 * RequestTracker. Synchronized methods and the network listener all lock on this manager, which
 * guards the tracker, tree node, observer set and default options.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.manager.ConnectivityMonitor;
import com.bumptech.glide.manager.ConnectivityMonitorFactory;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.util.Util;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Manages and tracks image requests, following lifecycle and connectivity events.
 */
public class RequestManager implements LifecycleListener {
  /**
   * Locked option sets applied by asBitmap and asGif to fix the decoded resource type.
   */
  public static final BaseRequestOptions DECODE_TYPE_BITMAP = BaseRequestOptions.decodeTypeOf(Bitmap.class).lock();
  public static final BaseRequestOptions DECODE_TYPE_GIF = BaseRequestOptions.decodeTypeOf(GifDrawable.class).lock();

  static {
    // Built but never stored.
    BaseRequestOptions downloadOnlyOptions = BaseRequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA)
        .priority(Priority.LOW)
        .skipMemoryCache(true);
  }

  public final GlideContext appGlideContext;
  public final Lifecycle lifecycle;
  @GuardedBy("this")
  public final RequestTracker requestTracker;
  @GuardedBy("this")
  public final RequestManagerTreeNode treeNode;
  @GuardedBy("this")
  public final LifecycleObserverSet targetTracker = new LifecycleObserverSet();
  public final Handler mainHandler = new Handler(Looper.getMainLooper());

  public final ConnectivityMonitor connectivityMonitor;
  public final CopyOnWriteArrayList<ImageLoadListener<Object>> defaultListeners;
  public final Context context;

  @GuardedBy("this")
  public BaseRequestOptions defaultOptions;

  /**
   * Adds the manager to the lifecycle from the main thread; onDestroy removes it from the handler,
   * so a pending post cannot re-register a destroyed manager.
   */
  public final Runnable updateRunnable =
      new Runnable() {
        @Override
        public void run() {
          lifecycle.addListener(RequestManager.this);
        }
      };

  public RequestManager(
      @NonNull GlideContext glide,
      @NonNull Lifecycle lifecycle,
      @NonNull RequestManagerTreeNode treeNode,
      @NonNull Context context) {
        this(glide, lifecycle, treeNode, new RequestTracker(), glide.getConnectivityMonitorFactory(), context);
      }

  public RequestManager(
      GlideContext glide,
      Lifecycle lifecycle,
      RequestManagerTreeNode treeNode,
      RequestTracker requestTracker,
      ConnectivityMonitorFactory connectivityMonitorFactory,
      Context context) {
    this.appGlideContext = glide;
    this.lifecycle = lifecycle;
    this.treeNode = treeNode;
    this.requestTracker = requestTracker;
    this.context = context;

    // The monitor reports to NetworkStateListener, which restarts this manager's requests when the
    // network returns.
    this.connectivityMonitor =
        connectivityMonitorFactory.build(
            context.getApplicationContext(), new NetworkStateListener(requestTracker));

    // From a background thread the lifecycle registration is posted to the main thread, so
    // lifecycle events reach this manager only once that post runs; the connectivity monitor is
    // added directly either way.
    if (Util.isOnBackgroundThread()) {
      mainHandler.post(updateRunnable);
    } else {
      lifecycle.addListener(this);
    }
    lifecycle.addListener(connectivityMonitor);

    // A CopyOnWriteArrayList can be iterated while another thread changes it.
    this.defaultListeners =
        new CopyOnWriteArrayList<>(glide.getRequestContext().getDefaultRequestListeners());
    setDefaultOptions(glide.getRequestContext().getDefaultRequestOptions());

    glide.registerRequestManager(this);
  }

  public List<ImageLoadListener<Object>> getDefaultRequestListeners() {
    return defaultListeners;
  }

  public synchronized BaseRequestOptions getDefaultRequestOptions() {
    return defaultOptions;
  }

  public synchronized void setDefaultOptions(@NonNull BaseRequestOptions toSet) {
    defaultOptions = toSet.clone().autoClone();
  }

  public synchronized void pauseRequests() {
    requestTracker.pauseRequests();
  }

  public synchronized void resumeRequests() {
    requestTracker.resumeRequests();
  }

  @Override
  public synchronized void onStart() {
    resumeRequests();
    targetTracker.onStart();
  }

  @Override
  public synchronized void onStop() {
    pauseRequests();
    targetTracker.onStop();
  }

  /**
   * Targets are cleared before the tracker so each target also drops its request reference. Then
   * the manager detaches from the lifecycle, the main-thread queue and the GlideContext.
   */
  @Override
  public synchronized void onDestroy() {
    targetTracker.onDestroy();
    for (Target2<?> target : targetTracker.getObservers()) {
      clear(target);
    }
    targetTracker.clearObservers();
    requestTracker.clearRequests();
    lifecycle.removeListener(this);
    lifecycle.removeListener(connectivityMonitor);
    mainHandler.removeCallbacks(updateRunnable);
    appGlideContext.unregisterRequestManager(this);
  }

  /**
   * A null target is ignored.
   */
  public synchronized void clear(@Nullable final Target2<?> target) {
    if (target == null) {
      return;
    }
    clearRequest(target);
  }

  /**
   * Clears a target's request whether or not this manager owns it. If the tracker here did not
   * remove it, the GlideContext's other managers get a chance, and only if none removes it is the
   * request detached and cleared directly.
   */
  public final void clearRequest(@NonNull Target2<?> target) {
    boolean isOwnedByUs = untrackOrDelete(target);
    if (!isOwnedByUs && !appGlideContext.removeFromManagers(target) && target.getRequest() != null) {
      Request request = target.getRequest();
      target.setRequest(null);
      request.clear();
    }
  }

  /**
   * Returns true when nothing is left to do here: the target has no request, or this tracker
   * removed it along with the target. False means this tracker did not remove it.
   */
  public synchronized boolean untrackOrDelete(@NonNull Target2<?> target) {
    Request request = target.getRequest();
    if (request != null) {
      if (requestTracker.clearRequest(request)) {
        targetTracker.removeObserver(target);
        target.setRequest(null);
        return true;
      } else {
        return false;
      }
    }
    return true;
  }

  @NonNull
  @CheckResult
  public RequestBuilderResult<Bitmap> asBitmap() {
    return as(Bitmap.class).apply(DECODE_TYPE_BITMAP);
  }

  @NonNull
  @CheckResult
  public RequestBuilderResult<GifDrawable> asGif() {
    return as(GifDrawable.class).apply(DECODE_TYPE_GIF);
  }

  @NonNull
  @CheckResult
  public RequestBuilderResult<Drawable> asDrawable() {
    return as(Drawable.class);
  }

  @NonNull
  @CheckResult
  public RequestBuilderResult<File> asFile() {
    // File results skip the memory cache.
    return as(File.class).apply(BaseRequestOptions.skipMemoryCacheOf(true));
  }

  @NonNull
  @CheckResult
  public <ResourceType> RequestBuilderResult<ResourceType> as(
      @NonNull Class<ResourceType> resourceClass) {
    // Each call returns a new builder bound to this manager and its context.
    return new RequestBuilderResult<>(
        appGlideContext, this, resourceClass, context);
  }

  @NonNull
  @CheckResult
  public RequestBuilderResult<Drawable> load(@Nullable String location) {
    // The load shortcuts all decode to Drawable; use an as method first for another type.
    return asDrawable().load(location);
  }

  @NonNull
  @CheckResult
  public RequestBuilderResult<Drawable> load(@Nullable Uri location) {
    return asDrawable().load(location);
  }

  @NonNull
  @CheckResult
  public RequestBuilderResult<Drawable> load(
      @RawRes @DrawableRes @Nullable Integer resourceId) {
    return asDrawable().load(resourceId);
  }

  @NonNull
  @CheckResult
  public RequestBuilderResult<Drawable> load(@Nullable Bitmap bitmap) {
    return asDrawable().load(bitmap);
  }

  /**
   * Records the target before running the request, so lifecycle events and onDestroy can reach it.
   */
  public synchronized void track(@NonNull Target2<?> target, @NonNull Request request) {
    targetTracker.addObserver(target);
    requestTracker.runRequest(request);
  }

  @NonNull
  public <T> Implementable<?, T> getTransitionOptions(Class<T> transCode) {
    return appGlideContext.getRequestContext().getTransitionOptions(transCode);
  }

  @Override
  public synchronized String toString() {
    return super.toString() + "{tracker=" + requestTracker + ", treeNode=" + treeNode + "}";
  }

  public class NetworkStateListener implements ConnectivityMonitor.ConnectivityListener {
    @GuardedBy("RequestManager.this")
    public final RequestTracker requestTracker;

    public NetworkStateListener(@NonNull RequestTracker requestTracker) {
      this.requestTracker = requestTracker;
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
      // Only a reconnect acts; losing the network leaves requests as they are. Locking the manager
      // matches the synchronized methods that use requestTracker.
      if (isConnected) {
        synchronized (RequestManager.this) {
          requestTracker.restartRequests();
        }
      }
    }
  }
}
