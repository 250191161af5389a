/*
 * Wraps an image-loading engine with one entry point that turns a cache mode and an int into
 * DisplayImageOptions. loadImage picks a branch for the enum value and sets memory and disk
 * caching to match. It adds placeholder images only when the int is positive and applies the fade
 * and rounding displayers. It then builds the options and forwards everything through load to the
 * ImageEngine singleton, with both listeners null.
 */
package deer.milu.android.image;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import unnamed.ImageEngine;

public class MImageLoader {
    /**
     * Each constant selects which caches the builder enables: none turns both off, only_mem
     * enables memory only, only_disk enables disk only, and mem_disk enables both.
     */
    public static enum ImageLoaderType {
        none, only_mem, only_disk, mem_disk
        ;
    }

    /**
     * Passes 0, which takes the else branch in every case, so no placeholder images are set.
     */
    public static void loadImage(String imageUrl, ImageView iv, ImageLoaderType imageLoaderType) {
        loadImage(imageUrl, iv, imageLoaderType, 0);
    }

    /**
     * A positive animDuration reaches only the three showImage calls, which in Universal Image
     * Loader take drawable resource ids; the fade time stays fixed at 100 milliseconds in each
     * branch.
     */
    public static void loadImage(String imageUrl, ImageView iv, ImageLoaderType imageLoaderType, int animDuration) {
        DisplayImageOptions.Builder bu = null;

        // Switching on a null imageLoaderType throws NullPointerException before any builder is
        // made.
        switch (imageLoaderType) {
            case none:
                // Example: only_disk with 5 takes the first branch, so 5 becomes the resource id
                // for the loading, empty-URI and failure images, with memory caching off and disk
                // caching on; with 0 or a negative value those three calls are skipped and the
                // rest is identical.
                if (animDuration > 0) {
                    bu = new DisplayImageOptions.Builder();
                    bu.showImageOnLoading(animDuration);
                    bu.showImageForEmptyUri(animDuration);
                    bu.showImageOnFail(animDuration);
                    bu.cacheInMemory(false);// 内存
                    bu.cacheOnDisk(false);// 磁盘

                    bu.displayer(new FadeInBitmapDisplayer(100));
                    // Clears the target view before each load, so a reused ImageView does not keep
                    // showing its old bitmap while the new one arrives.
                    bu.resetViewBeforeLoading(true);
                    bu.displayer(new FadeInBitmapDisplayer(100));
                    // displayer is called three times in every branch, and RoundedBitmapDisplayer(0) is
                    // always the last one set.
                    bu.displayer(new RoundedBitmapDisplayer(0));
                } else {
                    bu = new DisplayImageOptions.Builder();
                    bu.cacheInMemory(false);// 内存
                    bu.cacheOnDisk(false);// 磁盘

                    bu.displayer(new FadeInBitmapDisplayer(100));
                    bu.resetViewBeforeLoading(true);
                    bu.displayer(new FadeInBitmapDisplayer(100));
                    // A corner radius of 0 pixels leaves the corners square.
                    bu.displayer(new RoundedBitmapDisplayer(0));
                }
                break;
            case only_mem:
                if (animDuration > 0) {
                    bu = new DisplayImageOptions.Builder();
                    bu.showImageOnLoading(animDuration);
                    bu.showImageForEmptyUri(animDuration);
                    bu.showImageOnFail(animDuration);
                    bu.cacheInMemory(true);// 内存
                    bu.cacheOnDisk(false);// 磁盘

                    bu.displayer(new FadeInBitmapDisplayer(100));
                    bu.resetViewBeforeLoading(true);
                    bu.displayer(new FadeInBitmapDisplayer(100));
                    bu.displayer(new RoundedBitmapDisplayer(0));
                } else {
                    bu = new DisplayImageOptions.Builder();
                    bu.cacheInMemory(true);// 内存
                    bu.cacheOnDisk(false);// 磁盘

                    bu.displayer(new FadeInBitmapDisplayer(100));
                    bu.resetViewBeforeLoading(true);
                    bu.displayer(new FadeInBitmapDisplayer(100));
                    bu.displayer(new RoundedBitmapDisplayer(0));
                }
                break;
            case only_disk:
                if (animDuration > 0) {
                    bu = new DisplayImageOptions.Builder();
                    bu.showImageOnLoading(animDuration);
                    bu.showImageForEmptyUri(animDuration);
                    bu.showImageOnFail(animDuration);
                    bu.cacheInMemory(false);// 内存
                    bu.cacheOnDisk(true);// 磁盘

                    bu.displayer(new FadeInBitmapDisplayer(100));
                    bu.resetViewBeforeLoading(true);
                    bu.displayer(new FadeInBitmapDisplayer(100));
                    bu.displayer(new RoundedBitmapDisplayer(0));
                } else {
                    bu = new DisplayImageOptions.Builder();
                    bu.cacheInMemory(false);// 内存
                    bu.cacheOnDisk(true);// 磁盘

                    bu.displayer(new FadeInBitmapDisplayer(100));
                    bu.resetViewBeforeLoading(true);
                    bu.displayer(new FadeInBitmapDisplayer(100));
                    bu.displayer(new RoundedBitmapDisplayer(0));
                }
                break;
            case mem_disk:
                if (animDuration > 0) {
                    bu = new DisplayImageOptions.Builder();
                    bu.showImageOnLoading(animDuration);
                    bu.showImageForEmptyUri(animDuration);
                    bu.showImageOnFail(animDuration);
                    bu.cacheInMemory(true);// 内存
                    bu.cacheOnDisk(true);// 磁盘

                    bu.displayer(new FadeInBitmapDisplayer(100));
                    bu.resetViewBeforeLoading(true);
                    bu.displayer(new FadeInBitmapDisplayer(100));
                    bu.displayer(new RoundedBitmapDisplayer(0));
                } else {
                    bu = new DisplayImageOptions.Builder();
                    bu.cacheInMemory(true);// 内存
                    bu.cacheOnDisk(true);// 磁盘

                    bu.displayer(new FadeInBitmapDisplayer(100));
                    bu.resetViewBeforeLoading(true);
                    bu.displayer(new FadeInBitmapDisplayer(100));
                    bu.displayer(new RoundedBitmapDisplayer(0));
                }
                break;
            // All four constants are handled above, so no value reaches here; this is the only
            // path that leaves bu null.
            default:
                break;
        }

        // ImageViewAware wraps iv for the engine; options are null only if bu was never created,
        // and both listener arguments are null.
        load(imageUrl, new ImageViewAware(iv), bu ==
                null ?
                null :
                bu.build(), null,
                null);
    }

    public static void load(String uri, ImageAware imageAware, DisplayImageOptions options, ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        // Forwards to the ImageEngine singleton, passing null in the fourth position, between
        // options and listener.
        ImageEngine.getInstance().displayImage(uri, imageAware, options, null, listener, progressListener);
    }
}
