/*
 * Collects incoming messages into one NewSessionBean per JID, then turns that map into chat-list
 * items, notifications and broadcasts. Messages go in through addMessage or addMessages, which
 * create a session on the first message for a JID and append later ones. updateChatLists,
 * sendNotices and broadcastUnread each walk the same map. clearAll releases every session and
 * empties it. The class itself has no synchronization.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.asmack.bean.NewSessionBean;
import com.ixraro.asmack.bean.XmppChatListBean;
import com.ixraro.asmack.bean.XmppMessageBean;
import com.ixraro.entity.event.comm.RefreshIMMsgCountEvent;
import com.ixraro.zzb.application.CYSecurity_Application;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NewSessionManager {

    /**
     * Keyed by message JID; HashMap allows a null key, which is why the loops below skip null.
     */
    public Map<String, NewSessionBean> sessions;

    public NewSessionManager() {
        sessions = new HashMap<>();
    }

    public void addMessage(XmppMessageBean bean) {
        // A JID not seen before starts a new session from this message; a later message with the
        // same JID is added to that session.
        NewSessionBean newSessionBean = sessions.get(bean.getJid());
        if (newSessionBean == null) {
            newSessionBean = new NewSessionBean(bean);
            sessions.put(bean.getJid(), newSessionBean);
        } else {
            newSessionBean.putNewMsg(bean);
        }
    }

    public Map<String, NewSessionBean> getSessions() {
        return sessions;
    }

    /**
     * 初始化所有会话的聊天列表项
     */
    public void updateChatLists() {
        Iterator<String> iterator = sessions.keySet().iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (next == null) {
                continue;
            }
            String key = next.toString();
            NewSessionBean sessionBean = sessions.get(key);
            if (sessionBean != null) {
                sessionBean.initChatListBean();
                // Sessions whose members changed queue their JID with ContactManager.
                if (sessionBean.getMemberChanged()) {
                    ContactManager.getInstance().enqueueDeferrable(sessionBean.getJid());
                }
            }
        }
    }

    public void sendNotices() {
        Iterator<String> iterator = sessions.keySet().iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (next == null) {
                continue;
            }
            String key = next.toString();
            NewSessionBean sessionBean = sessions.get(key);
            if (sessionBean == null) {
                continue;
            }
            // A session for the open room is notified only for notice types 10 and 11. For
            // example, type 5 in the current room is skipped, while type 10 still notifies.
            boolean isCurrentRoom = key.equals(GlobalState.currentRoomJid);
            boolean otherNoticeType = sessionBean.getNoticeType() != 10 && sessionBean.getNoticeType() != 11;
            if (isCurrentRoom && otherNoticeType) {
                continue;
            }

            if (NotifyConfig.getInstance().hasTopFlag(key)) {
                continue;
            }

            // Type 1000 and every negative type never produce a notification.
            if (sessionBean.getNoticeType() == 1000 || sessionBean.getNoticeType() < 0) {
                continue;
            }

            // With no chat-list item, all JID checks below are bypassed and the notification is
            // shown.
            XmppChatListBean chatListBean = sessionBean.getChatListBean();
            if (chatListBean != null) {
                String jidFrom = chatListBean.getJidFrom();
                // For a sender JID starting "tl_", no notification is shown if the sender is a
                // friend or a known room name.
                if (!TextUtils.isEmpty(jidFrom) && jidFrom.startsWith("tl_")) {
                    boolean hasFriend = ContactManager.getInstance().isFriendAfterRefresh(jidFrom);
                    boolean roomName = GlobalState.roomNames.containsKey(jidFrom);
                    boolean flag = hasFriend || roomName;
                    String jidUser = chatListBean.getJid().split("@")[0];
                    if (!ContactManager.getInstance().isFriendAfterRefresh(jidUser)) {
                        GlobalState.roomNames.containsKey(jidUser);
                    }
                    if (flag) {
                        continue;
                    }
                }

                boolean skip;
                String jid = chatListBean.getJid();
                // Because && binds tighter than ||, game 3 skips when the JID is non-empty and not
                // zero-suffixed, or when the login role differs from the JID's second segment.
                // Other games skip only non-empty zero-suffixed JIDs.
                if (GameSettings.getGameId() == 3) {
                    skip = !TextUtils.isEmpty(jid) && !AppUtils.isZeroSuffixed(jid)
                            || !TextUtils.equals(GameSettings.getLoginRole(), AppUtils.splitAndGet(jid, 1));
                } else {
                    skip = !TextUtils.isEmpty(jid) && AppUtils.isZeroSuffixed(jid);
                }

                if (skip) {
                    continue;
                }

            }
            ChatMessageHelper.showNotification(sessionBean.getNoticeWord(), CYSecurity_Application.getAppInstance(), null, sessionBean.getNoticeType(), sessionBean.getExtendValue(), sessionBean.getChatListBean());
        }
    }

    public void addMessages(List<XmppMessageBean> ls) {
        for (int i = 0, size = ls.size(); i < size; i++) {
            addMessage(ls.get(i));
        }
    }

    /**
     * 发送新消息广播。
     */
    public void broadcastUnread(boolean peers, boolean groups) {
        // The two chat-list broadcasts go out only when at least one session exists, and only for
        // the kinds the flags select.
        if (sessions.size() > 0) {
            if (peers) {
                Intent intent = new Intent();
                intent.setAction("com.ixraro.asmack.chatlist");
                intent.putExtra("ChatMsg", true);
                LocalBroadcastManager.getInstance(CYSecurity_Application.getAppInstance()).sendBroadcast(intent);

            }

            if (groups) {

                Intent intent = new Intent();
                intent.setAction("com.ixraro.asmack.chatlist.hj");
                intent.putExtra("ChatMsg", true);
                LocalBroadcastManager.getInstance(CYSecurity_Application.getAppInstance()).sendBroadcast(intent);
            }
        }

        // This runs even with no sessions: then no session matches the current room, and the
        // EventBus refresh event is posted instead.
        NewSessionBean bean = sessions.get(GlobalState.currentRoomJid);

        if (bean != null) {

            Intent intent = new Intent();
            intent.setAction("com.ixraro.asmack.message");
            // A clone of the session is sent, not the object held in the map.
            intent.putExtra("message", bean.clone());
            LocalBroadcastManager.getInstance(CYSecurity_Application.getAppInstance()).sendBroadcast(intent);
        } else {
            EventBus.getDefault().post(new RefreshIMMsgCountEvent());
        }
    }

    public void clearAll() {
        Iterator<String> iterator = sessions.keySet().iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (next == null) {
                continue;
            }
            String key = next.toString();
            NewSessionBean sessionBean = sessions.get(key);
            if (sessionBean != null) {
                // Each session is cleaned up before the map is cleared; after this the manager
                // holds no sessions.
                sessionBean.clearUp();
            }
        }
        sessions.clear();
    }
}
