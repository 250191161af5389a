/*
 * Fills each row of the user activity list from a UserLogBean, putting its content and time into
 * the item_user_log layout, and hangs click and long-click listeners built from the row's position
 * on the row container.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraro.zzb.R;

import java.util.List;

/** The activity log rows of a profile; a click or long click reports R.id.rl_behaviroInfo and the row. */
public class BehaviorAdapter extends BaseListAdapter<UserLogBean> {

    public BehaviorAdapter(Context context, List<UserLogBean> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_user_log, position);
        UserLogBean log = items.get(position);
        ((TextView) holder.getView(R.id.tv_content)).setText(log.content);
        ((TextView) holder.getView(R.id.tv_time)).setText(log.time);
        View row = holder.getView(R.id.rl_behaviroInfo);
        // Listeners are made anew on each bind with the current position, so a recycled row
        // reports the item it now shows.
        row.setOnClickListener(new ItemClickListener(position));
        row.setOnLongClickListener(new ItemLongClickListener(position));
        return holder.getRootView();
    }
}
