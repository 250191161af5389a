/*
 * Keeps an adapter's rows in a list of its own. setItems copies the given rows in, and addItems
 * and add append to them. The count and each item are read from that list, and subclasses supply
 * getView.
 */
package unnamed;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛列表适配器基类：持有行布局 id 和数据列表，子类只需实现 getView
 */
public abstract class BaseListAdapter2<T> extends BaseAdapter {

    public Context context;
    public int layoutResId;
    public List<T> items = new ArrayList<T>();

    public BaseListAdapter2(Context context, int layoutResId) {
        this.context = context;
        this.layoutResId = layoutResId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // An item's id is its current index, so an item gets a new id once rows before it are
        // added or removed.
        return position;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * 用给定列表的内容替换现有数据（复制一份，不持有传入的列表）
     */
    public void setItems(List<T> list) {
        items.clear();
        // A null list leaves the adapter empty, because the old rows were cleared first.
        if (list != null) {
            items.addAll(list);
        }
    }

    public void addItems(List<T> list) {
        if (list != null) {
            items.addAll(list);
        }
    }

    public void add(T item) {
        items.add(item);
    }

    public void clear() {
        items.clear();
    }
}
