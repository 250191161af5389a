package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixraro.asmack.bean.XmppChatListBean;

import java.util.List;

/**
 * 搜索结果列表（群或用户）：名字和头像
 */
public class ChatListAdapter2 extends BaseAdapter {
    public final Context context;
    public final List<XmppChatListBean> items;

    public ChatListAdapter2(Context context, List<XmppChatListBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListRowView row = convertView instanceof ListRowView ? (ListRowView) convertView
                : new ListRowView(context, false);
        XmppChatListBean bean = items.get(position);
        row.bind(bean.getUsername(), bean.getLastContent(), bean.getHeadimg(), 0);
        return row;
    }
}
