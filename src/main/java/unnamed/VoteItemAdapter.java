/*
 * Shows the caller's VoteItem list as it is, without copying, in the platform's one-line rows,
 * reusing a recycled row when one is given.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 发起投票页面的选项列表：每行显示“序号. 内容”
 */
public class VoteItemAdapter extends BaseAdapter {

    public Context context;
    public List<VoteItem> items;

    public VoteItemAdapter(Context context, List<VoteItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public VoteItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids follow the order and are not stable across edits.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the list adds the row itself.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        VoteItem item = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.number + ". " + item.content);
        return convertView;
    }
}
