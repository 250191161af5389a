/*
 * Builds each list row in code as a vertical LinearLayout of four TextViews and fills them from
 * one CxgQuizReport: the topic, the option line, the anchor name with the time, and a coloured
 * result line. A recycled row is any LinearLayout convertView, and its views are found by child
 * position without a holder. unitRecord is appended to each amount, and setting it redraws every
 * row.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.zzb.cxgbean.CxgQuizReport;

import java.util.List;

/**
 * Rows of the quiz records: topic, the options with the user's choice, anchor and time, and the
 * result (states 0 waiting, 1 won, 2 lost, other: returned) with the amount (code) in unitRecord.
 */
public class QuizReportAdapter extends ListItemsAdapter<CxgQuizReport> {

    /**
     * Starts empty so rows show bare amounts before setUnitRecord; null is stored as empty for the
     * same reason.
     */
    public String unitRecord = "";

    public QuizReportAdapter(Context context, List<CxgQuizReport> reports) {
        super(context, reports);
    }

    public void setUnitRecord(String unitRecord) {
        this.unitRecord = unitRecord == null ? "" : unitRecord;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        // Any LinearLayout is taken as an earlier row of this adapter, with its four children in
        // order.
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            // 12dp converted to pixels with the screen density.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            row.setPadding(pad, pad, pad, pad);
            for (int i = 0; i < 4; i++) {
                TextView text = new TextView(context);
                // Only the first child (the topic) is dark and the others start grey. The result
                // child's colour is set again for every row below, because recycled rows keep
                // their last colour.
                text.setTextColor(i == 0 ? Color.parseColor("#333333") : Color.parseColor("#999999"));
                row.addView(text);
            }
        }
        CxgQuizReport report = items.get(position);
        ((TextView) row.getChildAt(0)).setText(report.getTopic());
        ((TextView) row.getChildAt(1)).setText(optionText(report));
        ((TextView) row.getChildAt(2)).setText(report.getMasterNickName() + "  " + report.getCreateDatetime());
        TextView result = (TextView) row.getChildAt(3);
        // Example: states 1, code 50 and unitRecord "x" give "猜中 +50x" in orange.
        switch (report.getStates()) {
            case 0:
                result.setText("等待开奖");
                result.setTextColor(Color.parseColor("#999999"));
                break;
            case 1:
                result.setText("猜中 +" + report.getCode() + unitRecord);
                result.setTextColor(Color.parseColor("#FC8652"));
                break;
            case 2:
                result.setText("未猜中 -" + report.getCode() + unitRecord);
                result.setTextColor(Color.parseColor("#666666"));
                break;
            // Any states outside 0 to 2 ends up here and is shown as returned.
            default:
                result.setText("已退还 " + report.getCode() + unitRecord);
                result.setTextColor(Color.parseColor("#666666"));
                break;
        }
        return row;
    }

    /** The options ("a|b|c") with the user's choice (1-based) marked. */
    public static String optionText(CxgQuizReport report) {
        String options = report.getOptions();
        if (options == null) {
            return "";
        }
        // split takes a regex, so the bar is escaped; String.split also drops trailing empty
        // parts.
        String[] parts = options.split("\\|");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (sb.length() > 0) {
                sb.append("  ");
            }
            // choice is 1-based. Example: options "a|b|c" with choice 2 give "a  【b】  c". A choice
            // of 0, or one past the last part, marks nothing.
            sb.append(i + 1 == report.getChoice() ? "【" + parts[i] + "】" : parts[i]);
        }
        return sb.toString();
    }
}
