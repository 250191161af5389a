/*
 * Shows each ThreeString in the platform's two-line list row, with fString on the first line and
 * sString on the second.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraro.zzb.bean.ThreeString;

import java.util.List;

/**
 * Accounts with an anchor identity: the account on the first line, "主播 : nickname" below.
 */
public class AccountAuthAdapter extends BaseListAdapter<ThreeString> {

    public AccountAuthAdapter(Context context, List<ThreeString> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled view is reused; there is no holder, so both text views are looked up on every
        // bind.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ThreeString item = items.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.fString);
        ((TextView) view.findViewById(android.R.id.text2)).setText(item.sString);
        return view;
    }
}
