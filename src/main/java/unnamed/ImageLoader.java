/*
 * Static loading helpers over Glide. Most entry points are thin aliases that lead to a few core
 * methods, and every one of them first checks that its context can still load. The shared request
 * builder applies the placeholder both while loading and on failure. The class also has a zip
 * reader that decodes every image in an archive into a map, for frame animations.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Static image loading helpers on top of Glide. A placeholder of 0 means none; the placeholder is also
 * shown when the load fails. A load for an Activity that is finishing or destroyed is skipped.
 */
public class ImageLoader {

    /**
     * Passes the context straight to Glide with no canLoad check, so the caller must make sure the
     * context is still alive.
     */
    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    /**
     * A null context gives false, and an Activity gives false once it is finishing or destroyed;
     * any other context, such as the application, gives true.
     */
    public static boolean canLoad(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    /**
     * Used by most loads here; a placeholder of 0 leaves both the loading and the error image
     * unset.
     */
    public static RequestBuilder<Drawable> request(Context context, Object model, int placeholder) {
        RequestBuilder<Drawable> builder = Glide.with(context).load(model);
        if (placeholder != 0) {
            builder = builder.placeholder(placeholder).error(placeholder);
        }
        return builder;
    }

    // ---- plain loads ----

    public static void load(Context context, String url, ImageView imageView) {
        // Delegates with a placeholder of 0, so the view shows nothing while loading and nothing
        // on failure.
        load(context, url, 0, imageView);
    }

    public static void load(Context context, String url, int placeholder, ImageView imageView) {
        if (!canLoad(context) || imageView == null) {
            return;
        }
        request(context, url, placeholder).into(imageView);
    }

    /** radius in dp; 0 loads without rounded corners. */
    public static void load(Context context, String url, int placeholder, ImageView imageView, int radius) {
        if (!canLoad(context) || imageView == null) {
            return;
        }
        RequestBuilder<Drawable> builder = request(context, url, placeholder);
        // Center-crops first so the corners round the visible square; for example, a radius of 8
        // is turned into pixels by ScreenUtil before RoundedCorners uses it.
        if (radius > 0) {
            builder = builder.transform(new CenterCrop(), new RoundedCorners(ScreenUtil.dpToPx(radius)));
        }
        builder.into(imageView);
    }

    /** A drawable resource, animated when it is a gif. */
    public static void load(Context context, int resId, ImageView imageView) {
        if (!canLoad(context) || imageView == null) {
            return;
        }
        // Goes to Glide directly, with no placeholder and no transformation.
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * This and the following short methods are aliases that lead to load with the same arguments,
     * using 0 where no placeholder is given.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        load(context, url, 0, imageView);
    }

    public static void loadImage(Context context, String url, int placeholder, ImageView imageView) {
        load(context, url, placeholder, imageView);
    }

    public static void loadImage(Context context, String url, int placeholder, ImageView imageView, int radius) {
        load(context, url, placeholder, imageView, radius);
    }

    public static void loadImage(Context context, int resId, ImageView imageView) {
        load(context, resId, imageView);
    }

    public static void displayImage(Context context, String url, ImageView imageView) {
        load(context, url, 0, imageView);
    }

    public static void displayImage(Context context, String url, int placeholder, ImageView imageView, int radius) {
        load(context, url, placeholder, imageView, radius);
    }

    public static void display(Context context, String url, ImageView imageView) {
        load(context, url, 0, imageView);
    }

    public static void display(Context context, String url, int placeholder, ImageView imageView) {
        load(context, url, placeholder, imageView);
    }

    public static void loadUrl(Context context, String url, ImageView imageView) {
        load(context, url, 0, imageView);
    }

    public static void loadIcon(Context context, String url, ImageView imageView) {
        load(context, url, 0, imageView);
    }

    public static void loadIcon(Context context, String url, int placeholder, ImageView imageView) {
        load(context, url, placeholder, imageView);
    }

    public static void loadImageWithDefault(Context context, String url, int placeholder, ImageView imageView) {
        load(context, url, placeholder, imageView);
    }

    public static void loadWithDefault(Context context, String url, int placeholder, ImageView imageView) {
        load(context, url, placeholder, imageView);
    }

    public static void loadWithPlaceholder(Context context, String url, int placeholder, ImageView imageView) {
        load(context, url, placeholder, imageView);
    }

    /** Scaled to fit inside the view, keeping the whole image. */
    public static void displayImageFit(Context context, String url, int placeholder, ImageView imageView) {
        if (!canLoad(context) || imageView == null) {
            return;
        }
        // fitCenter keeps the whole image visible inside the view, unlike the cropping used by
        // circle loads.
        request(context, url, placeholder).fitCenter().into(imageView);
    }

    /** The image at its own size, without any transformation. */
    public static void loadRaw(Context context, String url, ImageView imageView) {
        if (!canLoad(context) || imageView == null) {
            return;
        }
        // dontTransform skips Glide's scaling transformations, so the view's own scale type
        // decides how the image is drawn.
        Glide.with(context).load(url).dontTransform().into(imageView);
    }

    /**
     * Loads into the view and tells the listener about failure or success; a listener returning
     * true keeps the view from being updated. The listener gets no target (null).
     */
    public static void displayImageWithListener(Context context, String url, int placeholder, ImageView imageView,
                                                final ImageLoadListener<Drawable> listener) {
        if (!canLoad(context) || imageView == null) {
            return;
        }
        // The placeholder also applies here, because the request comes from the shared builder.
        request(context, url, placeholder).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // A null listener returns false, and so does a listener that returns false; in
                // both cases Glide goes on and updates the view itself.
                return listener != null && listener.onLoadFailed(e, model, null, isFirstResource);
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                           boolean isFirstResource) {
                // The Glide target is not passed on because the listener expects its own Target2
                // type.
                return listener != null && listener.onResourceReady(resource, model, null, dataSource, isFirstResource);
            }
        }).into(imageView);
    }

    // ---- circles ----

    public static void loadCircle(Context context, String url, int placeholder, ImageView imageView) {
        if (!canLoad(context) || imageView == null) {
            return;
        }
        // circleCrop cuts the image to a circle inside the view's bounds.
        request(context, url, placeholder).circleCrop().into(imageView);
    }

    public static void loadCircleImage(Context context, String url, int placeholder, ImageView imageView) {
        loadCircle(context, url, placeholder, imageView);
    }

    public static void loadAvatar(Context context, String url, int placeholder, ImageView imageView) {
        loadCircle(context, url, placeholder, imageView);
    }

    // ---- resources ----

    public static void loadGif(Context context, int resId, ImageView imageView) {
        if (!canLoad(context) || imageView == null) {
            return;
        }
        // asGif makes Glide decode the resource as an animated gif.
        Glide.with(context).asGif().load(resId).into(imageView);
    }

    public static void loadDrawable(Context context, int resId, ImageView imageView) {
        if (!canLoad(context) || imageView == null) {
            return;
        }
        // Skipping the disk cache means the resource is decoded again on each load and is not
        // written to disk.
        Glide.with(context).load(resId).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

    /** Sets the loaded image as the view's background; the placeholder resource stands in meanwhile. */
    public static void loadBackground(Context context, String url, int placeholder, View view) {
        if (!canLoad(context) || view == null) {
            return;
        }
        // A view target is used because the image goes into the background and not into an
        // ImageView.
        request(context, url, placeholder).into(new CustomViewTarget<View, Drawable>(view) {
            @Override
            protected void onResourceCleared(@Nullable Drawable placeholderDrawable) {
                // When Glide clears the request, the view gets the placeholder back, or null when
                // there is none.
                view.setBackground(placeholderDrawable);
            }

            @Override
            protected void onResourceLoading(@Nullable Drawable placeholderDrawable) {
                view.setBackground(placeholderDrawable);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // Gets the placeholder as well, because request sets it as the error image too.
                view.setBackground(errorDrawable);
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }
        });
    }

    // ---- frames ----

    /**
     * Decodes every image in a zip file, keyed by the entry's file name without folders. Entries that
     * are not images are left out; an unreadable zip gives the frames read so far.
     */
    public static HashMap<String, Bitmap> loadZipBitmaps(String zipPath) {
        HashMap<String, Bitmap> bitmaps = new HashMap<>();
        if (zipPath == null) {
            return bitmaps;
        }
        try (InputStream in = new FileInputStream(zipPath); ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                String name = entry.getName();
                // For example, "anim/frame_01.png" becomes "frame_01.png"; two entries with the
                // same name in different folders share one key, and the one read later wins.
                int slash = name.lastIndexOf('/');
                if (slash >= 0) {
                    name = name.substring(slash + 1);
                }
                // Decodes from the zip stream, which at this point gives only the bytes of the
                // current entry; when an entry cannot be decoded the result is null and nothing is
                // put into the map.
                Bitmap bitmap = BitmapFactory.decodeStream(zip);
                if (bitmap != null) {
                    bitmaps.put(name, bitmap);
                }
            }
        } catch (IOException e) {
            // Logs the error and goes on, so the frames decoded before it are still returned.
            e.printStackTrace();
        }
        return bitmaps;
    }
}
