package com.ixraro.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import unnamed.BitmapUtil;
import unnamed.InputMethodUtil;

/** Picture bytes and the soft keyboard for the older profile screen. */
public final class CommonUtil {
    /** Set once the user has picked or cropped a new avatar. */
    public static boolean photoSelected;

    private CommonUtil() {
    }

    public static Bitmap bytesToBitmap(byte[] data) {
        return BitmapUtil.decodeBitmap(data);
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        return BitmapUtil.bitmapToBytes(bitmap);
    }

    public static void hideSoftInput(Context context) {
        if (context instanceof Activity) {
            InputMethodUtil.hideSoftInput((Activity) context);
        }
    }
}
