/*
 * Binds each user to a ListRowView that gets an extra add button when it is created, and routes
 * every click in a row to one PositionChangeListener with a view id and the row position. The
 * button is kept in the row's tag so recycled rows reuse it, and notifyMode only changes the
 * button text.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.zzb.R;

import java.util.List;

/**
 * 推荐/附近好友列表：头像、名字、签名和"加好友"按钮。点击通过
 * PositionChangeListener.onItemSwapped(被点的视图 id, 行号) 交给页面
 */
public class GroupedBase<T extends XmppUserBean> extends BaseAdapter {
    public Context context;
    public List<T> users;
    public PositionChangeListener clickListener;
    /** 好友请求列表：按钮显示为"同意" */
    public boolean notifyMode;

    public GroupedBase(Context context, List<T> users) {
        this.context = context;
        this.users = users;
    }

    public void setClickListener(PositionChangeListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setNotifyMode(boolean notifyMode) {
        this.notifyMode = notifyMode;
    }

    /** 页面销毁时断开引用 */
    public void release() {
        clickListener = null;
        context = null;
    }

    @Override
    public int getCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListRowView row;
        Button addButton;
        if (convertView instanceof ListRowView) {
            row = (ListRowView) convertView;
            // The tag set at creation holds the row's own button, so reuse never adds a second
            // one.
            addButton = (Button) row.getTag();
        } else {
            row = new ListRowView(parent.getContext(), false);
            addButton = new Button(parent.getContext());
            addButton.setText("加好友");
            addButton.setId(R.id.bt_addFriend);
            row.addView(addButton);
            row.setTag(addButton);
        }
        // This is set on every bind because a recycled row keeps the text of its last mode.
        addButton.setText(notifyMode ? "同意" : "加好友");
        XmppUserBean user = users.get(position);
        row.bind(user.getNickName(), user.getDescription(), user.getUserHead(), 0);
        row.iconView.setId(R.id.iv_myImg);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Only the button reports bt_addFriend; clicks on the avatar and on the row
                    // itself both report iv_myImg. A new listener on each bind keeps position
                    // current for recycled rows, and after release the null check drops clicks.
                    clickListener.onItemSwapped(v.getId() == R.id.bt_addFriend ? R.id.bt_addFriend : R.id.iv_myImg,
                            position);
                }
            }
        };
        row.setOnClickListener(listener);
        row.iconView.setOnClickListener(listener);
        addButton.setOnClickListener(listener);
        return row;
    }
}
