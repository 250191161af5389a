/*
 * Fills each row of the PK record list from a CxgScoreListBean: head image, nickname, a
 * win/loss/draw label, charm and time. Rows are inflated only when none is recycled. The optional
 * views, the live badge and the second right text, are touched only when the layout has them.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.CxgScoreListBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The anchor's PK records: opponent head and name, the charm gained, the time, and the result
 * (1 won, 2 lost, other: draw).
 */
public class PkScoreAdapter extends ListItemsAdapter<CxgScoreListBean> {

    /**
     * Month-day hour:minute, e.g. 03-05 14:30.
     */
    public final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

    public PkScoreAdapter(Context context, List<CxgScoreListBean> records) {
        super(context, records);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_rankbottomview2, parent, false);
        }
        CxgScoreListBean record = items.get(position);
        ImageView icon = (ImageView) view.findViewById(R.id.imgIcon);
        TextView name = (TextView) view.findViewById(R.id.tvLeft);
        TextView number = (TextView) view.findViewById(R.id.tvNumber);
        TextView right = (TextView) view.findViewById(R.id.tvRight);
        TextView right2 = (TextView) view.findViewById(R.id.tvRight2);
        ImageView live = (ImageView) view.findViewById(R.id.imgLive);
        if (live != null) {
            live.setVisibility(View.GONE);
        }
        ImageLoader.loadImage(context, record.img, R.drawable.chat_icon_role_default_circle, icon);
        name.setText(record.nickname);
        // A result of 1 shows 胜, 2 shows 负, and any other value 平.
        number.setText(record.result == 1 ? "胜" : record.result == 2 ? "负" : "平");
        right.setText(String.valueOf(record.charm));
        if (right2 != null) {
            // time is in seconds and is scaled to milliseconds; zero or negative leaves the text
            // empty. For example, time 60 becomes Date(60000).
            right2.setText(record.time > 0 ? format.format(new Date(record.time * 1000L)) : "");
        }
        return view;
    }
}
