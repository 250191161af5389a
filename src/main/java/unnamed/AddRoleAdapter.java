/*
 * Lists hidden roles grouped by account so the user can choose which to show again. buildRows
 * flattens the accounts and their roles into one row list of header strings and role beans.
 * getView draws a padded text header or a checkable role row. Tapping a role toggles its jid in
 * the selectedNames list the caller passed in. notifyDataSetChanged rebuilds the rows first, so
 * changes made to accounts or rolesByAccount appear after calling it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraro.asmack.bean.XmppRoleBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 被隐藏的角色按账号列出，可勾选要重新显示的角色；勾选结果写入 selectedNames（角色 jid）
 */
public class AddRoleAdapter extends BaseAdapter {
    public final Context context;
    public final List<String> accounts;
    public final Map<String, List<XmppRoleBean>> rolesByAccount;
    /**
     * This is the caller's own list; taps add and remove jids in it directly, so the caller reads
     * the choice from it afterwards.
     */
    public final List<String> selectedNames;
    /** 展开后的行：String 为账号标题，XmppRoleBean 为角色 */
    public final List<Object> rows = new ArrayList<Object>();

    public AddRoleAdapter(Context context, List<String> accounts, Map<String, List<XmppRoleBean>> rolesByAccount,
                          List<String> selectedNames) {
        this.context = context;
        this.accounts = accounts;
        this.rolesByAccount = rolesByAccount;
        this.selectedNames = selectedNames;
        buildRows();
    }

    /**
     * An account with no entry in the map still gets its header row, with nothing beneath it; e.g.
     * accounts [a, b] and map {a: [r1, r2]} give rows [a, r1, r2, b].
     */
    public void buildRows() {
        rows.clear();
        for (String account : accounts) {
            rows.add(account);
            List<XmppRoleBean> roles = rolesByAccount.get(account);
            if (roles != null) {
                rows.addAll(roles);
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        buildRows();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep recycled header views and role views apart: type 0 is an account
        // string, type 1 a role.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof String ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object row = rows.get(position);
        if (row instanceof String) {
            TextView title = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            title.setPadding(pad, pad, pad, pad);
            title.setText((String) row);
            return title;
        }
        final XmppRoleBean role = (XmppRoleBean) row;
        final ListRowView view = convertView instanceof ListRowView ? (ListRowView) convertView : new ListRowView(context, true);
        view.bind(role.getName(), role.getZoneWorldName(), role.getAvatar(), 0);
        // The check state is read from selectedNames on every bind, because a recycled row may
        // still show an earlier role's state.
        view.checkBox.setChecked(selectedNames.contains(role.getJid()));
        // A new listener is set on each bind so the tap acts on this row's role, not on the role
        // the recycled view showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedNames.contains(role.getJid())) {
                    selectedNames.remove(role.getJid());
                } else {
                    selectedNames.add(role.getJid());
                }
                // After the toggle the checkbox is set again from the list, so it always matches
                // whether the jid is now selected.
                view.checkBox.setChecked(selectedNames.contains(role.getJid()));
            }
        });
        return view;
    }
}
