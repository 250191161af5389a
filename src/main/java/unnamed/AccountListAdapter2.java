package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.AccountBean;

import java.util.ArrayList;

/**
 * The account list of {@link AccountListAdapter} with the row arrow optional: the switch-account
 * list shows it (rows open), the bound-account list does not.
 */
public class AccountListAdapter2 extends AccountListAdapter {
    public boolean showArrow;

    public AccountListAdapter2(Context context, ArrayList<AccountBean> accounts, int selectedIndex,
                               boolean showStatus, boolean showArrow) {
        super(context, accounts, selectedIndex, showStatus);
        this.showArrow = showArrow;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (!showArrow) {
            TextView status = view.findViewById(R.id.tv_unbind);
            if (status != null) {
                status.setCompoundDrawables(null, null, null, null);
            }
        }
        return view;
    }
}
