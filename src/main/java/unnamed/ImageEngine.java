/*
 * Lazily starts the universal-image-loader singleton with its default configuration and then
 * passes each display request to it. A context is needed only for that first start; it comes from
 * the target's view or else from the app context.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * The universal-image-loader engine, set up with its default configuration the first time an image is
 * shown.
 */
public class ImageEngine {

    /**
     * One instance shared by every caller; it holds no state of its own, and the loader singleton
     * carries the real state.
     */
    public static final ImageEngine INSTANCE = new ImageEngine();

    public static ImageEngine getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two threads showing their first image at the same moment cannot both
     * call init.
     */
    public synchronized void ensureInit(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        // With a null context nothing is initialised, and the display call below still runs.
        if (!loader.isInited() && context != null) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    public void displayImage(String uri, ImageAware imageAware, DisplayImageOptions options, ImageSize targetSize,
                             ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        View view = imageAware == null ? null : imageAware.getWrappedView();
        // A view-less target, or a null one, falls back to the app-wide context.
        Context context = view != null ? view.getContext() : AppContext.getInstance().getContext();
        ensureInit(context);
        ImageLoader.getInstance().displayImage(uri, imageAware, options, targetSize, listener, progressListener);
    }
}
