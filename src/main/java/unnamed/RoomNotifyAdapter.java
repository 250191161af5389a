/*
 * Lists room notification messages as rows. Each row shows a title, the message text without
 * markup and an avatar, with a "查看" button on the right. The title and avatar come from
 * ContactManager's entry for the message's recipient, and when there is no entry the title is the
 * raw recipient and there is no avatar. Rows are recycled, and the button is kept in the row's tag
 * so a reused row finds it again.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixraro.asmack.bean.XmppMessageBean;
import com.ixraro.zzb.R;

import java.util.List;

/**
 * 群通知列表：通知内容和"查看"按钮。点击通过 PositionChangeListener.onItemSwapped(视图 id, 行号) 交给页面
 */
public class RoomNotifyAdapter extends ListItemsAdapter<XmppMessageBean> {
    public PositionChangeListener clickListener;

    public RoomNotifyAdapter(Context context, List<XmppMessageBean> messages) {
        super(context, messages);
    }

    public void setClickListener(PositionChangeListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListRowView row;
        Button button;
        // A recycled row already holds its button in its tag, so the button is created and added
        // only for a new row.
        if (convertView instanceof ListRowView) {
            row = (ListRowView) convertView;
            button = (Button) row.getTag();
        } else {
            row = new ListRowView(context, false);
            button = new Button(context);
            button.setText("查看");
            button.setId(R.id.bt_click);
            row.addView(button);
            row.setTag(button);
        }
        // The row reads the message at the position passed in, and the adapter's base class owns
        // the items list.
        XmppMessageBean message = items.get(position);
        RoomMember room = ContactManager.getInstance().getEntry(message.getMessageTo());
        String title = room != null ? room.getName() : message.getMessageTo();
        row.bind(title, ChatMessageHelper.stripMarkup(message.getMessageContent()),
                room != null ? room.getAvatar() : null, 0);
        // The row, its icon and its button get fixed ids, which tell the listener's receiver which
        // of the three was tapped.
        row.iconView.setId(R.id.iv_myImg);
        row.setId(R.id.rl_tvInfo);
        // A new listener is made on each bind, so it carries the current position even when the
        // row view is reused for another message.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (clickListener != null) {
                    clickListener.onItemSwapped(v.getId(), position);
                }
            }
        };
        row.setOnClickListener(listener);
        row.iconView.setOnClickListener(listener);
        button.setOnClickListener(listener);
        return row;
    }
}
