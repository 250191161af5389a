package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ixraro.zzb.R;

import java.util.List;

/**
 * The recharge amounts (星钻) of the payment page as grid cells. A value of -1 or below is the
 * custom-amount cell; the selected cell is drawn highlighted.
 */
public class GoodsAdapter extends ListItemsAdapter<Integer> {
    public int selectedPosition = 0;

    public GoodsAdapter(Context context, List<Integer> items) {
        super(context, items);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int height = (int) (56 * context.getResources().getDisplayMetrics().density);
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // the page sizes the grid to its rows by measuring cells unconstrained (ZZBUtil.adjustGridView)
        cell.setMinHeight(height);
        cell.setGravity(Gravity.CENTER);
        int amount = items.get(position);
        cell.setText(amount > 0 ? amount + "星钻" : "其他数量");
        boolean selected = position == selectedPosition;
        cell.setBackgroundResource(selected ? R.drawable.bg_textview_orange_3 : R.drawable.button_white_border_gray_fill);
        cell.setTextColor(context.getResources().getColor(selected ? R.color.white : R.color.graytitle));
        return cell;
    }
}
