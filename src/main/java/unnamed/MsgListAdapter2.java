/*
 * Binds MsgListEntity items to list rows, inflating the layout passed to BaseListAdapter2 and
 * reusing rows through a ViewHolder kept in each view's tag. Entries whose type is "pm" show the
 * sender's avatar and name; any other type is drawn as a system message with a fixed icon, colour
 * and label.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.zzb.R;
import com.sohu.changyou.bbs.data.entity.MsgListEntity;

public class MsgListAdapter2 extends BaseListAdapter2<MsgListEntity> {
    
    public Context context;
    
    public MsgListAdapter2(Context c) {
        super(c, R.layout.list_view_item_msglist);
        context = c;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and searched for its four child views; a recycled row gets
        // them back from its tag, which skips the findViewById lookups.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layoutResId, parent, false);
            
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.list_view_item_msglist_icon);
            holder.username = (TextView) convertView.findViewById(R.id.list_view_item_msglist_username);
            holder.message = (TextView) convertView.findViewById(R.id.list_view_item_msglist_msg);
            holder.time = (TextView) convertView.findViewById(R.id.list_view_item_msglist_time);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        holder.entity = getItem(position);
        // Every type except the exact string "pm" takes this branch, including an empty one; a
        // null type makes this equals call throw.
        if (!holder.entity.type.equals("pm")) {
            holder.icon.setImageResource(DrawableIds.bbs_message);
            holder.username.setTextColor(context.getResources().getColor(R.color.bbs_f_money));
            holder.username.setText("系统消息");
        } else {
            ImageLoader.loadImage(context, holder.entity.ulogo, DrawableIds.bbs_ic_empty, holder.icon);
            holder.username.setTextColor(context.getResources().getColor(R.color.bbs_black));
            holder.username.setText(holder.entity.uname);
        }
        // Both branches set icon, colour and name, so a recycled row never keeps the previous
        // item's look; message and time are set the same way for all types.
        holder.message.setText(holder.entity.message);
        holder.time.setText(holder.entity.time);
        
        return convertView;
    }
    
    public static class ViewHolder {
        public MsgListEntity entity;
        public ImageView icon;
        public TextView username, message, time;
    }
    
}
