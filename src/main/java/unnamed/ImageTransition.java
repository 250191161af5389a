package unnamed;

import com.bumptech.glide.request.transition.Transition;

/**
 * Transition handed to image targets together with the loaded resource; it is Glide's transition.
 */
public interface ImageTransition<R> extends Transition<R> {
}
