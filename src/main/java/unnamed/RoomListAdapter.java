/*
 * Serves one of two row kinds, and the constructor that ran decides which: settings rows with a
 * title, a value and an optional right-side picture, or managed-room rows with an enter button.
 * The rooms list sets the mode: when it is non-null, every count, item and view comes from it,
 * otherwise from settingItems. Both kinds use a ListRowView whose tag holds its extra child, and a
 * recycled view is reused only when that tag has the type the current mode needs. Room taps go to
 * the OnRoomActionListener, which can be set after construction.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.CxgSearchBeen;
import com.ixraro.zzb.bean.TwoStringThreeInt;

import java.util.List;

/**
 * 两种列表共用：设置项列表（TwoStringThreeInt：标题、值、右侧开关图、宽度、点击）
 * 和直播间管理列表（CxgSearchBeen：房间名、主播名，点行或"进入"按钮交给 OnRoomActionListener）
 */
public class RoomListAdapter extends BaseAdapter {

    public interface OnRoomActionListener {
        void onItemClick(CxgSearchBeen room);

        void onItemEnter(CxgSearchBeen room);
    }

    public final Context context;
    public List<TwoStringThreeInt> settingItems;
    public List<CxgSearchBeen> rooms;
    public int screenWidth;
    public OnRoomActionListener roomActionListener;

    public RoomListAdapter(Context context, List<TwoStringThreeInt> settingItems) {
        this.context = context;
        this.settingItems = settingItems;
    }

    public RoomListAdapter(Context context, List<CxgSearchBeen> rooms, int screenWidth) {
        this.context = context;
        this.rooms = rooms;
        this.screenWidth = screenWidth;
    }

    public void setOnRoomActionListener(OnRoomActionListener listener) {
        this.roomActionListener = listener;
    }

    @Override
    public int getCount() {
        if (rooms != null) {
            return rooms.size();
        }
        // In settings mode, a null list gives an empty adapter instead of a failure.
        return settingItems == null ? 0 : settingItems.size();
    }

    @Override
    public Object getItem(int position) {
        return rooms != null ? rooms.get(position) : settingItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return rooms != null ? getRoomView(position, convertView) : getSettingView(position, convertView);
    }

    public View getSettingView(int position, View convertView) {
        ListRowView row;
        ImageView switchView;
        // The tag check keeps a room row, whose tag is a Button, from being reused as a settings
        // row.
        if (convertView instanceof ListRowView && convertView.getTag() instanceof ImageView) {
            row = (ListRowView) convertView;
            switchView = (ImageView) row.getTag();
        } else {
            row = new ListRowView(context, false);
            switchView = new ImageView(context);
            // The screens' row listeners know the switch (or icon) by this id.
            switchView.setId(R.id.set_itemIcon2);
            row.addView(switchView);
            row.setTag(switchView);
        }
        TwoStringThreeInt item = settingItems.get(position);
        // A row with a width but no picture id shows the picture at its second string (the head).
        boolean urlPicture = item.getfInt() == 0 && item.gettInt() > 0;
        row.bind(item.getfString(), urlPicture ? null : item.getsString(), null, 0);
        // The picture shows for a resource id or a URL picture. With neither, it is hidden so a
        // recycled row does not keep the last item's picture.
        if (item.getfInt() != 0 || urlPicture) {
            if (urlPicture) {
                ImageLoader2.displayImage(context, item.getsString(), R.drawable.default_head, switchView);
            } else {
                switchView.setImageResource(item.getfInt());
            }
            switchView.setVisibility(View.VISIBLE);
            // A width of 0 or less falls back to wrap_content. For example, tInt 120 gives a
            // picture 120 px wide, and the height always wraps.
            int width = item.gettInt() > 0 ? item.gettInt() : LinearLayout.LayoutParams.WRAP_CONTENT;
            switchView.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
            switchView.setAdjustViewBounds(true);
        } else {
            switchView.setVisibility(View.GONE);
        }
        // The listener is set on every bind, so a recycled row drops the previous item's listener.
        View.OnClickListener listener = item.getClickListener();
        // The listener acts on the picture; a touch elsewhere on the row is the list's item click.
        switchView.setOnClickListener(listener);
        return row;
    }

    public View getRoomView(int position, View convertView) {
        ListRowView row;
        Button enterButton;
        // The tag must be a Button; a settings row's ImageView tag forces a new row instead.
        if (convertView instanceof ListRowView && convertView.getTag() instanceof Button) {
            row = (ListRowView) convertView;
            enterButton = (Button) row.getTag();
        } else {
            row = new ListRowView(context, false);
            enterButton = new Button(context);
            enterButton.setText("进入");
            row.addView(enterButton);
            row.setTag(enterButton);
        }
        // The room is captured as final so both listeners act on this position's room. Each bind
        // replaces both listeners, so a recycled row never fires for an old room.
        final CxgSearchBeen room = rooms.get(position);
        row.bind(room.getRoomName(), room.getAnchorName(), room.getAnchorPageImg(), 0);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, row taps do nothing; the enter button below behaves the
                // same way.
                if (roomActionListener != null) {
                    roomActionListener.onItemClick(room);
                }
            }
        });
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roomActionListener != null) {
                    roomActionListener.onItemEnter(room);
                }
            }
        });
        return row;
    }
}
