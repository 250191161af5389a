/*
 * Backs a sectioned member list with a SectionIndexer, showing a header above the first row of
 * each section. Rows are located through three parallel structures: sections holds the section
 * titles in display order, positions holds each section's first flat position in ascending order,
 * and sectionMap holds each title's RoomMember list. A flat position is turned into a section by
 * binary search over positions, then into an index in that section's list by subtracting the
 * section's start. getView reuses rows through a ViewHolder and binds each member's avatar, name,
 * optional badge and status icon.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixraro.zzb.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ChatFriendListAdapter<T>
        extends BaseListAdapter<T>
        implements SectionIndexer {
    /**
     * Keyed by the same strings as sections; each list holds that section's rows in display order.
     */
    public Map<String, List<RoomMember>> sectionMap;
    public List<String> sections;
    /**
     * Parallel to sections and must be sorted ascending, because getSectionForPosition
     * binary-searches it.
     */
    public List<Integer> positions;
    public Context inflaterContext;

    public ChatFriendListAdapter(Context context, List<T> list, Map<String, List<RoomMember>> sectionMap, List<String> sections, List<Integer> positions) {
        super(context, list);
        this.inflaterContext = context;
        this.sectionMap = sectionMap;
        this.sections = sections;
        this.positions = positions;
    }

    @Override
    public Object getItem(int position) {
        // Resolves through the section structures, not the list passed to the superclass, and
        // returns a RoomMember or null when the position falls outside every section list.
        int section = this.getSectionForPosition(position);
        if (section >= 0 && section < this.sections.size()) {
            List<RoomMember> list = this.sectionMap.get(this.sections.get(section));
            if (list != null && !list.isEmpty()) {
                int offset = position - this.getPositionForSection(section);
                if (offset >= 0 && offset < list.size()) {
                    return list.get(offset);
                }
            }
        }
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        if (this.positions == null || section < 0 || section >= this.positions.size()) {
            return -1;
        }
        return this.positions.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions outside the superclass count give -1, which getItem and getView treat as no
        // section.
        if (position < 0 || position >= this.getCount()) {
            return -1;
        }
        // An exact hit is the first row of that section; otherwise the search returns -(insertion
        // point)-1, and -index-2 gives insertion point minus one, the section that started before
        // it. Example: positions [0,3,7] and position 5 gives -3, then 1, so section 1.
        int index = Arrays.binarySearch(this.positions.toArray(), position);
        return index >= 0 ? index : -index - 2;
    }

    @Override
    public Object[] getSections() {
        return this.sections.toArray();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View itemView;
        int auth;
        ViewHolder holder;
        if (view == null) {
            itemView = LayoutInflater.from(this.inflaterContext).inflate(R.layout.layout_chat_adapter_friend_list, null);
            holder = new ViewHolder();
            holder.forbiddenIcon = (ImageView) itemView.findViewById(R.id.iv_nodisicon);
            holder.groupName = (TextView) itemView.findViewById(R.id.tv_group);
            holder.divider = itemView.findViewById(R.id.v_line);
            holder.headImage = (ImageView) itemView.findViewById(R.id.iv_userHead);
            holder.nameText = (TextView) itemView.findViewById(R.id.tv_username);
            holder.roleMsgText = (TextView) itemView.findViewById(R.id.tv_roleMsg);

            itemView.setTag(holder);
        } else {
            itemView = view;
            holder = (ViewHolder) view.getTag();
        }
        View rowView = itemView;
        ViewHolder rowHolder = holder;
        int section = this.getSectionForPosition(position);
        // Position 0 never shows a header, even when it starts a section. Section -1 gives start
        // -1, which never equals a position, so its header is also hidden.
        if (position == 0 || this.getPositionForSection(section) != position) {
            rowHolder.groupName.setVisibility(View.GONE);
        } else {
            rowHolder.groupName.setVisibility(View.VISIBLE);
            rowHolder.groupName.setText(this.sections.get(section));
        }
        // Reset on every bind because recycled rows keep the icon and role text from an earlier
        // member.
        rowHolder.forbiddenIcon.setVisibility(View.GONE);
        rowHolder.roleMsgText.setVisibility(View.GONE);
        RoomMember roomMember;
        // A missing section or list, or an offset out of range, throws here. The row is then
        // returned without rebinding its avatar or name.
        try {
            roomMember = this.sectionMap.get(this.sections.get(section)).get(position - this.getPositionForSection(section));
        } catch (Exception exception) {
            exception.printStackTrace();
            return rowView;
        }
        if (roomMember == null) {
            return rowView;
        }
        rowHolder.divider.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(roomMember.getHeadUrl())) {
            AvatarLoader.loadImage(this.context, roomMember.getHeadUrl(), R.drawable.default_head, rowHolder.headImage, 10);
        } else {
            String headPath = roomMember.getHeadPath();
            AvatarLoader.displayImageWithSize(this.context, headPath, R.drawable.default_head, rowHolder.headImage, 10);
        }

        String nickname = roomMember.getNickName();
        rowHolder.nameText.setText(nickname);
        auth = roomMember.getAuth();
        if (ChatMessageHelper.isFlagSet(auth, -1)) {
            Drawable drawable = this.context.getResources().getDrawable(R.drawable.renzhengcard);
            // setCompoundDrawables draws with the drawable's own bounds, so the badge is given a
            // 15dip square first.
            drawable.setBounds(0, 0, this.context.getResources().getDimensionPixelSize(R.dimen.dip_15), this.context.getResources().getDimensionPixelSize(R.dimen.dip_15));
            rowHolder.nameText.setCompoundDrawables(null, null, drawable, null);
            rowHolder.nameText.setCompoundDrawablePadding(this.context.getResources().getDimensionPixelSize(R.dimen.dip_10));
        } else {
            // Clears a badge left over from a recycled row.
            rowHolder.nameText.setCompoundDrawables(null, null, null, null);
        }

        // The unread check comes first, so it wins over the top flag. With neither flag set, the
        // icon stays hidden from the reset above.
        if (NotifyConfig.getInstance().hasUnreadFlag(roomMember.getUserId())) {
            rowHolder.forbiddenIcon.setImageResource(R.drawable.chat_icon_forbidden);
            rowHolder.forbiddenIcon.setVisibility(View.VISIBLE);
        } else if (NotifyConfig.getInstance().hasTopFlag(roomMember.getUserId())) {
            rowHolder.forbiddenIcon.setImageResource(R.drawable.icon_msg_forbidden_grey);
            rowHolder.forbiddenIcon.setVisibility(View.VISIBLE);
        }

        return rowView;
    }


    /**
     * Holds a row's child views as its tag, so recycled rows skip the findViewById lookups.
     */
    public class ViewHolder {
        public ImageView forbiddenIcon;
        public TextView groupName;
        public View divider;
        public ImageView headImage;
        public TextView nameText;
        public TextView roleMsgText;

        public ViewHolder() {
        }
    }

}
