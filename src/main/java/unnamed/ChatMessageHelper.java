/*
 * A thin static and instance layer over BitUtils for chat: preference reads and writes,
 * server-corrected time, pending one-key data, emoji tables built from a bit mask, and friend-list
 * refresh. Most static methods forward straight to an inherited helper. A single shared instance
 * holds a context for the one instance method, which starts a friend refresh.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

import io.reactivex.Observable;

/**
 * 聊天消息用的工具方法（解析、偏好存取、回执、通知），大部分实现在 BitUtils 中
 */
public class ChatMessageHelper extends BitUtils {

    /**
     * Created lazily by getInstance; the context of the first caller is the one kept for every
     * later caller.
     */
    public static ChatMessageHelper instance;

    public Context context;

    public ChatMessageHelper(Context context) {
        // Prefers the application context and falls back to the given one when that is null, so
        // the shared instance need not keep an Activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized ChatMessageHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ChatMessageHelper(context);
        }
        return instance;
    }

    /**
     * 从服务器重新取好友列表，成功后 fetchFriendList 会记下 IM_RefreshPhoneFriend_Time
     */
    public void requestChatHistory() {
        // Subscribes only to start the refresh; the emitted result is discarded.
        refreshFriends(context).subscribe(result -> {
        });
    }

    /** 按服务器时间校正后的当前时间（毫秒） */
    public static long currentTimeMillis() {
        return getServerTime();
    }

    public static void put(Context context, String key, Object value) {
        putPref(context, key, value);
    }

    public static String getString(Context context, String key) {
        return getStringPref(context, key);
    }

    public static long getLong(Context context, String key) {
        return getLongPref(context, key);
    }

    public static int getInt(Context context, String key) {
        return getIntPref(context, key);
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolPref(context, key);
    }

    /** 一键验证中等待处理的数据 */
    public static Object getPendingMessage(Context context) {
        return loadOneKeyData(context);
    }

    public static void savePendingMessage(Context context, Object obj) {
        saveOneKeyData(context, obj);
    }

    /** 付费表情的开通位转为可用表情表 */
    public static HashMap<Integer, String> toFlag(int bits) {
        return emojiMapFromBits(bits);
    }

    public static Observable<Boolean> syncFriends(Context context) {
        return refreshFriends(context);
    }
}
