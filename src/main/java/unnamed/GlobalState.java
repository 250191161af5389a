/*
 * Adds chat-module statics to those inherited from UserSession2 and caches one Chat per user jid,
 * bound to the chatManager current when it was created.
 */
package unnamed;

import android.content.Intent;

import com.ixraro.asmack.bean.XmppMessageBean;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 聊天模块的全局状态。当前用户、当前会话、已加入的群等与 UserSession2 共用同一份
 * （继承其静态字段），这里补充其余的状态
 */
public class GlobalState extends UserSession2 {

    /** 登录 XMPP 用的用户名 */
    public static String userName;
    /** XMPP 服务器域名 */
    public static String domain = XmppClient.serverDomain;

    public static Intent serviceIntent;

    public static boolean loginExpired;
    public static boolean justKickedOff;
    public static boolean reconnectDisabled;
    public static int reconnectCount;

    /** 群 jid -> 我在群里的名字 */
    public static Map<String, String> roomNames = UserSession2.nameMap;
    /** 已发出、等待服务器回执的消息，以 packetId 为键 */
    public static Map<String, XmppMessageBean> pendingMessages = new ConcurrentHashMap<String, XmppMessageBean>();

    private static final Map<String, Chat> userChats = new ConcurrentHashMap<String, Chat>();
    private static ChatManager userChatsOwner;

    /**
     * 取与某用户的单聊会话，没有时新建
     */
    public static synchronized Chat getUserChat(String userJid) {
        // Without a chatManager, the method returns null and caches nothing.
        if (chatManager == null) {
            return null;
        }
        // The cache belongs to one ChatManager; once chatManager is replaced, chats created by the
        // old one are dropped, so none of them is returned.
        if (userChatsOwner != chatManager) {
            userChats.clear();
            userChatsOwner = chatManager;
        }
        // The method is synchronized, so the lookup and the creation run as one step and two
        // callers cannot create two chats for the same jid.
        Chat chat = userChats.get(userJid);
        if (chat == null) {
            // The chat is created without a message listener.
            chat = chatManager.createChat(userJid, null);
            userChats.put(userJid, chat);
        }
        return chat;
    }
}
