package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * Something an image load puts its result into, with the load's life cycle callbacks and the request
 * attached to it.
 */
public interface Target2<R> {

    void onLoadStarted(@Nullable Drawable placeholder);

    void onLoadFailed(@Nullable Drawable errorDrawable);

    void onResourceReady(R resource, @Nullable ImageTransition<? super R> transition);

    void onLoadCleared(@Nullable Drawable placeholder);

    void setRequest(@Nullable Request request);

    @Nullable
    Request getRequest();

    void onStart();

    void onStop();

    void onDestroy();
}
