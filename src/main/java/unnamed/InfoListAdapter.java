package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.TwoStringThreeInt;

import java.util.List;

/**
 * Rows of a profile list: the label (fString) on the left; on the right an image of tInt pixels
 * when tInt is above 0 (the drawable fInt, or else the picture at sString, e.g. the avatar), or
 * else the text sString; sInt 1 adds the "more" arrow. A row's clickListener, when set, gets the
 * taps.
 */
public class InfoListAdapter extends ListItemsAdapter<TwoStringThreeInt> {

    public InfoListAdapter(Context context, List<TwoStringThreeInt> items) {
        super(context, items);
    }

    public int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TwoStringThreeInt item = items.get(position);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(15), dp(12), dp(15), dp(12));
        row.setMinimumHeight(dp(50));
        TextView label = new TextView(context);
        label.setText(item.getfString());
        label.setTextColor(Color.parseColor("#333333"));
        label.setTextSize(15);
        row.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (item.gettInt() > 0) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (item.getfInt() != 0) {
                image.setImageResource(item.getfInt());
            } else {
                ImageLoader.loadImage(context, item.getsString(), R.drawable.chat_icon_role_default_circle, image);
            }
            row.addView(image, new LinearLayout.LayoutParams(item.gettInt(), item.gettInt()));
        } else {
            TextView value = new TextView(context);
            value.setText(item.getsString());
            value.setTextColor(Color.parseColor("#999999"));
            value.setTextSize(14);
            row.addView(value);
        }
        if (item.getsInt() == 1) {
            TextView arrow = new TextView(context);
            arrow.setText(" >");
            arrow.setTextColor(Color.parseColor("#cccccc"));
            row.addView(arrow);
        }
        if (item.clickListener != null) {
            row.setOnClickListener(item.clickListener);
        }
        return row;
    }
}
