package unnamed;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads head pictures and small images into views (see {@link ImageLoader}).
 */
public class AvatarLoader {

    /** radius in dp, 0 for square corners; the placeholder also shows on failure. */
    public static void loadImage(Context context, String url, int placeholder, ImageView imageView, int radius) {
        ImageLoader.load(context, url, placeholder, imageView, radius);
    }

    /** The image at url, or only the placeholder resource when url is empty. */
    public static void displayImageWithSize(Context context, String url, int placeholder, ImageView imageView, int radius) {
        if (url == null || url.isEmpty()) {
            if (placeholder != 0 && ImageLoader.canLoad(context)) {
                ImageLoader.load(context, placeholder, imageView);
            }
            return;
        }
        ImageLoader.load(context, url, placeholder, imageView, radius);
    }

    /** A local image given by a content or file uri. */
    public static void displayUriImage(Context context, Uri uri, ImageView imageView) {
        if (uri == null || imageView == null || !ImageLoader.canLoad(context)) {
            return;
        }
        Glide.with(context).load(uri).centerCrop().into(imageView);
    }
}
