/*
 * Binds one list row per map of string fields: ViewHolder.get supplies the row for the position,
 * the avatar, name and content values go into its views, and fresh listeners carrying the position
 * are attached on every call. The row container, the button and the avatar each get an
 * ItemClickListener, while only the container also takes long clicks.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.zzb.R;

import deer.milu.android.view.RoundImageView;

import java.util.List;
import java.util.Map;

public class ValidMemberAdapter extends BaseListAdapter<Map<String, String>> {

    public ValidMemberAdapter(Context context, List<Map<String, String>> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.layout_valid_member_item, position);
        // The view is cast to RoundImageView, so the layout's iv_icon must be one or a
        // ClassCastException is thrown.
        ImageView iv_icon = (RoundImageView) holder.getView(R.id.iv_icon);
        TextView tv_noteUp = (TextView) holder.getView(R.id.tv_noteUp);
        TextView tv_noteDown = (TextView) holder.getView(R.id.tv_noteDown);
        Button tv_noteRight = (Button) holder.getView(R.id.tv_noteRight);
        RelativeLayout rl_content = (RelativeLayout) holder.getView(R.id.rl_content);
        rl_content.setOnClickListener(new ItemClickListener(position));
        rl_content.setOnLongClickListener(new ItemLongClickListener(position));
        Map<String, String> map = items.get(position);
        loadImage(map.get("avatar"), R.drawable.default_head, iv_icon, 6);
        // A missing name or content key sets null text, which TextView shows as empty.
        tv_noteUp.setText(map.get("name"));
        tv_noteDown.setText(map.get("content"));
        // The button label is fixed, meaning "accept", whatever the row holds.
        tv_noteRight.setText("接受");
        tv_noteRight.setOnClickListener(new ItemClickListener(position));
        iv_icon.setOnClickListener(new ItemClickListener(position));
        return holder.getRootView();
    }

}
