/*
 * Builds the rows of a picture-folder list. Each row is a horizontal line holding a square cover
 * thumbnail, the folder name (which takes the free width) and the picture count. A row is built
 * once and then reused; each call only refills its three children from the item's map.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;

/**
 * Picture folders: cover ("imgUri", else "imgpath"), name ("filename") and count ("filecount").
 */
public class ImgDirectoryAdapter extends BaseListAdapter<HashMap<String, String>> {

    public ImgDirectoryAdapter(Context context, List<HashMap<String, String>> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        // The cover is 64dp square, e.g. 128 px at density 2, which gives a 16 px padding.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        // The children are added in a fixed order: cover, name, count. The getChildAt(0..2) reads
        // below depend on this order, so reordering these addView calls breaks the binding.
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = size / 8;
            row.setPadding(pad, pad, pad, pad);
            ImageView cover = new ImageView(context);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(cover, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(context);
            name.setPadding(pad, 0, pad, 0);
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            TextView count = new TextView(context);
            row.addView(count);
        }
        HashMap<String, String> item = items.get(position);
        ImageView cover = (ImageView) row.getChildAt(0);
        // A content "imgUri" takes precedence; "imgpath" is only used when the map has no "imgUri"
        // entry.
        String uri = item.get("imgUri");
        if (uri != null) {
            Glide.with(context).load(Uri.parse(uri)).into(cover);
        } else {
            Glide.with(context).load(item.get("imgpath")).into(cover);
        }
        ((TextView) row.getChildAt(1)).setText(item.get("filename"));
        ((TextView) row.getChildAt(2)).setText(item.get("filecount"));
        return row;
    }
}
