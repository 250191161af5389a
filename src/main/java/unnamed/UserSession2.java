/*
 * Holds process-wide session state in static fields that other classes read and assign directly,
 * such as the logged-in user, the current group chat and per-room chat objects. ContactManager
 * treats a null currentUser as no logged-in user and skips per-user loading. registerRoom indexes
 * each MultiUserChat by its room address without the part after the slash.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;

import com.ixraro.asmack.bean.XmppMessageBean;
import com.ixraro.zzb.bean.CyjUserBean;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class UserSession2 {

    public static CyjUserBean currentUser;

    public static MultiUserChat currentRoom;
    public static String currentRoomJid;// 当前群聊房间

    public static ChatManager chatManager = null;

    public static boolean isInitialized;

    public static int pendingCount;
    public static String currentNickname;


    public static Map<String,MultiUserChat> roomChats = new HashMap<>();

    public static Map<String,String> nameMap = new java.util.concurrent.ConcurrentHashMap<>();

    static {
        new HashMap<>();
    }

    public static boolean notifyEnabled = true;
    public static int unreadCount;
    public static Map<String,ImageLoader2.DownloadTask> chatListeners = new java.util.concurrent.ConcurrentHashMap<>();
    public static DisplayMetrics displayMetrics = android.content.res.Resources.getSystem().getDisplayMetrics();

    public static HashMap<String, XmppMessageBean> forwardMsg=new HashMap<>();

    public static String lastJid = "";
    public static String lastAccount = "";
    public static Intent driver = null;

    public static Boolean isLoggedOut = false;

    /**
     * Ignores null. For a room address like room@conf/nick the key is room@conf, and a later chat
     * for the same room replaces the earlier one.
     */
    public static void registerRoom(Context context, MultiUserChat multiUserChat){
        if (null==multiUserChat){
            return;
        }
        String roomJid = multiUserChat.getRoom().split("/")[0];
        roomChats.put(roomJid, multiUserChat);
    }

}
