package unnamed;

import com.bumptech.glide.request.RequestListener;

/**
 * Told when an image request finishes or fails (Glide request listener).
 */
public interface kc<R> extends RequestListener<R> {
}
