/*
 * Serves two lists from one class. The MyFragmentBean constructor fills entries, and whenever
 * entries is non-null the count, items and views come from it; otherwise messages drive the list.
 * Message rows are built fresh on every getView without reusing convertView. Types 1000, 1001 and
 * 2000 become a centred notice; other messages become a vertical layout aligned by sender, topped
 * by the sender's name in group chats, holding a ChatContentView for text, image or voice. The
 * owner and admin sets label names, and adminTags plus one owner are handed to each content view;
 * release drops the activity, handler and voice player.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.asmack.bean.XmppMessageBean;
import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.zzb.selfview.ChatContentView;
import com.ixraro.zzb.bean.MyFragmentBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 两种列表的适配器：
 * 聊天消息列表（单聊 "chat"、群聊 "groupChat"）：每行是发送者名字和一个 ChatContentView，
 * 文字、图片、语音分别由它生成；系统通知类消息居中显示。
 * "我的消息"入口列表（MyFragmentBean）：图标、名字、未读数
 */
public class MessageAdapter extends BaseAdapter {
    /**
     * These values equal the raw message types, so contentTypeOf returns 1 and 2 unchanged and
     * maps every other type to text.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VOICE = 2;

    public Context context;
    public Activity activity;
    public List<XmppMessageBean> messages;
    public List<MyFragmentBean> entries;
    public String chatType;
    public ChatOptions voicePlayer;
    public String chatJid;
    public String roomId;
    public Handler handler;
    public String chatName;
    /** 向前加载的历史消息条数，用于保持列表位置 */
    public int positionOffset;
    public int loadedCount;
    /** 群主和管理员的 jid，名字旁显示身份 */
    public final Set<String> owners = new HashSet<String>();
    public final Set<String> admins = new HashSet<String>();

    public MessageAdapter(Activity activity, List<XmppMessageBean> messages, String chatType,
                          ChatOptions voicePlayer, String chatJid, String roomId, Handler handler, String chatName) {
        this.activity = activity;
        this.context = activity;
        this.messages = messages;
        this.chatType = chatType;
        this.voicePlayer = voicePlayer;
        this.chatJid = chatJid;
        this.roomId = roomId;
        this.handler = handler;
        this.chatName = chatName;
    }

    public MessageAdapter(Context context, List<MyFragmentBean> entries) {
        this.context = context;
        this.entries = entries;
    }

    public void addOwner(String jid) {
        owners.add(jid);
    }

    /** 群主和管理员的 jid，每个后跟 ";"（如 "cyj_1;cyj_2;"），长按菜单据此给出禁言项 */
    public String adminTags = "";

    /** 管理员 jid 列表（以 ";" 或 "," 分隔） */
    public void setAdminList(String adminList) {
        admins.clear();
        // adminTags keeps the raw string, separators included, while admins receives the split and
        // trimmed jids.
        adminTags = adminList == null ? "" : adminList;
        if (!TextUtils.isEmpty(adminList)) {
            // Splits on either "," or ";". "cyj_1;cyj_2;" gives "cyj_1" and "cyj_2" because split
            // drops trailing empty strings; an inner empty piece such as the one in "a;;b" is
            // skipped by the check below.
            for (String jid : adminList.split("[,;]")) {
                if (!TextUtils.isEmpty(jid.trim())) {
                    admins.add(jid.trim());
                }
            }
        }
    }

    public boolean isGroupChat() {
        return "groupChat".equals(chatType);
    }

    public void release() {
        activity = null;
        handler = null;
        voicePlayer = null;
    }

    @Override
    public int getCount() {
        // Entry mode takes precedence over messages whenever entries is set.
        if (entries != null) {
            return entries.size();
        }
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return entries != null ? entries.get(position) : messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** 系统通知类消息没有发送者，居中显示 */
    public static boolean isNotice(XmppMessageBean message) {
        int type = message.getMessageType();
        return type == 1000 || type == 1001 || type == 2000;
    }

    public static int contentTypeOf(XmppMessageBean message) {
        switch (message.getMessageType()) {
            case TYPE_IMAGE:
                return TYPE_IMAGE;
            case TYPE_VOICE:
                return TYPE_VOICE;
            default:
                return TYPE_TEXT;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (entries != null) {
            return getEntryView(position, convertView);
        }
        XmppMessageBean message = messages.get(position);
        if (isNotice(message)) {
            TextView notice = new TextView(context);
            notice.setGravity(Gravity.CENTER);
            // 8 dp converted to pixels with the screen density; message rows below use 6 dp.
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            notice.setPadding(pad, pad, pad, pad);
            ContactUtil.showText(context, message.getMessageContent(), notice, false);
            return notice;
        }
        boolean fromOther = message.isFrom();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        // Messages from others align to the start and the user's own messages to the end.
        row.setGravity(fromOther ? Gravity.START : Gravity.END);
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);

        // The sender name appears only on other people's messages in a group chat.
        if (isGroupChat() && fromOther) {
            TextView nameView = new TextView(context);
            nameView.setText(senderName(message));
            row.addView(nameView);
        }
        ChatContentView content = new ChatContentView(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        // In a room the bubble's menu needs the admins' tags and the owner (who may not be banned).
        content.setup(activity, parent, isGroupChat() ? adminTags : chatJid,
                isGroupChat() ? (owners.isEmpty() ? "" : owners.iterator().next()) : chatName,
                handler, messages, this, voicePlayer);
        // The last argument is 0 for a message from someone else and 1 for the user's own message.
        content.rebuildContent(contentTypeOf(message), position, fromOther ? 0 : 1);
        row.addView(content);
        return row;
    }

    public String senderName(XmppMessageBean message) {
        String name = null;
        XmppUserBean user = message.getUserBean();
        if (user != null) {
            name = user.getNickName();
        }
        if (TextUtils.isEmpty(name)) {
            RoomMember cached = ContactManager.getInstance().getEntry(message.getMessageFrom());
            // With no nickname and no cached contact, the raw sender jid is shown.
            name = cached != null ? cached.getName() : message.getMessageFrom();
        }
        String from = message.getMessageFrom();
        // Owner is checked first, so a jid in both sets is labelled only as owner.
        if (owners.contains(from)) {
            name = name + "（群主）";
        } else if (admins.contains(from)) {
            name = name + "（管理员）";
        }
        return name;
    }

    public View getEntryView(int position, View convertView) {
        // Reuses convertView only when it is a ListRowView, otherwise builds a row without a check
        // box state.
        ListRowView row = convertView instanceof ListRowView ? (ListRowView) convertView
                : new ListRowView(context, false);
        MyFragmentBean entry = entries.get(position);
        // The unread count shows only when positive: 3 becomes "3", 0 gives null.
        row.bind(entry.getName(), entry.getNewRed() > 0 ? String.valueOf(entry.getNewRed()) : null, null, entry.getIcon());
        return row;
    }
}
