/*
 * Adapter that shows each Integer item in an ImageView through AvatarLoader.displayImageWithSize,
 * reusing rows through ViewHolder.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixraro.zzb.R;

import java.util.List;

/**
 * The raw BaseListAdapter type makes items hold Objects, so getView has to cast each item to
 * Integer.
 */
public class ImageListAdapter extends BaseListAdapter {

    public ImageListAdapter(Context context, List<Integer> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.img_adapter, position);

        ImageView imageView = (ImageView) holder.getView(R.id.imageView1);

        // Passes an empty string, the item's int value and 0. A non-Integer item fails with
        // ClassCastException here.
        AvatarLoader.displayImageWithSize(context, "", ((Integer) items.get(position)).intValue(), imageView, 0);

        return holder.getRootView();
    }
}
