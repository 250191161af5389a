package unnamed;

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
public class GroupFriendAdapter extends BaseExpandableListAdapter {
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
            row.bind(user.getNickName(), user.getRelation(), user.getUserHead(), 0);
            row.setAlpha(user.isOnLine ? 1f : 0.5f);
        }
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
