package unnamed;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * Image transitions of Glide requests under their short name: d() fades the image in.
 */
public final class ha {
    private ha() {
    }

    public static DrawableTransitionOptions d() {
        return DrawableTransitionOptions.withCrossFade();
    }
}
