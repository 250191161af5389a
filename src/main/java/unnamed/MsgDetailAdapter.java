/*
 * Binds each private-message entity into a row that holds both a left and a right avatar/text
 * pair, and shows only one side, chosen by comparing the entity's uid with the logged-in account's
 * uid. Rows are recycled through a ViewHolder kept as the view's tag, so every bind resets all
 * four views.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.zzb.R;
import com.sohu.changyou.bbs.data.entity.MsgDetailEntity;

/**
 * 私信对话列表：对方的消息显示在左侧（icon1/msg1），自己的消息显示在右侧（icon2/msg2）
 */
public class MsgDetailAdapter extends BaseListAdapter2<MsgDetailEntity> {

    public MsgDetailAdapter(Context context) {
        super(context, R.layout.list_view_item_msgdetail);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
            holder = new ViewHolder();
            holder.leftIcon = (ImageView) convertView.findViewById(ViewIds2.list_view_item_msgdetail_icon1);
            holder.leftMessage = (TextView) convertView.findViewById(ViewIds2.list_view_item_msgdetail_msg1);
            holder.rightIcon = (ImageView) convertView.findViewById(ViewIds2.list_view_item_msgdetail_icon2);
            holder.rightMessage = (TextView) convertView.findViewById(ViewIds2.list_view_item_msgdetail_msg2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MsgDetailEntity entity = getItem(position);
        // The holder is rebound to the row's current entity on every call, so it never keeps a
        // message from a previous use of a recycled row.
        holder.entity = entity;
        // A uid of 0 never counts as mine, even when the account uid is also 0. Example: account
        // 42 and entity 42 go to the right; entity 7 or entity 0 go to the left.
        boolean mine = entity.uid != 0 && entity.uid == AccountManager.getInstance().getUid();
        ImageView icon = mine ? holder.rightIcon : holder.leftIcon;
        TextView message = mine ? holder.rightMessage : holder.leftMessage;
        // All four visibilities are set on every bind because a recycled row may still show the
        // other side from its previous message.
        holder.leftIcon.setVisibility(mine ? View.GONE : View.VISIBLE);
        holder.leftMessage.setVisibility(mine ? View.GONE : View.VISIBLE);
        holder.rightIcon.setVisibility(mine ? View.VISIBLE : View.GONE);
        holder.rightMessage.setVisibility(mine ? View.VISIBLE : View.GONE);
        message.setText(entity.message);
        // The avatar goes into whichever side's icon was just made visible, with bbs_ic_empty as
        // the fallback drawable.
        ImageLoader.load(context, entity.avatar, DrawableIds.bbs_ic_empty, icon);
        return convertView;
    }

    public static class ViewHolder {
        public ImageView leftIcon;
        public TextView leftMessage;
        public ImageView rightIcon;
        public TextView rightMessage;
        public MsgDetailEntity entity;
    }
}
