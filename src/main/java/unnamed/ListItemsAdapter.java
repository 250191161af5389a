/*
 * Base for BaseAdapter subclasses that supply the row views; count, item and id come from the list
 * exactly as it was given.
 */
package unnamed;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的共同部分：持有 context 和条目列表（可为 null，此时没有行），行号即 id。
 */
public abstract class ListItemsAdapter<T> extends BaseAdapter {
    public final Context context;
    public final List<T> items;

    public ListItemsAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // No null check is needed here: with a null list getCount is 0, so the list view asks for
        // no items.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when the list is reordered.
        return position;
    }
}
