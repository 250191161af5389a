package unnamed;

import com.bumptech.glide.manager.LifecycleListener;

/**
 * Receives the start, stop and destroy events of the page that owns image requests.
 */
public interface LifecycleCallback extends LifecycleListener {
}
