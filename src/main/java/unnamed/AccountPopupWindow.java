package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.AccountBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick one of the game accounts (e.g. the one to go live with): a centred box with
 * the title, a list (id listView) of the accounts with the checked one marked, and a close entry.
 * A tap on an account goes to the item listener (its parent is the listView); the close entry goes
 * to the click listener and closes the box. type (page type) tells the caller what the choice is
 * for: 1 returns the account, 2 starts a live with it.
 */
public class AccountPopupWindow extends PopupWindow {

    public final List<AccountBean> accounts = new ArrayList<>();
    public final ListView listView;
    public final ArrayAdapter<String> adapter;
    public int checkedPosition = -1;
    public int type;

    public AccountPopupWindow(Activity activity, final View.OnClickListener onClickListener, String title,
                              List<AccountBean> accounts, AdapterView.OnItemClickListener itemClickListener) {
        super(activity);
        if (accounts != null) {
            this.accounts.addAll(accounts);
        }
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                activity.getResources().getDisplayMetrics());
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(pad / 2f);
        box.setBackground(bg);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextSize(16);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, 0, 0, pad);
        box.addView(titleView);
        listView = new ListView(activity);
        listView.setId(R.id.listView);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice, names());
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(itemClickListener);
        box.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView close = new TextView(activity);
        close.setId(R.id.bt_cancel);
        close.setText("取消");
        close.setGravity(Gravity.CENTER);
        close.setPadding(0, pad, 0, 0);
        close.setOnClickListener(v -> {
            dismiss();
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        });
        box.addView(close);
        setContentView(box);
        setWidth((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8f));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public ArrayList<String> names() {
        ArrayList<String> names = new ArrayList<>();
        for (AccountBean bean : accounts) {
            names.add(bean.getAccount());
        }
        return names;
    }

    public void setCheckedPosition(int position) {
        checkedPosition = position;
        if (position >= 0 && position < accounts.size()) {
            listView.setItemChecked(position, true);
        } else {
            listView.clearChoices();
        }
    }

    public void setSelectedIndex(int index) {
        setCheckedPosition(index);
    }

    /** The account checked when the box opens. */
    public void setMode(int checked) {
        setCheckedPosition(checked);
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setPageType(int type) {
        this.type = type;
    }

    public int getPageType() {
        return type;
    }
}
