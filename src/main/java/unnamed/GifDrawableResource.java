package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * Holds a GifDrawable as a resource. Initialize, size and recycle all delegate to the drawable.
 */
public class GifDrawableResource extends BaseResource<GifDrawable>
        implements Recyclable {

    public GifDrawableResource(GifDrawable drawable) {
        super(drawable);
    }

    @Override
    public void initialize() {
        drawable.e().prepareToDraw();
    }

    @NonNull
    @Override
    public Class<GifDrawable> getResourceClass() {
        return GifDrawable.class;
    }

    @Override
    public int getSize() {
        return drawable.i();
    }

    @Override
    public void recycle() {
        drawable.stop();
        drawable.k();
    }
}
