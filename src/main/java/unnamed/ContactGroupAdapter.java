package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixraro.asmack.bean.GroupingBean;
import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.zzb.selfview.CustomExpandListview;

import java.util.List;
import java.util.Map;

/**
 * The grouped contacts of a game role for a CustomExpandListview: the groups of GroupFriendAdapter
 * plus the pinned header that shows the title of the group being scrolled.
 */
public class ContactGroupAdapter extends GroupFriendAdapter implements CustomExpandListview.HeaderAdapter {

    public ContactGroupAdapter(Context context, List<GroupingBean> groupings,
                               Map<Integer, List<XmppUserBean>> usersByGroup) {
        super(context, groupings, usersByGroup);
    }

    public void bindListView(ExpandableListView listView) {
        setListView(listView);
    }

    @Override
    public int getHeaderState(int groupPos, int childPos) {
        if (groupPos < 0 || groupPos >= getGroupCount()) {
            return HEADER_GONE;
        }
        // The last child of a group pushes the header up as the next group arrives.
        if (childPos == getChildrenCount(groupPos) - 1) {
            return HEADER_PUSHED_UP;
        }
        if (childPos == -1 && (listView == null || !listView.isGroupExpanded(groupPos))) {
            return HEADER_GONE;
        }
        return HEADER_VISIBLE;
    }

    @Override
    public void configureHeader(View header, int groupPos, int childPos, int alpha) {
        if (groupPos < 0 || groupPos >= getGroupCount()) {
            return;
        }
        TextView title = findText(header);
        if (title == null) {
            return;
        }
        GroupingBean group = groupings.get(groupPos);
        String count = groupTitles == null ? null : groupTitles.get(group.groupId);
        title.setText((group.groupName == null ? "" : group.groupName) + (count == null ? "" : " " + count));
    }

    /** The first TextView of the header (the header itself when it is one). */
    public static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
