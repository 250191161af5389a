/*
 * Binds each XmppUserBean to a friend row: it shows the nickname and avatar and hides the group
 * label. When ChatMessageHelper.isFlagSet reports the -1 flag in the bean's auth value, it also
 * adds a badge drawable to the right of the name.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.zzb.R;

import java.util.List;

public class FriendListAdapter2<T> extends BaseListAdapter<T> {


    public FriendListAdapter2(Context context, List<T> mList) {
        super(context, mList);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.layout_chat_adapter_friend_list, position);
        TextView group = holder.getView(R.id.tv_group);
        ImageView head = holder.getView(R.id.iv_userHead);
        TextView name = holder.getView(R.id.tv_username);

        group.setVisibility(View.GONE);

        // The item is cast without a check, so the list must hold XmppUserBean objects whatever T
        // is. Any other type throws ClassCastException.
        XmppUserBean bean = (XmppUserBean) items.get(position);

        name.setText(bean.getNickName());
        ImageLoader2.displayImage(context, bean.getUserHead(), R.drawable.default_head, head);

        if (ChatMessageHelper.isFlagSet(bean.getAuth(), -1)) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.renzhengcard);
            // setCompoundDrawables needs bounds set on the drawable, so the badge is sized to the
            // dip_15 dimension on both sides.
            drawable.setBounds(0, 0,
                    context.getResources().getDimensionPixelSize(R.dimen.dip_15),
                    context.getResources().getDimensionPixelSize(R.dimen.dip_15));
            name.setCompoundDrawables(null, null, drawable, null);
            name.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.dip_10));
        }

        return holder.getRootView();
    }


}
