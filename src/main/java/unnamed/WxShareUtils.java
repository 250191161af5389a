package unnamed;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;

/**
 * Helpers for WeChat share requests.
 */
public class WxShareUtils {
    /** First WeChat SDK level that supports sharing to the moments timeline. */
    private static final int TIMELINE_SUPPORTED_SDK = 0x21020001;

    /** PNG bytes of a (thumbnail) bitmap; recycle frees the bitmap afterwards. */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /** A unique transaction id, e.g. "webpage1718000000000". */
    public static String buildTransaction(String type) {
        return (type == null ? "" : type) + System.currentTimeMillis();
    }

    public static boolean isTimelineSupported(IWXAPI api) {
        return api != null && api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_SDK;
    }
}
