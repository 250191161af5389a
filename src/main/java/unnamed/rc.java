package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Image target that hands the loaded resource to a (a ready resource), the error drawable to b
 * (load failed) and the placeholder to d (request cleared, the resource must no longer be used).
 */
public abstract class rc<T> extends CustomTarget<T> {

    /** Loads at the original size. */
    public rc() {
        super();
    }

    public rc(int width, int height) {
        super(width, height);
    }

    @Override
    public final void onResourceReady(@NonNull T resource, @Nullable Transition<? super T> transition) {
        a(resource, transition == null ? null : transition::transition);
    }

    @Override
    public final void onLoadFailed(@Nullable Drawable errorDrawable) {
        b(errorDrawable);
    }

    @Override
    public final void onLoadCleared(@Nullable Drawable placeholder) {
        d(placeholder);
    }

    public abstract void a(@NonNull T resource, @Nullable cd<? super T> transition);

    public void b(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
    }

    public void d(@Nullable Drawable placeholder) {
    }
}
