/*
 * Lists calling-code labels as single-line text rows. It reuses recycled rows and inflates the
 * platform's simple_list_item_1 layout only when no row is given.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * The country / region calling codes, one text row each (e.g. "中国香港(852)").
 */
public class PhoneZoneAdapter extends BaseListAdapter<String> {

    public PhoneZoneAdapter(Context context, List<String> zones) {
        super(context, zones);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its layout; only its text is reset to the label at this position.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(items.get(position));
        return view;
    }
}
