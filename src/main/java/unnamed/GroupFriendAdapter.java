/*
 * Feeds an expandable friend list in which each group row is a GroupingBean and its children are
 * the users stored under that group's groupId in usersByGroup. Group titles join the group name
 * with an optional text from groupTitles, also keyed by groupId. Child rows dim offline users. The
 * same adapter drives the list's pinned header, and setListView must be called for its
 * closed-group check to apply.
 */
package unnamed;

import com.ixraro.zzb.R;

import com.ixraro.zzb.selfview.CustomExpandListview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixraro.asmack.bean.GroupingBean;
import com.ixraro.asmack.bean.XmppUserBean;

import java.util.List;
import java.util.Map;

/**
 * 按分组显示的游戏好友：组标题为"分组名 (在线/总数)"，组内为好友
 */
public class GroupFriendAdapter extends BaseExpandableListAdapter implements CustomExpandListview.HeaderAdapter {
    public final Context context;
    public final List<GroupingBean> groupings;
    public final Map<Integer, List<XmppUserBean>> usersByGroup;
    public Map<Integer, String> groupTitles;
    public ExpandableListView listView;

    public GroupFriendAdapter(Context context, List<GroupingBean> groupings,
                              Map<Integer, List<XmppUserBean>> usersByGroup) {
        this.context = context;
        this.groupings = groupings;
        this.usersByGroup = usersByGroup;
    }

    public void setListView(ExpandableListView listView) {
        this.listView = listView;
    }

    public void setGroupTitles(Map<Integer, String> groupTitles) {
        this.groupTitles = groupTitles;
    }

    /**
     * Resolves a position to the group's users through its groupId. It returns null for a missing
     * map, a position out of range or a groupId with no entry, and the callers count that as zero
     * children.
     */
    public List<XmppUserBean> usersOf(int groupPosition) {
        if (usersByGroup == null || groupPosition < 0 || groupPosition >= groupings.size()) {
            return null;
        }
        return usersByGroup.get(groupings.get(groupPosition).groupId);
    }

    @Override
    public int getGroupCount() {
        return groupings == null ? 0 : groupings.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<XmppUserBean> users = usersOf(groupPosition);
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupings.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<XmppUserBean> users = usersOf(groupPosition);
        return users == null ? null : users.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupings.get(groupPosition).groupId;
    }

    /**
     * Ids are just the child's position and hasStableIds is false, so ids are not kept across data
     * changes.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView title = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // With density 2, pad is 20 px and the left padding 60 px; a missing name or count text is
        // shown as empty.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        title.setPadding(pad * 3, pad, pad, pad);
        GroupingBean group = groupings.get(groupPosition);
        String count = groupTitles == null ? null : groupTitles.get(group.groupId);
        title.setText((group.groupName == null ? "" : group.groupName) + (count == null ? "" : " " + count));
        return title;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ListRowView row = convertView instanceof ListRowView ? (ListRowView) convertView : new ListRowView(context, false);
        XmppUserBean user = (XmppUserBean) getChild(groupPosition, childPosition);
        if (user != null) {
            row.bind(user.getNickName(), null, user.getUserHead(), 0);
            // Offline users are drawn at half opacity, and the alpha is set again on each bind of
            // a recycled row. A null user leaves the old content in place.
            row.setAlpha(user.isOnLine ? 1f : 0.5f);
        }
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /** The pinned group header: gone without groups or over a closed group, pushed up at a group's last row. */
    @Override
    public int getHeaderState(int groupPos, int childPos) {
        if (groupPos < 0 || groupPos >= getGroupCount()) {
            return HEADER_GONE;
        }
        // The last child of a group gives HEADER_PUSHED_UP. For a group with no children, count
        // minus one is -1, so the group row itself (childPos -1) hits this case before the
        // expanded check runs.
        if (childPos == getChildrenCount(groupPos) - 1) {
            return HEADER_PUSHED_UP;
        }
        // Without a list view set, a closed group's own row is treated as visible.
        if (childPos == -1 && listView != null && !listView.isGroupExpanded(groupPos)) {
            return HEADER_GONE;
        }
        return HEADER_VISIBLE;
    }

    /** Shows the group's name in the pinned header. */
    @Override
    public void configureHeader(View header, int groupPos, int childPos, int alpha) {
        // Only the name is set, into the header view's tv_username; the count text and the alpha
        // are not used here.
        TextView title = header.findViewById(R.id.tv_username);
        if (title != null && groupPos >= 0 && groupPos < groupings.size()) {
            String name = groupings.get(groupPos).groupName;
            title.setText(name == null ? "" : name);
        }
    }
}
