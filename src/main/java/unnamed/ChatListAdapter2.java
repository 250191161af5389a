/*
 * Adapts a list of chat-list beans to rows, each showing the bean's username, last content and
 * head image.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixraro.asmack.bean.XmppChatListBean;

import java.util.List;

/**
 * 搜索结果列表（群或用户）：名字和头像
 */
public class ChatListAdapter2 extends ListItemsAdapter<XmppChatListBean> {
    public ChatListAdapter2(Context context, List<XmppChatListBean> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is already a ListRowView; anything else is
        // replaced by a new row.
        ListRowView row = convertView instanceof ListRowView ? (ListRowView) convertView
                : new ListRowView(context, false);
        XmppChatListBean bean = items.get(position);
        row.bind(bean.getUsername(), bean.getLastContent(), bean.getHeadimg(), 0);
        return row;
    }
}
