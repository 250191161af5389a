/*
 * Shows each item as a vertical cell: a picture with a one-line title, built in code rather than
 * inflated. getView builds a cell only when no recycled view is passed in. PictureItem keeps the
 * cell's two views in its tag, so binding reaches them without looking them up.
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

import java.util.List;

/**
 * The "beauty player" strip of the information page (shown in a TopicHorizontalScrollView):
 * one picture with its title under it per item.
 */
public class BeautyPlayerAdapter extends BaseListAdapter<FindItemEntity> {

    public BeautyPlayerAdapter(Context context, List<FindItemEntity> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Every cell's picture is dp2px of 90 wide and dp2px of 120 high.
            convertView = PictureItem.create(context, DimenUtil.dp2px(context, 90f), DimenUtil.dp2px(context, 120f));
        }
        PictureItem.bind(this, convertView, items.get(position));
        return convertView;
    }

    /** A picture with a one-line title under it, built in code. */
    static final class PictureItem {
        ImageView pic;
        TextView title;

        static View create(Context context, int width, int height) {
            PictureItem item = new PictureItem();
            int pad = DimenUtil.dp2px(context, 4f);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            layout.setPadding(pad, pad, pad, pad);
            item.pic = new ImageView(context);
            item.pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            layout.addView(item.pic, new LinearLayout.LayoutParams(width, height));
            item.title = new TextView(context);
            item.title.setTextColor(Color.DKGRAY);
            item.title.setTextSize(13f);
            item.title.setSingleLine(true);
            item.title.setEllipsize(TextUtils.TruncateAt.END);
            item.title.setGravity(Gravity.CENTER);
            // The title is as wide as the picture, so a long title ends in an ellipsis under it
            // instead of widening the cell.
            layout.addView(item.title, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.setTag(item);
            return layout;
        }

        static void bind(BaseListAdapter<?> adapter, View view, FindItemEntity entity) {
            // The view must come from create, whose tag is a PictureItem; any other view fails
            // this cast.
            PictureItem item = (PictureItem) view.getTag();
            // A null entity shows an empty title and passes an empty image path to the loader,
            // with img_info_default as its default picture.
            item.title.setText(entity == null ? "" : entity.getTitle());
            adapter.loadImageWithDefault(entity == null ? "" : entity.getPic(), R.drawable.img_info_default, item.pic);
        }
    }
}
