package unnamed;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;

/**
 * Helpers for WeChat share requests.
 */
public class WxShareUtil {

    /** First WeChat version that can share to Moments. */
    public static final int TIMELINE_SUPPORTED_SDK_INT = 0x21020001;

    /** A transaction id unique to this request, e.g. "webpage1700000000000". */
    public static String buildTransaction(String type) {
        return (type == null ? "" : type) + System.currentTimeMillis();
    }

    /** PNG bytes of the bitmap (null for a null bitmap); with needRecycle the bitmap is recycled. */
    public static byte[] toByteArray(Bitmap bitmap, boolean needRecycle) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }
        return output.toByteArray();
    }

    public static boolean isTimelineSupported(IWXAPI api) {
        return api != null && api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_SDK_INT;
    }
}
