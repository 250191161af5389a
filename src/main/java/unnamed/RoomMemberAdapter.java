/*
 * List adapter that shows each room member as an avatar and a name, reusing rows through
 * ViewHolder. A member with role 1 at any position other than 0 is drawn as the add-member icon
 * with no name and no image URL; members whose jid starts with "tl_" use a different fallback
 * drawable.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.zzb.R;

import java.util.List;

public class RoomMemberAdapter<T> extends BaseListAdapter<T> {

    public RoomMemberAdapter(Context context, List<T> mList, int pos) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.layout_chat_adapter_room_member, position);
        // The list must hold RoomMember objects, or this cast throws ClassCastException.
        RoomMember roomMember = (RoomMember) items.get(position);


        String display = "";
        String imageUrl = "";
        int dftResource = R.drawable.default_head;

        ImageView view_avatar = (ImageView) holder.getView(R.id.iv_userHead);
        TextView view_display = (TextView) holder.getView(R.id.tv_username);

        // Position 0 is always drawn as a member, even when its role is 1.
        if (position != 0 && roomMember.getRole() == 1) {
            display = "";
            imageUrl = "";
            dftResource = R.drawable.chat_icon_mem_add;
        } else {
            // Both branches show nickname and avatar; only the fallback drawable passed to
            // loadImage differs.
            if (roomMember.getJid().startsWith("tl_")) {
                display = roomMember.getNickname();
                dftResource = R.drawable.chat_icon_role_default;
                imageUrl = roomMember.getAvatar();
            } else {
                display = roomMember.getNickname();
                imageUrl = roomMember.getAvatar();
            }
        }

        // dftResource is handed to loadImage together with the URL, which is empty for the
        // add-member row.
        loadImage(imageUrl, dftResource, view_avatar, 0);
        view_display.setText(display);
        return holder.getRootView();
    }

}
