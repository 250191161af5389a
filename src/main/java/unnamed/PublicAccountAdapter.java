package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixraro.asmack.bean.XmppPublicAccountBean;

import java.util.List;

/**
 * 公众号列表：头像、名字、简介
 */
public class PublicAccountAdapter<T extends XmppPublicAccountBean> extends BaseAdapter {
    public final Context context;
    public final List<T> accounts;

    public PublicAccountAdapter(Context context, List<T> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListRowView row = convertView instanceof ListRowView ? (ListRowView) convertView
                : new ListRowView(context, false);
        T account = accounts.get(position);
        row.bind(account.getName(), account.getDes(), account.getUserHead(), 0);
        return row;
    }
}
