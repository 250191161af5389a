/*
 * Binds each saved-account map to a list row and shows its LOGINACCOUNT text. On each bind the
 * row's holder takes the account's MAINACCOUNT and BINDID values, so a click handler can read the
 * chosen account from the holder. Rows are recycled through the view tag.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixraro.zzb.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The saved game accounts (rows of ZZBUtil.loadSavedAccounts) to pick one for a scanned login.
 * Each row's holder keeps the account's cnMaster (userId) and bind id (token).
 */
public class AccountAdapter extends ListItemsAdapter<HashMap<String, Object>> {

    /**
     * Text size in pixels; zero or less keeps the layout's own size.
     */
    public final float textSize;

    public AccountAdapter(Context context, ArrayList<HashMap<String, Object>> accounts, float textSize) {
        // A null account list is replaced with an empty one, so the adapter never holds null.
        super(context, accounts == null ? new ArrayList<>() : accounts);
        this.textSize = textSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and hiding the checkbox happen once per new row; recycled rows keep both and
        // reuse the holder stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_accountmanage, parent, false);
            holder = new ViewHolder();
            holder.accountView = convertView.findViewById(R.id.tv_logincn);
            holder.statusView = convertView.findViewById(R.id.tv_unbind);
            CheckBox check = convertView.findViewById(R.id.cb_check);
            if (check != null) {
                check.setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, Object> account = items.get(position);
        // The map values are cast to String, so a non-String value under any of these keys throws
        // ClassCastException.
        holder.userId = (String) account.get("MAINACCOUNT");
        holder.token = (String) account.get("BINDID");
        holder.accountView.setText((String) account.get("LOGINACCOUNT"));
        if (textSize > 0) {
            holder.accountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (holder.statusView != null) {
            // Cleared on every bind so a recycled row shows no status text.
            holder.statusView.setText("");
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView accountView;
        public TextView statusView;
        /** cnMaster of the account. */
        public String userId;
        /** bind id of the account. */
        public String token;
    }
}
