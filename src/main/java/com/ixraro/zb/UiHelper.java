package com.ixraro.zb;

import android.graphics.Bitmap;

/** Display settings shared by the older screens. */
public final class UiHelper {
    /** Pixel format for loaded pictures: 565 halves the memory of photos and avatars. */
    public static final Bitmap.Config IMAGE_CONFIG = Bitmap.Config.RGB_565;

    private UiHelper() {
    }
}
