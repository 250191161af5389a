/*
 * Builds a fresh view for each message on every getView call and ignores convertView. Notices
 * become a centred TextView, and other messages become a row aligned by side that holds a
 * ChatHJContentView. Each content view receives the whole message list and this adapter, and is
 * rebuilt for its own position.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.asmack.bean.XmppMessageBean;
import com.ixraro.zzb.selfview.ChatHJContentView;

import java.util.List;

/**
 * 怀旧游戏一对一聊天的消息列表：每条消息由 ChatHJContentView 生成气泡，系统通知居中显示
 */
public class HJCallback extends BaseAdapter {
    public Activity activity;
    public List<XmppMessageBean> messages;
    public String chatType;
    public String myJid;
    public String roomId;
    public Handler handler;
    public String chatName;
    /** 向前加载的历史消息条数 */
    public int prependedCount;

    public HJCallback(Activity activity, List<XmppMessageBean> messages, String chatType, String myJid,
                      String roomId, Handler handler, String chatName) {
        this.activity = activity;
        this.messages = messages;
        this.chatType = chatType;
        this.myJid = myJid;
        this.roomId = roomId;
        this.handler = handler;
        this.chatName = chatName;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        XmppMessageBean message = messages.get(position);
        // Six dp in pixels; with density 3 that is 18 px on every side of the notice or row.
        int pad = (int) (6 * activity.getResources().getDisplayMetrics().density);
        // Notices are checked first, so they never reach the bubble path and take no side.
        if (MessageAdapter.isNotice(message)) {
            TextView notice = new TextView(activity);
            notice.setGravity(Gravity.CENTER);
            notice.setPadding(pad, pad, pad, pad);
            ContactUtil.showText(activity, message.getMessageContent(), notice, false);
            return notice;
        }
        LinearLayout row = new LinearLayout(activity);
        // Incoming messages (isFrom) sit at the start edge and own messages at the end.
        row.setGravity(message.isFrom() ? Gravity.START : Gravity.END);
        row.setPadding(pad, pad, pad, pad);
        ChatHJContentView content = new ChatHJContentView(activity, null);
        content.setup(activity, parent, myJid, chatName, handler, messages, this);
        // The last argument is 0 for incoming and 1 for own messages, matching the row's
        // alignment.
        content.rebuildContent(0, position, message.isFrom() ? 0 : 1);
        row.addView(content);
        return row;
    }
}
