/*
 * Builds the rows of a member list. Each row is a vertical layout with a section header above a
 * ListRowView, and a MemberViewHolder kept as the view's tag lets recycled rows skip the build.
 * sectionTitleAt fills the header only at positions listed in sectionStarts. A member's missing
 * name or avatar is filled from the ContactManager entry for the same jid. Check state lives per
 * position in checkedStates, and members whose jid is in disabledJids get a disabled box that is
 * always ticked.
 */
package unnamed;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 按首字母分组的好友/群成员列表。mode 为 -1 或 1 时可勾选（建群、邀请），
 * disabledJids 中的成员（已在群中）勾选框不可用
 */
public class MemberAdapter extends ListItemsAdapter<RoomMember> {
    public final Map<String, List<RoomMember>> membersBySection;
    /**
     * Parallel to sectionStarts: sections.get(i) is the title of the section that begins at list
     * position sectionStarts.get(i).
     */
    public final List<String> sections;
    public final List<Integer> sectionStarts;
    public final int mode;
    public final Set<String> disabledJids;
    /**
     * Keyed by list position rather than by jid; getView reads it with false as the default for
     * positions never set.
     */
    public final SparseBooleanArray checkedStates = new SparseBooleanArray();

    public MemberAdapter(Context context, List<RoomMember> members, Map<String, List<RoomMember>> membersBySection,
                         List<String> sections, List<Integer> sectionStarts, int mode, Set<String> disabledJids) {
        super(context, members);
        this.membersBySection = membersBySection;
        this.sections = sections;
        this.sectionStarts = sectionStarts;
        this.mode = mode;
        this.disabledJids = disabledJids;
    }

    public SparseBooleanArray getCheckedStates() {
        return checkedStates;
    }

    public boolean isSelectable() {
        // getView passes this flag to every new ListRowView it builds.
        return mode == -1 || mode == 1;
    }

    /** 位置所在分组的标题，位置是分组第一项时才有 */
    public String sectionTitleAt(int position) {
        if (sectionStarts == null || sections == null) {
            return null;
        }
        // Linear search per bound row. With sectionStarts [0, 5, 9] and sections ["A", "B", "C"],
        // position 5 finds index 1 and returns "B", and position 6 finds -1 and returns null; the
        // size check covers a starts list longer than the titles.
        int index = sectionStarts.indexOf(position);
        return index >= 0 && index < sections.size() ? sections.get(index) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberViewHolder holder;
        if (convertView == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            TextView letter = new TextView(context);
            ListRowView row = new ListRowView(context, isSelectable());
            // Header padding is 10 dp at the sides and half that above and below.
            int pad = row.dp(10);
            letter.setPadding(pad, pad / 2, pad, pad / 2);
            layout.addView(letter);
            layout.addView(row);
            holder = new MemberViewHolder();
            holder.letterText = letter;
            holder.row = row;
            holder.checkBox = row.checkBox;
            holder.headImage = row.iconView;
            holder.nameText = row.titleView;
            layout.setTag(holder);
            convertView = layout;
        } else {
            // Recycled rows depend on the holder tag that was set when the row was first built.
            holder = (MemberViewHolder) convertView.getTag();
        }
        RoomMember member = items.get(position);
        String title = sectionTitleAt(position);
        holder.letterText.setText(title == null ? "" : title);
        // GONE rather than INVISIBLE, so rows that are not the first of their section take no
        // header space.
        holder.letterText.setVisibility(title == null ? View.GONE : View.VISIBLE);
        String name = member.getName();
        String head = member.getAvatar();
        // The member's own name and avatar win; the cached entry fills only blank values.
        RoomMember cached = ContactManager.getInstance().getEntry(member.getJid());
        if (cached != null) {
            if (AppUtils.isBlank(name)) {
                name = cached.getName();
            }
            if (AppUtils.isBlank(head)) {
                head = cached.getAvatar();
            }
        }
        holder.row.bind(name, null, head, 0);
        boolean disabled = disabledJids != null && disabledJids.contains(member.getJid());
        holder.checkBox.setEnabled(!disabled);
        // Disabled members show as ticked whatever checkedStates holds; the others fall back to
        // false when their position was never set.
        holder.checkBox.setChecked(disabled || checkedStates.get(position, false));
        return convertView;
    }

    public static class MemberViewHolder {
        public TextView letterText;
        public ListRowView row;
        public CheckBox checkBox;
        public ImageView headImage;
        public TextView nameText;
    }
}
