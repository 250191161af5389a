/*
 * Adapts a list of image urls to a grid of square thumbnails. getView reuses the recycled view
 * when it is an ImageView, sizes it through cellSize from the parent's current width, and passes
 * the url and R.drawable.no_img2 to ImageLoader2. A null url list counts as zero cells.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixraro.zzb.R;

import java.util.List;

/**
 * Thumbnails of a comment's images in its image grid: square cells, at most three a row.
 */
public class ReplyImageAdapter extends BaseAdapter {

    /**
     * Cells per row; cellSize divides the free width by this and takes out one spacing per gap
     * between cells.
     */
    public static final int COLUMNS = 3;

    public Activity activity;
    public List<String> imageUrls;

    public ReplyImageAdapter(Activity activity, List<String> imageUrls) {
        this.activity = activity;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public String getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A recycled view that is not an ImageView is discarded. The scale type is set only on new
        // views, and reused ones keep it.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Layout params are set on every bind, reused view or not, because the parent's width can
        // differ between calls.
        int size = cellSize(parent);
        imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        ImageLoader2.displayImage(activity, getItem(position), R.drawable.no_img2, imageView);
        return imageView;
    }

    /** Cell side: the grid's width split into COLUMNS with the grid's spacing taken out. */
    private int cellSize(ViewGroup parent) {
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        // Before the grid has been laid out its width is zero or negative, so the display width in
        // pixels is used instead.
        if (width <= 0) {
            width = activity.getResources().getDisplayMetrics().widthPixels;
        }
        int spacing = parent instanceof GridView ? ((GridView) parent).getHorizontalSpacing() : 0;
        // Example: a width of 1000 and spacing of 20 give (1000 - 2*20) / 3 = 320; max keeps the
        // side at least 1 pixel.
        return Math.max(1, (width - spacing * (COLUMNS - 1)) / COLUMNS);
    }
}
