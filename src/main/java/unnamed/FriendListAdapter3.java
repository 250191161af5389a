/*
 * Binds UserInfoEntity items to rows made from the list_item_forum_friend_list layout, showing
 * each entity's avatar and username. A row is inflated and its two child views are looked up only
 * when no view is passed in for reuse; a ViewHolder stored as the row's tag carries those views to
 * later calls.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.changyou.bbs.data.entity.UserInfoEntity;

public class FriendListAdapter3 extends BaseListAdapter2<UserInfoEntity> {
    public Context mContext;

    /**
     * One holder belongs to each inflated row and lives in that row's tag. Its entity is replaced
     * on every bind, so it always refers to the item the row shows at that moment.
     */
    public static class ViewHolder {
        public ImageView icon;
        public TextView username;
        public UserInfoEntity entity;
    }

    public FriendListAdapter3(Context context) {
        super(context,LayoutIds.list_item_forum_friend_list);
        mContext = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A null convertView means there is no row to reuse. The layout is inflated with
        // attachToRoot false, because the list attaches the returned row itself.
        if (convertView == null) {
            convertView = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutResId,parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(ViewIds2.list_view_item_friendlist_icon);
            holder.username = (TextView) convertView.findViewById(ViewIds2.list_view_item_friendlist_username);

            convertView.setTag(holder);
        } else {
            // A recycled row must have been made by the branch above, since the cast assumes its
            // tag is a ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }


        // getItem comes from the base adapter. A null entity at this position would fail on the
        // next line.
        holder.entity = getItem(position);

        // A recycled row still shows its previous avatar until this call sets the new one.
        // DrawableIds.bbs_ic_empty is passed as the fallback drawable.
        ImageLoader.load(mContext, holder.entity.avatar, DrawableIds.bbs_ic_empty, holder.icon);
        holder.username.setText(holder.entity.username);

        return convertView;
    }
}
