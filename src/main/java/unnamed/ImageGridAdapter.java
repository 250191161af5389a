/*
 * Binds album grid cells, each a square FrameLayout holding a picture with a check icon at its top
 * end. The "AddImage" entry shows an add button and no check icon. Selection is kept as a list of
 * paths inside the adapter; select and unselect change only that list, while clearSelection also
 * redraws the grid.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixraro.zzb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Square image cells of width px for an album grid. The "AddImage" entry shows the add button. In
 * edit mode each photo shows a check icon; a tap on it is reported to the click listener with the
 * icon's id and the position.
 */
public class ImageGridAdapter extends BaseListAdapter<String> {

    public static final String ADD_IMAGE = "AddImage";

    /**
     * Used as the cell's size in pixels, both across and down, and one quarter of it sizes the
     * check icon.
     */
    public final int width;
    public boolean editMode;
    /**
     * Holds paths in the order they were selected, with no duplicates, and is given out directly
     * by getSelected.
     */
    public final List<String> selected = new ArrayList<>();

    public ImageGridAdapter(Context context, List<String> items, int width, boolean editMode) {
        super(context, items);
        this.width = width;
        this.editMode = editMode;
    }

    public void setClickListener(PositionChangeListener listener) {
        this.clickListener = listener;
    }

    /**
     * Takes effect as each cell is bound again, because the list is not redrawn here.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public List<String> getSelected() {
        return selected;
    }

    public void select(String path) {
        // A path that is already selected is not added again, so its position in the order stays
        // the same.
        if (!selected.contains(path)) {
            selected.add(path);
        }
    }

    public void unselect(String path) {
        selected.remove(path);
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout cell;
        ImageView image;
        ImageView check;
        // A recycled cell is known by its type and reuses its two children in the order they were
        // added: the picture first, then the check icon.
        if (convertView instanceof FrameLayout) {
            cell = (FrameLayout) convertView;
            image = (ImageView) cell.getChildAt(0);
            check = (ImageView) cell.getChildAt(1);
        } else {
            cell = new FrameLayout(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(width, width));
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            check = new ImageView(context);
            // The id is what the click listener receives, so it can tell a check tap apart from
            // other clicks.
            check.setId(R.id.iv_skinCheckIcon);
            // For example, a width of 200 gives a 50 px icon.
            int size = width / 4;
            cell.addView(check, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        }
        String path = items.get(position);
        if (ADD_IMAGE.equals(path)) {
            // The scale type is set on every bind because a recycled cell may have last shown the
            // other kind of entry.
            image.setScaleType(ImageView.ScaleType.CENTER);
            image.setImageResource(R.drawable.ic_add);
            check.setVisibility(View.GONE);
            // The listener is cleared so that a recycled cell does not report its old position.
            check.setOnClickListener(null);
        } else {
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            loadImage(path, R.drawable.no_img2, image, 0);
            if (editMode) {
                check.setVisibility(View.VISIBLE);
                // Shown as checked or unchecked from the selection list, so the icon follows
                // whatever select and unselect have done, the next time the cell is bound.
                check.setImageResource(selected.contains(path) ? R.drawable.icon_check : R.drawable.icon_uncheck);
                // Made with the current position, so every bind gives the listener the index of
                // the cell it now shows.
                check.setOnClickListener(new ItemClickListener(position));
            } else {
                check.setVisibility(View.GONE);
                check.setOnClickListener(null);
            }
        }
        return cell;
    }
}
