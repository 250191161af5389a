/*
 * Shows recharge records, each ItemInfo drawn as four stacked text lines with Chinese labels for
 * date, game, points and state. Rows are built in code on first use and then reused through a
 * RowHolder kept in the view's tag. stateText turns the raw success field into a readable state.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 充值记录列表：每行显示充值日期、游戏名、点数和是否成功。
 * The bill fields are kept in ItemInfo as title (date), tag (game), content (points) and
 * hint (success flag); rows are built in code.
 */
public class BillListAdapter extends BaseAdapter {

    public Context context;
    public List<ItemInfo> bills;

    public BillListAdapter(Context context, List<ItemInfo> bills) {
        this.context = context;
        this.bills = bills;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing.
        return bills == null ? 0 : bills.size();
    }

    @Override
    public ItemInfo getItem(int position) {
        return bills.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        // A row is built only when there is nothing to recycle; the lines are added in this order,
        // so the date sits on top and the state at the bottom.
        if (convertView == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            int pad = dp(12);
            row.setPadding(pad, pad, pad, pad);
            holder = new RowHolder();
            holder.date = addLine(row, 14, Color.GRAY);
            holder.game = addLine(row, 16, Color.BLACK);
            holder.point = addLine(row, 14, Color.DKGRAY);
            holder.state = addLine(row, 14, Color.DKGRAY);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        ItemInfo bill = getItem(position);
        // Null fields print as an empty value after the label rather than the word "null".
        holder.date.setText("充值日期：" + nonNull(bill.getTitle()));
        holder.game.setText("游戏：" + nonNull(bill.getTag()));
        holder.point.setText("点数：" + nonNull(bill.getContent()));
        holder.state.setText("状态：" + stateText(bill.getHint()));
        return convertView;
    }

    /** success 字段：1 / true 为成功，其它原样显示 */
    public static String stateText(String success) {
        // For example "1" or "TRUE" gives the success text, "0" or "False" the failure text, "2"
        // is shown as "2", and null falls through to an empty string.
        if ("1".equals(success) || "true".equalsIgnoreCase(success)) {
            return "充值成功";
        }
        if ("0".equals(success) || "false".equalsIgnoreCase(success)) {
            return "充值失败";
        }
        return nonNull(success);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private TextView addLine(LinearLayout row, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        row.addView(tv);
        return tv;
    }

    private int dp(int value) {
        // Converts dp to whole pixels: 12 dp at density 3 is 36.5, which the cast turns into 36.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    static class RowHolder {
        TextView date, game, point, state;
    }
}
