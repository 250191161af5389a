/*
 * Builds each row in code and keeps its views in a Holder set as the row's tag, so recycled rows
 * skip the building. setData replaces items with the given list itself, not a copy, or with a new
 * empty list for null. getView then reads the title, date, view count and picture from the item at
 * that position. The picture view is hidden when the item has no picture and shown again when a
 * recycled row gets one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.FindItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended forum posts under the information page's header: picture, title, date and
 * view count. setData keeps the given list, so later additions to it show after
 * notifyDataSetChanged.
 */
public class RecommendListAdapter extends BaseListAdapter<FindItemEntity> {

    public RecommendListAdapter(Context context) {
        super(context, new ArrayList<FindItemEntity>());
    }

    public void setData(List<FindItemEntity> data) {
        items = data == null ? new ArrayList<FindItemEntity>() : data;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A row is built only when there is no convertView; any convertView is taken to carry a
        // Holder tag set by this method.
        if (convertView == null) {
            holder = new Holder();
            int pad = DimenUtil.dp2px(context, 10f);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            holder.pic = new ImageView(context);
            holder.pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A 100 × 66 dp picture on the left; the text column takes the rest of the width
            // through width 0 and weight 1.
            row.addView(holder.pic, new LinearLayout.LayoutParams(DimenUtil.dp2px(context, 100f), DimenUtil.dp2px(context, 66f)));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, 0, 0);
            holder.title = new TextView(context);
            holder.title.setTextColor(Color.BLACK);
            holder.title.setTextSize(15f);
            // Titles longer than two lines end in an ellipsis.
            holder.title.setMaxLines(2);
            holder.title.setEllipsize(TextUtils.TruncateAt.END);
            holder.info = new TextView(context);
            holder.info.setTextColor(Color.GRAY);
            holder.info.setTextSize(12f);
            texts.addView(holder.title);
            texts.addView(holder.info);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }
        FindItemEntity item = items.get(position);
        holder.title.setText(item.getTitle());
        // Example: dateline "d" and views "30" give "d  30". Empty views add nothing, and a null
        // dateline leaves just two spaces before the views.
        String info = item.getDateline() == null ? "" : item.getDateline();
        if (!TextUtils.isEmpty(item.getViews())) {
            info = info + "  " + item.getViews();
        }
        holder.info.setText(info);
        if (TextUtils.isEmpty(item.getPic())) {
            // Visibility is set in both branches because a recycled row keeps its last setting.
            holder.pic.setVisibility(View.GONE);
        } else {
            holder.pic.setVisibility(View.VISIBLE);
            loadImageWithDefault(item.getPic(), R.drawable.img_info_default, holder.pic);
        }
        return convertView;
    }

    static class Holder {
        ImageView pic;
        TextView title;
        TextView info;
    }
}
