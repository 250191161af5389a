/*
 * Reads and writes two values in the private "bbs_settings" preferences file: a message reminder
 * flag that defaults to false and an int image mode that defaults to 0. Writes use apply, which
 * queues them asynchronously instead of committing before the method returns.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 论坛本地设置：消息提醒开关和无图模式（1 为不加载帖子图片）
 */
public class MessageSettings {

    public static final String PREFS = "bbs_settings";
    public static final String KEY_MESSAGE_REMIND = "message_remind";
    public static final String KEY_IMAGE_MODE = "image_mode";

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isMessageRemind(Context context) {
        return prefs(context).getBoolean(KEY_MESSAGE_REMIND, false);
    }

    public static void setMessageRemind(Context context, boolean remind) {
        prefs(context).edit().putBoolean(KEY_MESSAGE_REMIND, remind).apply();
    }

    public static int getImageMode(Context context) {
        return prefs(context).getInt(KEY_IMAGE_MODE, 0);
    }

    public static void setImageMode(Context context, int mode) {
        prefs(context).edit().putInt(KEY_IMAGE_MODE, mode).apply();
    }
}
