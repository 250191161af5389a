/*
 * Lists muted room members with a check box each, so several can be picked at once. The selection
 * lives in a jid-keyed map that toggleSelection flips and getView reads back for each row's box,
 * so the checks survive row recycling. A member's missing name or head falls back to
 * ContactManager's cached entry.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixraro.asmack.bean.XmppUserBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 被禁言成员列表，可多选以解除禁言
 */
public class BannedMemberAdapter extends ListItemsAdapter<XmppUserBean> {
    /** 选中的成员：jid -> 名字 */
    public final HashMap<String, String> selected = new HashMap<String, String>();

    public BannedMemberAdapter(Context context, List<XmppUserBean> users) {
        super(context, users);
    }

    public void toggleSelection(int position) {
        XmppUserBean user = (XmppUserBean) getItem(position);
        if (user == null) {
            return;
        }
        // Keyed by jid, so a member is held at most once; the stored name is the nickname at
        // selection time, which may be blank.
        if (selected.containsKey(user.getJid())) {
            selected.remove(user.getJid());
        } else {
            selected.put(user.getJid(), user.getNickName());
        }
        notifyDataSetChanged();
    }

    public Map<String, String> getSelectedUsers() {
        return selected;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null, which toggleSelection treats as a no-op.
        return position >= 0 && position < getCount() ? items.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row only when it is a ListRowView; otherwise a new one is built.
        ListRowView row = convertView instanceof ListRowView ? (ListRowView) convertView
                : new ListRowView(context, true);
        XmppUserBean user = items.get(position);
        RoomMember cached = ContactManager.getInstance().getEntry(user.getJid());
        String name = user.getNickName();
        String head = user.getUserHead();
        if (cached != null) {
            if (AppUtils.isBlank(name)) {
                name = cached.getName();
            }
            if (AppUtils.isBlank(head)) {
                head = cached.getAvatar();
            }
        }
        row.bind(name, null, head, 0);
        row.checkBox.setChecked(selected.containsKey(user.getJid()));
        return row;
    }
}
