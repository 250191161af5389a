/*
 * Lists quick-reply phrases one per row: the constructor swaps a null list for an empty one, and
 * getView reuses or inflates the platform's simple_list_item_1 row and writes one text into its
 * text1 view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.changyou.bbs.data.entity.ReplyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷回复语列表：每行显示标题（没有标题时显示内容）
 */
public class ReplyAdapter extends ListItemsAdapter<ReplyEntity> {


    public ReplyAdapter(Context context, List<ReplyEntity> replies) {
        // A null list becomes a new empty list, so the adapter starts with no rows and getItem
        // never reads from null.
        super(context, replies != null ? replies : new ArrayList<ReplyEntity>());
    }

    @Override
    public ReplyEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ReplyEntity reply = getItem(position);
        // A null or empty title falls back to the content; for example, title "" with content "OK"
        // shows "OK".
        String text = reply.title != null && reply.title.length() > 0 ? reply.title : reply.content;
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(text);
        return convertView;
    }
}
