/*
 * Shows the pictures of one folder as square-ish grid cells, each with an image and a check box in
 * the top-end corner. The check state comes from the checkedStates map passed in by the caller,
 * looked up by position. A tap on a cell is forwarded to the listener, which must update that map
 * and refresh the adapter for the box to change.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

/**
 * Grid of a folder's pictures with a check mark on the selected ones (checkedStates by
 * position); a tap goes to the listener, which updates the states.
 */
public class ImgGridAdapter extends BaseListAdapter<Uri> {

    /**
     * Receives the tapped cell view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public final OnItemClickListener listener;
    /**
     * Shared with the caller and read on every bind. A position with no entry, or with false,
     * shows unchecked.
     */
    public final Map<Integer, Boolean> checkedStates;

    public ImgGridAdapter(Context context, List<Uri> uris, OnItemClickListener listener,
                          Map<Integer, Boolean> checkedStates) {
        super(context, uris);
        this.listener = listener;
        this.checkedStates = checkedStates;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FrameLayout cell = (FrameLayout) convertView;
        if (cell == null) {
            // The cell height is a third of the grid width, e.g. 1080 / 3 = 360 px. When the grid
            // is not yet measured (width 0), it falls back to 100dp, e.g. 300 px at density 3. A
            // reused cell keeps the height it was created with.
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3
                    : (int) (100 * context.getResources().getDisplayMetrics().density);
            cell = new FrameLayout(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.LTGRAY);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            CheckBox check = new CheckBox(context);
            // The check box neither takes clicks nor focus. Taps therefore reach the cell's own
            // listener, and the box only mirrors checkedStates.
            check.setClickable(false);
            check.setFocusable(false);
            cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        // The picture Uri is loaded into child 0, the image view; child 1 is the check box.
        Glide.with(context).load(items.get(position)).into((ImageView) cell.getChildAt(0));
        Boolean checked = checkedStates.get(position);
        ((CheckBox) cell.getChildAt(1)).setChecked(checked != null && checked);
        // The listener is set again on every bind. A recycled cell must report its new position,
        // which the closure captures from the final parameter.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
        return cell;
    }
}
