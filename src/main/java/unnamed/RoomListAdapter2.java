/*
 * Shows each room as a row under an optional section header. A header appears only at positions
 * found in sectionOffsets, and its title is the entry at the same index in sectionTitles. The
 * adapter keeps the caller's lists and map by reference, so the page edits them in place and then
 * refreshes the adapter.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.asmack.bean.XmppRoomBean;

import java.util.List;
import java.util.Map;

/**
 * 分组显示的群列表（"我创建的群"、"我加入的群"或按首字母）。列表和分组由页面原地更新
 */
public class RoomListAdapter2<T extends XmppRoomBean> extends ListItemsAdapter<T> {
    public final Map<String, List<T>> sectionRooms;
    public final List<String> sectionTitles;
    public final List<Integer> sectionOffsets;
    public final boolean letterMode;

    public RoomListAdapter2(Context context, List<T> rooms, Map<String, List<T>> sectionRooms,
                            List<String> sectionTitles, List<Integer> sectionOffsets, boolean letterMode) {
        super(context, rooms);
        this.sectionRooms = sectionRooms;
        this.sectionTitles = sectionTitles;
        this.sectionOffsets = sectionOffsets;
        this.letterMode = letterMode;
    }

    @Override
    public Object getItem(int position) {
        // A position outside 0 to getCount() - 1 gives null instead of throwing.
        return position >= 0 && position < getCount() ? items.get(position) : null;
    }

    public String sectionTitleAt(int position) {
        if (sectionOffsets == null || sectionTitles == null) {
            return null;
        }
        // indexOf finds the first offset equal to the position. For example, offsets [0, 4] with
        // titles ["A", "B"] give "B" at position 4 and null at 3.
        int index = sectionOffsets.indexOf(position);
        return index >= 0 && index < sectionTitles.size() ? sectionTitles.get(index) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout layout;
        TextView header;
        ListRowView row;
        // A recycled view is a vertical layout whose first child is the header and whose tag is
        // the row; anything else is rebuilt.
        if (convertView instanceof LinearLayout && convertView.getTag() instanceof ListRowView) {
            layout = (LinearLayout) convertView;
            row = (ListRowView) layout.getTag();
            header = (TextView) layout.getChildAt(0);
        } else {
            layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            header = new TextView(context);
            row = new ListRowView(context, false);
            int pad = row.dp(10);
            header.setPadding(pad, pad / 2, pad, pad / 2);
            layout.addView(header);
            layout.addView(row);
            layout.setTag(row);
        }
        T room = items.get(position);
        String title = sectionTitleAt(position);
        header.setText(title == null ? "" : title);
        // The header is hidden, not just emptied, on rows that start no section.
        header.setVisibility(title == null ? View.GONE : View.VISIBLE);
        row.bind(room.getName(), room.getDescription(), room.getAvatar(), 0);
        return layout;
    }
}
