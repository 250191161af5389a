/*
 * Full-screen popup that shows two lists, accounts and roles, each drawn by a ColorListAdapter
 * that highlights one position. The constructor inflates the layout and then runs initViews,
 * initPopup and bindListeners in that order, because each step reads fields the earlier one set.
 * Row taps go to an optional GameFriendsListener. Highlighting changes only through
 * setSelectedAccount and setSelectedRole, which push the index into the adapter and redraw. Taps
 * on the root layout or the blank view dismiss the popup.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixraro.zzb.R;

import java.util.ArrayList;

public class GameFriendsPopup {
    public ListView accountList;
    public ListView roleList;
    public TextView blankView;
    /**
     * -1 means no row is highlighted; it is the value each adapter receives in initViews.
     */
    public int selectedAccountPos = -1;
    public int selectedRolePos = -1;
    public GameFriendsListener listener;
    public ArrayList<String> accounts;
    public ArrayList<String> roles;
    public PopupWindow popupWindow;
    public Context context;
    public ColorListAdapter accountAdapter;
    public ColorListAdapter roleAdapter;
    public View contentView;
    public LinearLayout rootLayout;

    public GameFriendsPopup(Context context2, ArrayList<String> arrayList, ArrayList<String> arrayList2) {
        this.context = context2;
        this.accounts = arrayList;
        this.roles = arrayList2;
        this.contentView = LayoutInflater.from(context2).inflate(R.layout.layout_chat_gamefrients, null);
        initViews();
        initPopup();
        bindListeners();
    }

    public final void initViews() {
        this.rootLayout = (LinearLayout) this.contentView.findViewById(R.id.ll_pop_gamefriends_root);
        this.accountList = (ListView) this.contentView.findViewById(R.id.lv_account);
        this.roleList = (ListView) this.contentView.findViewById(R.id.lv_role);
        this.blankView = (TextView) this.contentView.findViewById(R.id.tv_blank);
        this.accountAdapter = new ColorListAdapter(this.context, this.accounts, this.selectedAccountPos, false);
        this.accountList.setAdapter(this.accountAdapter);
        this.roleAdapter = new ColorListAdapter(this.context, this.roles, this.selectedRolePos, true);
        this.roleList.setAdapter(this.roleAdapter);
    }

    public final void bindListeners() {
        this.rootLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                GameFriendsPopup.this.dismiss();
            }
        });
        this.blankView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                GameFriendsPopup.this.dismiss();
            }
        });
        // Taps arriving before setListener has been called are dropped, because of the null check.
        this.accountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                if (GameFriendsPopup.this.listener != null) {
                    GameFriendsPopup.this.listener.onRoleSelected(adapterView, view, i, j);
                }
            }
        });
        this.roleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                if (GameFriendsPopup.this.listener != null) {
                    GameFriendsPopup.this.listener.onAccountSelected(adapterView, view, i, j);
                }
            }
        });
    }

    public void initPopup() {
        this.popupWindow = new PopupWindow(this.context);
        // -1 is MATCH_PARENT, so the popup fills the window in both directions.
        this.popupWindow.setWidth(-1);
        this.popupWindow.setHeight(-1);
        this.popupWindow.setContentView(this.contentView);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(16777216));
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.popupWindow.setOnDismissListener(onDismissListener);
    }

    public void setListener(GameFriendsListener gameFriendsListener) {
        this.listener = gameFriendsListener;
    }

    public void dismiss() {
        this.popupWindow.dismiss();
    }

    /**
     * i is a vertical offset and i2 a gravity. From API 24 the popup is placed with showAtLocation
     * at that offset, and from API 25 its height is also cut to the space below it. Older versions
     * use showAsDropDown under the view and ignore both arguments.
     */
    public void showAt(View view, int i, int i2) {
        if (Build.VERSION.SDK_INT >= 24) {
            if (Build.VERSION.SDK_INT >= 25) {
                // Example: heightPixels 1920 plus a 144 px bar gives 2064. If the max screen
                // height is 2000, that sum is too large and 1920 is used, so an offset of 300
                // yields a height of 1620.
                int screenHeight = GlobalState.displayMetrics.heightPixels + ScreenUtil.getNavigationBarHeight();
                if (screenHeight > ScreenUtil.getMaxScreenHeight()) {
                    screenHeight = GlobalState.displayMetrics.heightPixels;
                }
                this.popupWindow.setHeight(screenHeight - i);
            }
            this.popupWindow.showAtLocation(view, i2, 0, i);
            return;
        }
        this.popupWindow.showAsDropDown(view);
    }

    public boolean isShowing() {
        return this.popupWindow.isShowing();
    }

    public int getSelectedAccount() {
        return this.selectedAccountPos;
    }

    /**
     * The popup never changes highlighting on tap by itself; callers set it here, which also
     * redraws the list.
     */
    public void setSelectedAccount(int i) {
        this.selectedAccountPos = i;
        refreshAccounts();
    }

    public int getSelectedRole() {
        return this.selectedRolePos;
    }

    public void setSelectedRole(int i) {
        this.selectedRolePos = i;
        refreshRoles();
    }

    public void refreshAccounts() {
        this.accountAdapter.setSelectedPosition(this.selectedAccountPos);
        this.accountAdapter.notifyDataSetChanged();
    }

    public void refreshRoles() {
        this.roleAdapter.setSelectedPosition(this.selectedRolePos);
        this.roleAdapter.notifyDataSetChanged();
    }

    /**
     * Swaps the list on both the popup and its adapter. selectedRolePos is left unchanged.
     */
    public void setRoles(ArrayList<String> arrayList) {
        this.roles = arrayList;
        this.roleAdapter.items = arrayList;
        refreshRoles();
    }

    public interface GameFriendsListener {
        void onAccountSelected(AdapterView<?> adapterView, View view, int i, long j);

        void onRoleSelected(AdapterView<?> adapterView, View view, int i, long j);
    }
}
