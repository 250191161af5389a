package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Opens a QQ chat with a number (the reward service's QQ). */
public final class QqUtil {

    private QqUtil() {
    }

    public static void openQq(Activity activity, String qq) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq)));
        } catch (Exception e) {
            ToastUtil.show("请先安装QQ");
        }
    }
}
