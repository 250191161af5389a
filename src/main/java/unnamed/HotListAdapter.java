/*
 * Renders ranked rows, each showing "NO.n", an entry's title and its view count, reusing row views
 * through ViewHolder.get. The divider under the last row is hidden.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.FindItemEntity;

import java.util.List;

public class HotListAdapter extends BaseListAdapter<FindItemEntity> {

    public HotListAdapter(Context context, List<FindItemEntity> items) {
        super(context, items);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder = ViewHolder.get(context, view, viewGroup, R.layout.item_info_hotadpter, i);

        TextView tvLeft = (TextView) holder.getView(R.id.tv_hot_left);
        TextView tvCenter = (TextView) holder.getView(R.id.tv_hot_center);
        TextView tvRight = (TextView) holder.getView(R.id.tv_hot_right);

        TextView lineView = (TextView) holder.getView(R.id.tv_hotLine);
        // The last row's divider is made INVISIBLE rather than GONE, so the row height stays the
        // same. The else branch is needed because a recycled view may still have the hidden state.
        if (i == items.size() - 1) {

            lineView.setVisibility(View.INVISIBLE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }
        FindItemEntity entity = items.get(i);
        if (entity != null) {
            // The rank is 1-based, so position 0 shows "NO.1". A null entity leaves whatever text
            // the recycled view last held.
            tvLeft.setText("NO." + (i + 1));
            tvCenter.setText(entity.getTitle());
            tvRight.setText(entity.getViews());
        }

        return holder.getRootView();
    }
}
