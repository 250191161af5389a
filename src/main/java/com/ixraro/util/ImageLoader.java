package com.ixraro.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.DecodeFormat;

/** Loads pictures for one screen in the pixel format it was made with (see UiHelper.IMAGE_CONFIG). */
public class ImageLoader {
    public final Context context;
    public final Bitmap.Config config;

    public ImageLoader(Context context, Bitmap.Config config) {
        this.context = context;
        this.config = config;
    }

    /** Shows url in view, the placeholder while loading and on failure; round cuts it to a circle. */
    public void display(String url, ImageView view, boolean round, int placeholder, String type) {
        if (!unnamed.ImageLoader.canLoad(context) || view == null) {
            return;
        }
        DecodeFormat format = config == Bitmap.Config.RGB_565 ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888;
        if (round) {
            unnamed.ImageLoader.request(context, url, placeholder).format(format).circleCrop().into(view);
        } else {
            unnamed.ImageLoader.request(context, url, placeholder).format(format).into(view);
        }
    }
}
