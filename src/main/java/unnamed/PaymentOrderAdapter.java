/*
 * Lists wallet log entries as rows built in code, reusing views through a Holder kept in each
 * row's tag. Each row shows the title with its payment channel, the time, and a signed amount that
 * is marked unfinished when the status is not 0.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** Rows of the wallet log: what and when on the left, the 星钻 added or spent on the right. */
public class PaymentOrderAdapter extends ListItemsAdapter<PaymentOrder> {

    public PaymentOrderAdapter(Context context, List<PaymentOrder> orders) {
        super(context, orders);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row is built only when there is no recycled view; a recycled row's tag already
        // holds its Holder.
        if (convertView == null) {
            holder = new Holder();
            // 12dp converted to pixels with the screen density.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            LinearLayout left = new LinearLayout(context);
            left.setOrientation(LinearLayout.VERTICAL);
            holder.title = new TextView(context);
            holder.time = new TextView(context);
            left.addView(holder.title);
            left.addView(holder.time);
            // Zero width with weight 1 lets the left column take all the space the amount text
            // leaves.
            row.addView(left, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            holder.amount = new TextView(context);
            row.addView(holder.amount);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }
        PaymentOrder order = items.get(position);
        // A null or empty title falls back to the recharge label, and payType 1 or 2 appends the
        // channel, so a recharge paid by Alipay reads 星钻充值（支付宝）.
        String title = order.title == null || order.title.isEmpty() ? "星钻充值" : order.title;
        if (order.payType == 1) {
            title += "（微信）";
        } else if (order.payType == 2) {
            title += "（支付宝）";
        }
        holder.title.setText(title);
        holder.time.setText(order.createTime == null ? "" : order.createTime);
        // Only positive amounts get a plus sign: 50 shows as +50, -20 keeps its own minus, and 0
        // shows as 0.
        String amount = (order.amount > 0 ? "+" : "") + order.amount;
        // Any status other than 0 appends 未完成 after the amount.
        holder.amount.setText(order.status == 0 ? amount : amount + " 未完成");
        return convertView;
    }

    public static class Holder {
        public TextView title;
        public TextView time;
        public TextView amount;
    }
}
