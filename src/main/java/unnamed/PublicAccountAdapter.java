/*
 * Shows public accounts as ListRowView rows, each bound with the account's name, description and
 * avatar.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixraro.asmack.bean.XmppPublicAccountBean;

import java.util.List;

/**
 * 公众号列表：头像、名字、简介
 */
public class PublicAccountAdapter<T extends XmppPublicAccountBean> extends ListItemsAdapter<T> {
    public PublicAccountAdapter(Context context, List<T> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView is reused only when it already is a ListRowView; otherwise a new row is
        // made.
        ListRowView row = convertView instanceof ListRowView ? (ListRowView) convertView
                : new ListRowView(context, false);
        T account = items.get(position);
        row.bind(account.getName(), account.getDes(), account.getUserHead(), 0);
        return row;
    }
}
