package unnamed;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * List adapter over a list of items, with image helpers for the rows.
 */
public abstract class BaseAdapter2<T> extends BaseAdapter {

    public final Context context;
    public List<T> datas;

    public BaseAdapter2(Context context, List<T> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** radius in dp, 0 for square corners; the placeholder also shows on failure. */
    public void loadImage(String url, int placeholder, ImageView imageView, int radius) {
        ImageLoader.load(context, url, placeholder, imageView, radius);
    }

    /** Fits the whole image into the view. */
    public void loadImageSimple(String url, int placeholder, ImageView imageView) {
        ImageLoader.displayImageFit(context, url, placeholder, imageView);
    }
}
