/*
 * Base for the long-press menu of one chat message. prepareMenu takes the message at position and
 * fills menuItems by key: 1 delete, 3 report and 4 mute or unmute. LongClickHandler then shows a
 * MessageManagePopup with those entries, and clicks are routed by view id. Deleting updates the
 * local store, the messages list and, for the last message, the conversation's last content before
 * notifying the adapter; copy, report and mute act on currentMessage. prepareMenu must run before
 * a long click, since the popup and every action read menuItems and currentMessage.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.ixraro.asmack.bean.XmppMessageBean;
import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.topic.activity.CYTpoic_Accusation;
import com.ixraro.zzb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class ChatMessageMenu {
    /**
     * Message the menu acts on; set by prepareMenu from messages at position.
     */
    public XmppMessageBean currentMessage;
    /**
     * Entries keyed by action number (1 delete, 3 report, 4 mute or unmute), handed to the popup
     * as its items.
     */
    public HashMap<Integer, String> menuItems;
    /**
     * Own jid, built by prepareMenu as "cyj_" plus the current user's id.
     */
    public String selfJid;
    public MessageManagePopup popupWindow;
    public Handler handler;
    public android.widget.BaseAdapter adapter;
    public List<XmppMessageBean> messages;
    public Activity activity;
    public ViewGroup parentView;
    /**
     * Searched for the own jid followed by ';'; a match enables the mute entry.
     */
    public String roomTag;
    public String conversationId;
    public LongClickHandler longClickHandler;
    /**
     * Index of currentMessage in messages; delete compares it with the list size after removal.
     */
    public int position;
    public List<View> itemViews;


    public ChatMessageMenu(Activity activity, ViewGroup parentView, String roomTag, String conversationId, Handler handler, List<XmppMessageBean> messages, android.widget.BaseAdapter adapter, int position) {
        this.activity = activity;
        this.parentView = parentView;
        this.roomTag = roomTag;
        this.conversationId = conversationId;
        this.handler = handler;
        this.messages = messages;
        this.adapter = adapter;
        this.position = position;
        this.longClickHandler = new LongClickHandler();
        this.itemViews = new ArrayList<>();
    }

    public void prepareMenu() {
        currentMessage = messages.get(this.position);
        selfJid = "cyj_" + GlobalState.currentUser.getCyjId();
        // 来自其他用户发送的消息
        Boolean fromOtherUser = this.isFromOtherUser();
        this.menuItems = new HashMap<>();
        // 删除
        this.menuItems.put(1, "删除");
        // Report and mute entries are added only for messages whose sender is another "cyj_" user.
        if (fromOtherUser) {
            //禁言与解禁状态 1 禁言
            String roomJid = currentMessage.getMessageTo().startsWith("qz") || currentMessage.getMessageTo().startsWith("gh") ? currentMessage.getMessageFrom() : currentMessage.getMessageTo();// 默认聊天室jid
            String jidCyj = this.selfJid + ";";
            // 管理员与群主显示禁言
            if (!roomJid.equals(this.conversationId) && this.roomTag != null && this.roomTag.contains(jidCyj)) {
                if ("1".equals(currentMessage.getUserBean().getMemBanned())) {
                    this.menuItems.put(4, "解禁");
                } else {
                    this.menuItems.put(4, "禁言");
                }
            }
            // 举报
            this.menuItems.put(3, "举报");
        }
    }

    public abstract List<View> createItemViews();

    /*** 点击事件监听*/
    public class LongClickHandler implements View.OnLongClickListener {
        @SuppressLint("NewApi")
        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent;
                switch (v.getId()) {
                    case R.id.bt1_chat:// 删除
                        // 从本地数据库中删除
                        final ChatMessageStore messageStore = new ChatMessageStore(activity);
                        messageStore.deleteMessage(currentMessage.getMessageId(), GlobalState.currentUser.getCyjId(), GameSettings.getLoginRole());
                        messageStore.closeDatabase();
                        messages.remove(currentMessage);
                        final ChatListDao chatListDao = new ChatListDao(activity);
                        String jid = currentMessage.getMessageTo();
                        // After removal, position equal to the new size means the deleted message
                        // was the last one shown, so the conversation entry needs a new last
                        // content. For example, deleting position 4 of 5 messages leaves size 4.
                        if (position == messages.size()) {// 界面中最后一条数据 -> 需要更新列表中的会话数据
                            if (messages.size() == 0) {
                                // With no messages left, the conversation's last content and date
                                // are blanked.
                                chatListDao.updateLastContent(jid, "", "", GlobalState.currentUser.getCyjId(), GameSettings.getLoginRole());
                                // 并没有将列表中的成员数据清空
                            } else {
                                String newContent = "";
                                XmppMessageBean lastBean = messages.get(messages.size() - 1);
                                // Text keeps its content and images and voice get a placeholder;
                                // any other type leaves the content empty.
                                switch (lastBean.getMessageType()) {
                                    case 0: // 文本消息类型
                                        newContent = lastBean.getMessageContent();
                                        break;
                                    case 1: // 图片消息类型
                                        newContent = "[图片]";
                                        break;
                                    case 2: // 语音消息类型
                                        newContent = "[语音]";
                                        break;
                                }
                                String lastDate = String.valueOf(lastBean.getMessageDate());
                                chatListDao.updateLastContent(jid, newContent, lastDate, GlobalState.currentUser.getCyjId(), GameSettings.getLoginRole());
                            }
                        }
                        chatListDao.close();
                        adapter.notifyDataSetChanged();
                        // Message 13 carries the result text back to the handler.
                        handler.obtainMessage(13, "删除成功").sendToTarget();
                        break;
                    case R.id.bt2_chat: // "复制"
                        ClipboardManager cmb = (ClipboardManager) activity
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(currentMessage.getMessageContent());
                        handler.obtainMessage(13, "已复制").sendToTarget();
                        break;
                    case R.id.bt3_chat://"举报"
                        intent = new Intent(activity, CYTpoic_Accusation.class);
                        intent.putExtra("id", GlobalState.currentUser.getCyjId());
                        // A room jid starting with "cyj_" is treated as a one-to-one chat. Both
                        // branches send the part of the sender jid after the first '_', and group
                        // reports also add the room jid.
                        if (GlobalState.currentRoomJid.startsWith("cyj_")) {
                            // 单聊
                            intent.putExtra("jid", currentMessage.getMessageFrom().split("_")[1]);
                            intent.putExtra("type", ConstantValue.imChatComplainType);
                        } else {
                            // 群聊
                            intent.putExtra("jid", currentMessage.getMessageFrom().split("_")[1]);
                            intent.putExtra("compId", GlobalState.currentRoomJid);
                            intent.putExtra("type", ConstantValue.imRoomChatComplainType);
                        }
                        intent.putExtra("compContent", currentMessage.getMessageContent());
                        activity.startActivity(intent);
                        break;
                    case R.id.bt4_chat:
                        try {
                            // Mute and unmute run on the large pool instead of the click thread,
                            // and report back through handler message 11.
                            ThreadPools.getLargePool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    String nickname;
                                    String jid;
                                    HashMap<String, String> nameMap = new HashMap<>();
                                    jid = currentMessage.getMessageFrom();
                                    // The nickname comes from the message's user bean or else the
                                    // ContactManager cache; without either, the action stops with
                                    // a failure message.
                                    if (AppUtils.isEmpty(currentMessage.getUserBean().getNickName())) {
                                        // 从缓存中获取昵称
                                        RoomMember chatUser = ContactManager.getInstance().getEntry(jid);
                                        if (chatUser == null || !AppUtils.isNotEmpty(chatUser.getNickName())) {
                                            // 没有当前禁言用户的昵称能够操作
                                            handler.obtainMessage(
                                                    11,
                                                    "操作失败，请稍候再试").sendToTarget();
                                            return;
                                        } else {
                                            nickname = chatUser.getNickName();
                                            nameMap.put(jid, nickname);
                                        }
                                    } else {
                                        nickname = currentMessage.getUserBean().getNickName();
                                        nameMap.put(jid, nickname);
                                    }
                                    // The current memBanned flag decides the direction. "1"
                                    // unmutes with "unblockM" and anything else mutes with
                                    // "blockM", both for the current room jid plus the MUC domain
                                    // suffix.
                                    if ("1".equals(currentMessage.getUserBean().getMemBanned())) {
                                        // 解禁
                                        // 调用接口
                                        Boolean result = Boolean.valueOf(XmppClient.getInstance().setBlockGroup(GlobalState.lastAccount, nameMap, GlobalState.currentRoomJid + XmppClient.mucDomainSuffix, "unblockM"));
                                        // Only a true result updates the stored member row and the
                                        // in-memory flag, so the next menu shows the opposite
                                        // entry.
                                        if (result) {
                                            RoomMemberDao mDao = new RoomMemberDao(activity);
                                            mDao.updateBanned("0",
                                                    jid, GlobalState.currentRoomJid);
                                            mDao.close();
                                            // 调用对外接口并且成功后更新群成员列表
                                            currentMessage.getUserBean().setMemBanned("0");
                                            handler.obtainMessage(11, "解禁成功").sendToTarget();
                                        }
                                    } else {
                                        // 禁言
                                        Boolean result = Boolean.valueOf(XmppClient.getInstance().setBlockGroup(GlobalState.lastAccount, nameMap, GlobalState.currentRoomJid + XmppClient.mucDomainSuffix, "blockM"));
                                        if (result) {
                                            RoomMemberDao mDao = new RoomMemberDao(activity);
                                            mDao.updateBanned("1",
                                                    jid, GlobalState.currentRoomJid);
                                            mDao.close();
                                            // 调用对外接口并且成功后更新群成员列表
                                            currentMessage.getUserBean().setMemBanned("1");
                                            handler.obtainMessage(11, "禁言成功").sendToTarget();
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                // Dismissed after every entry, including mute, whose work may still be running on
                // the pool.
                popupWindow.dismiss();
            }
        };

        @Override
        public boolean onLongClick(View v) {
            // Each long press builds a new popup from the menuItems prepared at that moment.
            InputMethodUtil.hideSoftInput(activity);
            popupWindow = new MessageManagePopup(activity, clickListener, null, getMenuItems(ChatMessageMenu.this));
            popupWindow.setAnimationStyle(R.style.PopupAnimation);
            popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
            // Returning true consumes the long press, so no click is delivered after it.
            return true;
        }
    }

    public static HashMap getMenuItems(ChatMessageMenu menu) {
        return menu.menuItems;
    }

    // 判断消息是否来自除本人外的其他用户
    public final Boolean isFromOtherUser() {
        String jid = currentMessage.getMessageFrom();
        // Only jids containing "cyj_" that differ from selfJid count as other users; senders
        // without that marker return false.
        if (jid.contains("cyj_") && !selfJid.equals(jid)) {
            return true;
        }
        return false;
    }

    /**
     * Adds or replaces an entry; menuItems is created by prepareMenu, which must run first.
     */
    public void addMenuItem(int key, String value) {
        this.menuItems.put(key, value);
    }
}
