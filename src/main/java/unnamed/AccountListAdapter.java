/*
 * Renders each AccountBean as a list row showing its account text, an optional status label
 * coloured by the account's status code, and a check box for one selected row. getView reuses row
 * views through ViewHolder, and the public fields selectedIndex and showStatus, set in the
 * constructor, decide what each row shows.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.AccountBean;

import java.util.ArrayList;

/**
 * 账号列表显示
 *
 */
public class AccountListAdapter extends BaseListAdapter<AccountBean> {

	/**
	 * 正选中的项 selectedIndex < 0 不显示选择框
	 */
	public int selectedIndex;

	public boolean showStatus;

	public Drawable arrowDrawable;

	public AccountListAdapter(Context context, ArrayList<AccountBean> messageList, int selectedIndex, boolean showStatus) {
		super(context, messageList);

		this.selectedIndex = selectedIndex;
		this.showStatus = showStatus;

		// The arrow drawable is loaded and sized once and shared by every row; setBounds is
		// required because setCompoundDrawables draws with the drawable's existing bounds.
		arrowDrawable = context.getResources().getDrawable(R.drawable.list_arrow);
		arrowDrawable.setBounds(0, 0, context.getResources().getDimensionPixelSize(R.dimen.dip_8),
				context.getResources().getDimensionPixelSize(R.dimen.dip_12));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.list_accountmanage, position);
		CheckBox cbCheck = holder.getView(R.id.cb_check);
		TextView loginCn = holder.getView(R.id.tv_logincn);
		TextView status = holder.getView(R.id.tv_unbind);

		AccountBean accountBean = items.get(position);

		status.setCompoundDrawables(null, null, arrowDrawable, null);

		// Codes "2" and "3" share one label and the red colour; a code outside "0" to "3" sets
		// neither text nor colour.
		if (showStatus) {
			if ("0".equals(accountBean.getAccStatus())) {
				status.setText("");
				status.setTextColor(context.getResources().getColor(R.color.black));
				loginCn.setTextColor(context.getResources().getColor(R.color.black));
			}else if ("1".equals(accountBean.getAccStatus())) {
				status.setText("停权");
				status.setTextColor(context.getResources().getColor(R.color.graytopic));
				loginCn.setTextColor(context.getResources().getColor(R.color.graytopic));
			}else if ("2".equals(accountBean.getAccStatus()) || "3".equals(accountBean.getAccStatus())) {
				status.setText("封停");
				status.setTextColor(context.getResources().getColor(R.color.red));
				loginCn.setTextColor(context.getResources().getColor(R.color.red));
			}
		}else {
			status.setText("");
		}

		loginCn.setText(accountBean.getAccount());

		// At zero or above every row shows its check box and only the row at that position is
		// checked, e.g. selectedIndex 2 checks row 2 alone; below zero this block does nothing.
		if (selectedIndex >= 0) {
			cbCheck.setVisibility(View.VISIBLE);

			if (position == selectedIndex) {
				cbCheck.setChecked(true);
			} else {
				cbCheck.setChecked(false);
			}
		}
			
		return holder.getRootView();
	}
}
