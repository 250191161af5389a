package unnamed;

import com.bumptech.glide.request.transition.Transition;

/**
 * The transition Glide offers with a loaded resource (see rc).
 */
public interface cd<R> extends Transition<R> {
}
