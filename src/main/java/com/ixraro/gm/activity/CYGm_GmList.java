/*
 * Shows the tickets of one saved account and lets the user switch accounts from a popup, refresh
 * or page through the list, open or create a ticket, and confirm a long-press action on a ticket.
 * Each network reply goes through parseTickets, which fills the newTickets buffer and the shared
 * pageState and canCreate fields. A message then reaches showMessage through GmListHandler: code 1
 * for the first page, 2 for a further page, 3 for the header refresh state or 99 for an error
 * toast. showMessage alone copies newTickets into ticketList and chooses between the list and the
 * empty view.
 */
package com.ixraro.gm.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.R;
import com.ixraro.zzb.selfview.PullRefreshAndLoadMoreListView;
import com.ixraro.zzb.selfview.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.GmApi;
import unnamed.FriendListPopup2;
import unnamed.GmListAdapter;
import unnamed.AccountHelper;
import unnamed.NetworkUtil;
import unnamed.PageState;
import unnamed.TicketItem;
import unnamed.ToastUtil;

public class CYGm_GmList extends CYGM_BaseActivity implements
        AdapterView.OnItemLongClickListener {
    /**
     * account and bindId name the account whose tickets are shown; bindId is what the ticket
     * requests send, and both are replaced together when another saved account is picked.
     */
    private String account;
    private String bindId;
    /**
     * Arrow at the right of accountTextView: the down arrow while the popup is closed, the up
     * arrow while it is open; both get their bounds in initViews, since setCompoundDrawables needs
     * bounds set.
     */
    private Drawable triangleDownDrawable;
    private Drawable triangleUpDrawable;
    private TextView accountTextView;
    private PullRefreshAndLoadMoreListView listView;
    private GmListAdapter adapter;
    /**
     * Holds the page index of the last successful parse and whether the server reported another
     * page; the load-more listener reads both.
     */
    private PageState pageState;
    private GmListHandler handler4;
    private TextView emptyView;
    /**
     * Saved accounts read through the keys LOGINACCOUNT and BINDID; accountNames is built in the
     * same order, so a popup row position indexes straight into this list.
     */
    private ArrayList<HashMap<String , Object>> accountList=new ArrayList<HashMap<String , Object>>();
    private FriendListPopup2 accountPopup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These base-class fields are assigned before super.onCreate so their values already exist
        // when that call runs.
        pageName = "查看客服单据列表";
        layoutId = R.layout.layout_gm_gmlist;
        titleText = "客服单据";
        rightButtonText = "创建单据";
        super.onCreate(savedInstanceState);
        setHelpButtonVisible(false);
        ticketList = new ArrayList<TicketItem>();
        newTickets = new ArrayList<TicketItem>();
        pageState = new PageState();
        // Created on the main thread, so its messages and posted runnables run there, where
        // touching views is allowed.
        handler4 = new GmListHandler(this);
        // initViews must come first: loadAccounts writes to accountTextView and starts
        // loadTickets, which uses listView and emptyView.
        initViews();
        loadAccounts();
    }
    private void loadAccounts()
    {
        // Starts from the logged-in account; the saved-account list only supplies alternatives.
        account=AccountHelper.getUserId();
        bindId=AccountHelper.getSessionKey();
        // Any failure while reading saved accounts is ignored, and the popup is built from
        // whatever accountNames holds at that point.
        try
        {
            accountList=ZZBUtil.loadSavedAccounts(this);

            accountNames=new ArrayList<String>();
            for(int i=0;i<accountList.size();i++)
            {
                String cn=(String)accountList.get(i).get("LOGINACCOUNT");
                accountNames.add(cn);
            }
        }
        catch(Exception e)
        {
        }
        //帐号弹框
        accountPopup=new FriendListPopup2(activity, accountNames ,false, null);
        accountPopup.setOnItemClickListener(itemClickListener);
        accountPopup.setOnDismissListener(dismissListener);
        accountPopup.setTextAndIcon("已全部加载", 0, 0, R.color.new_color_gray);
        accountTextView.setText("选择账号：" + account);
        accountTextView.setTextColor(getResources().getColor(R.color.new_color_deep));
        // First load of the page; passing true shows the loading indicator.
        loadTickets(true);
    }
    private ArrayList<String> accountNames;
    /**
     * Shared by the account popup's list and the ticket list; comparing parent1 with each tells
     * which one was tapped.
     */
    private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent1, View view, int position,
                                long id) {
            //账户 点击
            if(parent1==accountPopup.getListView())
            {

                accountPopup.dismiss();
                // Picking the account already marked in onClick closes the popup without
                // reloading.
                if(accountPopup.getSelectedIndex()==position)//没发生改变 不作处理
                {
                    return;
                }
                else
                {
                    // Position is valid for accountList because accountNames was filled in the
                    // same order.
                    account=(String)accountList.get(position).get("LOGINACCOUNT");
                    bindId=(String)accountList.get(position).get("BINDID");
                    accountTextView.setText("选择账号：" + account);
                    loadTickets(true);
                }
            }
            else if (parent1 == listView) {
                TicketItem item;
                Intent intent;
                // The null check covers positions that map to no ticket, so only real rows open
                // the detail screen.
                item = (TicketItem) parent1.getAdapter().getItem(position);
                if (item == null) {
                    return;
                }
                // Request code 12 is shared with the create screen; onActivityResult reloads on
                // either when the result asks for it.
                intent = new Intent(activity, CYGm_GmDetail.class);
                intent.putExtra("GmBindId", bindId);
                intent.putExtra("GmAccount", account);
                intent.putExtra("GmTitle", item.getTitle());
                intent.putExtra("GmId", item.getId());
                startActivityForResult(intent, 12);
            }
        }
    };
    private PopupWindow.OnDismissListener dismissListener=new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // Restores the closed look that onClick changed when opening the popup.
            accountTextView.setCompoundDrawables(null, null, triangleDownDrawable, null);
            accountTextView.setBackgroundColor(getResources().getColor(R.color.chat_friendlist_select));
        }
    };
    /**
     * Holds the activity only through a WeakReference so queued messages do not keep a finished
     * activity alive; once it is collected, messages are dropped.
     */
    public static class GmListHandler extends Handler {
        private WeakReference<CYGm_GmList> activityRef;

        public GmListHandler(CYGm_GmList activity) {
            activityRef = new WeakReference<CYGm_GmList>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CYGm_GmList activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.showMessage(msg);
        }

    }
    private void initViews() {
        triangleUpDrawable = getResources().getDrawable(R.drawable.triangle_up);
        triangleUpDrawable.setBounds(
                0,
                0,
                getResources().getDimensionPixelSize(R.dimen.dip_8),
                getResources().getDimensionPixelSize(R.dimen.dip_5));
        triangleDownDrawable = getResources().getDrawable(R.drawable.triangle_down);
        triangleDownDrawable.setBounds(
                0,
                0,
                getResources().getDimensionPixelSize(R.dimen.dip_8),
                getResources().getDimensionPixelSize(R.dimen.dip_5));
        accountTextView = findViewById(R.id.tv_gmAccount);
        accountTextView.setCompoundDrawables(null, null, triangleDownDrawable, null);
        accountTextView.setOnClickListener(this);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.lv_gmList);
        listView.setSelector(R.drawable.hide_listview_yellow);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTickets(false);
            }
        });

        // 设置加载更多监听器
        listView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Without a login the footer is closed with true and no request is made.
                if (!isLoggedIn()) {/* 没有登录 */

                    listView.finishLoadMore(true);
                    return;

                }

                if (pageState.hasNextPage()) {

                    // The parse runs in a runnable posted to handler4, and dispatchMessage then
                    // calls showMessage at once in that same runnable, so newTickets is read right
                    // after it is filled. The next page index is passed so parseTickets stores it
                    // in pageState on success.
                    GmApi.getActiveTickets(CYGm_GmList.this, bindId, pageState.getNextPage()).subscribe(response -> { handler4.post(() -> {
                        if (parseTickets(response, pageState.getNextPage()) == 0) {

                            handler4.dispatchMessage(handler4.obtainMessage(2, "success"));
                        } else {

                            handler4.dispatchMessage(handler4.obtainMessage(2, "error"));
                        }
                    }); }, error -> handler4.obtainMessage(2, "error").sendToTarget());
                } else {
                    // No further page: the footer is closed with false instead of true.
                    listView.finishLoadMore(false);
                }
            }
        });
        // ticketList is the list handed to the adapter; showMessage changes it in place and then
        // calls notifyDataSetChanged.
        adapter = new GmListAdapter(activity, ticketList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        // Doubles as a retry button: onClick reloads when it is tapped.
        emptyView = (TextView) findViewById(R.id.tv_fail);
        emptyView.setOnClickListener(this);
        Drawable draPic = getResources().getDrawable(R.drawable.icon_no_data);
        draPic.setBounds(
                0,
                0,
                getResources().getDimensionPixelSize(R.dimen.dip_200),
                getResources().getDimensionPixelSize(R.dimen.dip_200));
        emptyView.setCompoundDrawables(null, draPic, null, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for request 12 stop here and skip super; the list is reloaded only when the
        // returned intent carries refresh=true.
        if (requestCode == 12 && data != null) {
            boolean needReload;
            needReload = data.getBooleanExtra("refresh", false);
            if (needReload) {
                loadTickets(true);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_gmAccount:
                // Switches the bar to its open look; dismissListener switches it back.
                accountTextView.setCompoundDrawables(null, null, triangleUpDrawable, null);
                v.setBackgroundColor(getResources().getColor(R.color.white));
                // Marks the row of the current account so that reselecting it in itemClickListener
                // is a no-op; if no name matches, the previous selection stays.
                for (int i = 0; i < accountList.size(); i++) {
                    String cn = (String) accountList.get(i).get("LOGINACCOUNT");
                    if (account.equals(cn)) {
                        accountPopup.setSelectedIndex(i);
                        break;
                    }
                }
                // 弹框显示在账号栏下方
                int[] location = new int[2];
                accountTextView.getLocationOnScreen(location);
                int y = location[1];
                // The popup's y is the bottom edge of the bar on screen, e.g. a bar whose top is
                // at 300 px and which is 120 px tall gives 420.
                y += accountTextView.getHeight();

                accountPopup.show(v, y);

                break;
            case R.id.tv_fail:
                loadTickets(true);
                break;
            case R.id.bt_helpbtn_new:
                // Opening the create screen needs the network; the current account and bindId go
                // with it so the ticket is created for that account.
                if (!NetworkUtil.isNetworkAvailable(activity)) {
                    showTipDialog(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.id_gm_gmlist, 2);
                    return;
                }
                intent = new Intent(this, CYGm_GmCreate.class);
                intent.putExtra("nowCn", account);
                intent.putExtra("nowBindId", bindId);
                startActivityForResult(intent, 12);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * needReload only controls the loading indicator; pull-to-refresh passes false because the
     * list header already shows progress.
     */
    private void loadTickets(boolean needReload) {
        // 请求数据
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            // Ends a pull-to-refresh that may be in progress before the no-network dialog appears.
            listView.onRefreshComplete();
            showTipDialog(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.id_gm_gmlist, 2);
            return;
        }
        if (needReload) {
            showLoading();
        }
        // Always asks for page "1". A failed request sends the code "99", which showMessage's case
        // 1 treats like any non-zero result and so shows the reload prompt.
        GmApi.getActiveTickets(CYGm_GmList.this, bindId, "1").subscribe(response -> handler4.post(() -> {
            int result = parseTickets(response, "1");
            handler4.dispatchMessage(handler4.obtainMessage(1, String.valueOf(result)));
        }), error -> handler4.obtainMessage(1, "99").sendToTarget());
    }

    private boolean canCreate;
    private ArrayList<TicketItem> ticketList;
    private ArrayList<TicketItem> newTickets;

    /**
     * Returns 0 when the reply carries ret 0 or 1200, the server's ret for other replies, and 99
     * when parsing throws. newTickets is filled only for ret 0; the message for the caller is sent
     * by the caller.
     */
    private int parseTickets(String response, String pageIndex) {
        // parse response
        try {
            JSONObject jsonObj = new JSONObject(response);
            int ret = jsonObj.optInt("ret");
            JSONObject jsonObj1 = jsonObj.optJSONObject("resultData");
            // If resultData is absent, jsonObj1 is null and canCreate is read as false.
            canCreate = jsonObj1 != null && jsonObj1.optBoolean("canCreate");
            // These error messages are queued with sendToTarget, so they are handled after the
            // message the caller dispatches at once.
            if (ret != 0 && ret != 1200) {
                handler4.obtainMessage(99, jsonObj.optString("msg")).sendToTarget();
                // ret 2 also triggers checkLoginState besides the toast.
                if (ret == 2) {
                    checkLoginState();
                }
                return ret;
            }
            newTickets.clear();
            if (ret == 0) {
                // With ret 0 a missing resultData or tickets array throws here, which the catch
                // turns into 99.
                pageState.setHasNextPage(jsonObj1.optBoolean("hasNextPage"));
                pageState.setPage(pageIndex);
                JSONArray tickets = jsonObj1.optJSONArray("tickets");
                for (int i = 0; i < tickets.length(); i++) {
                    jsonObj = tickets.getJSONObject(i);
                    TicketItem ticketItem = new TicketItem();
                    ticketItem.setId(jsonObj.optString("ticketID"));
                    ticketItem.setDate(jsonObj.optString("ticketDate"));
                    ticketItem.setType(jsonObj.optString("ticketType"));
                    ticketItem.setTitle(jsonObj.optString("ticketTitle"));
                    ticketItem.setStatus(jsonObj.optString("ticketStatus"));
                    newTickets.add(ticketItem);
                }
            } else {
                handler4.obtainMessage(99, jsonObj.optString("msg")).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler4.obtainMessage(99, "异常错误，请稍后再试").sendToTarget();
            return 99;
        }
        return 0;
    }

    /**
     * Hides the loading indicator for every message code before acting on it.
     */
    public void showMessage(Message msg) {
        String obj;
        hideLoading();
        obj = (String) msg.obj;
        switch (msg.what) {
            case 99:
                ToastUtil.show(obj);
                // An error toast only swaps in the empty view when nothing was loaded before;
                // otherwise the old tickets stay visible.
                if (ticketList.size() == 0) {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                listView.onRefreshComplete();
                // "0" replaces the whole list with the first page and jumps to the top.
                if ("0".equals(obj)) {
                    ticketList.clear();
                    ticketList.addAll(newTickets);
                    adapter.notifyDataSetChanged();
                    listView.setSelection(0);

                    // The create button is shown only when the last reply allowed it.
                    if (canCreate) {
                        setHelpButtonVisible(true);
                    } else {
                        setHelpButtonVisible(false);
                    }
                    // An empty but successful first page shows the smaller picture with its own
                    // text; failures below show the retry picture and text.
                    if (ticketList.size() == 0) {
                        listView.setVisibility(View.GONE);
                        Drawable draPic = getResources().getDrawable(
                                R.drawable.icon_no_data_smail);
                        draPic.setBounds(0, 0,
                                getResources().getDimensionPixelSize(R.dimen.dip_200),
                                getResources().getDimensionPixelSize(R.dimen.dip_200));
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setCompoundDrawables(null, draPic, null, null);
                        emptyView.setText("畅快游戏，无忧生活");
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                } else {
                    listView.setVisibility(View.GONE);
                    Drawable draPic = getResources().getDrawable(R.drawable.icon_no_data);
                    draPic.setBounds(0, 0,
                            getResources().getDimensionPixelSize(R.dimen.dip_200),
                            getResources().getDimensionPixelSize(R.dimen.dip_200));
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setCompoundDrawables(null, draPic, null, null);
                    emptyView.setText("点击重新加载");
                }
                break;
            case 2:
                // A further page is appended after the tickets already shown.
                if ("success".equals(obj)) {
                    ticketList.addAll(newTickets);
                    adapter.notifyDataSetChanged();
                    listView.finishLoadMore(true);
                } else {
                    // On failure the list scrolls 150 px back up, and the footer is still closed
                    // with true.
                    listView.smoothScrollBy(-150, 0);
                    listView.finishLoadMore(true);
                }

                break;
            case 3:
                // Only puts the header into its refreshing state; no request is made in this case.
                listView.state = PullToRefreshListView.State.REFRESHING;
                listView.updateHeaderState();
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // A long press is consumed even when there is no network, so it is not also handled as a
        // click.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            showTipDialog(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.id_gm_gmlist, 2);
            return true;
        }
        final TicketItem item = (TicketItem) parent.getAdapter().getItem(
                position);
        // Returning false leaves the long press unconsumed when the position maps to no ticket.
        if (item == null) {
            return false;
        }
        AlertDialog.Builder delTicket = new AlertDialog.Builder(this);
        delTicket.setTitle("提示").setMessage("您即将删除 " + account + " 的 " + item.getTitle() + " 单据");
        delTicket.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoadingDialog();
                // Sends the ticket id with page "1"; ret 2 checks the login state, ret 0 sends
                // message 3, and any other ret or a failed request shows a toast through message
                // 99.
                GmApi.getTicketDetails(CYGm_GmList.this, bindId, item.getId(), "1").subscribe(response -> {
                  JSONObject jsonObj = new JSONObject(response);
                  int ret = jsonObj.optInt("ret");
                  if (ret == 2) {
                      checkLoginState();
                  } else if (ret == 0) {
                      handler4.obtainMessage(3).sendToTarget();
                  } else {
                      handler4.obtainMessage(99, jsonObj.optString("msg")).sendToTarget();
                  }
                }, error -> handler4.obtainMessage(99, "异常错误，请稍后再试").sendToTarget());

            }
        });
        delTicket.setNegativeButton("取消", null);
        delTicket.show();
        return true;
    }
}
