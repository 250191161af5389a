package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide target that is not bound to a view: the loaded resource is handed to
 * {@link #onResourceReady(Object, ImageTransition)} (which by default passes it on to
 * {@link #onBitmapReady(Object, ImageTransition)}). Without a size the original size is loaded.
 */
public class SimpleImageTarget<T> extends CustomTarget<T> {

    public SimpleImageTarget() {
        super();
    }

    public SimpleImageTarget(int width, int height) {
        super(width, height);
    }

    @Override
    public final void onResourceReady(@NonNull T resource, @Nullable final Transition<? super T> transition) {
        ImageTransition<T> imageTransition = null;
        if (transition != null) {
            imageTransition = (current, adapter) -> transition.transition(current, adapter);
        }
        onResourceReady(resource, imageTransition);
    }

    public void onResourceReady(@NonNull T resource, @Nullable ImageTransition<? super T> transition) {
        onBitmapReady(resource, transition);
    }

    public void onBitmapReady(@NonNull T resource, @Nullable ImageTransition<? super T> transition) {
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
