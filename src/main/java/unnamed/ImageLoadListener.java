package unnamed;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

/**
 * Told when an image load fails or its resource is ready. Returning true means the listener has
 * handled the result itself and the target is not updated.
 */
public interface ImageLoadListener<R> {

    boolean onLoadFailed(@Nullable GlideException e, Object model, Target2<R> target, boolean isFirstResource);

    boolean onResourceReady(R resource, Object model, Target2<R> target, DataSource dataSource, boolean isFirstResource);
}
