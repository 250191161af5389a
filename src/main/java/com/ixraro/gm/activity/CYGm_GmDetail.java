/*
 * Shows the progress history of one customer-service ticket and lets the user delete it. Account,
 * ticket id, title and bind id come from the Intent. loadDetail and the delete dialog both call
 * getTicketDetails, with "0" and "1" respectively, and report through handler3 as what 1, 2 or 99.
 * showMessage, run on the handler's thread, fills the list or shows the tappable empty view; after
 * a delete it returns RESULT_OK with a refresh flag and finishes. A ret of 2 also runs
 * checkLoginState.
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
import android.widget.ListView;
import android.widget.TextView;

import com.ixraro.zzb.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.NetworkUtil;
import unnamed.AppUtils;
import unnamed.ToastUtil;
import unnamed.CyjApi;
import unnamed.GmDetailAdapter;

public class CYGm_GmDetail extends CYGM_BaseActivity {
    public String bindId, account, gmId, gmTitle;
    public ListView detailListView;
    /**
     * Reused across loads: cleared and refilled by the load callback before the what 1 success
     * message, then handed to a new adapter.
     */
    public ArrayList<HashMap<String, String>> items = new ArrayList<>();

    public TextView titleView, accountView, idView, failView;
    public GmDetailHandler handler3;
    public GmDetailAdapter adapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_helpbtn_new:
                // 删除单据
                AlertDialog.Builder mamager = new AlertDialog.Builder(this);
                // The confirmation text names the account and ticket title taken from the Intent.
                mamager.setTitle("提示").setMessage("您即将删除 " + account + " 的 " + gmTitle + " 单据");

                mamager.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoading3();
                        // Same call as loadDetail but with "1" in place of "0"; here the result is
                        // handled as a deletion.
                        CyjApi.getTicketDetails(CYGm_GmDetail.this, bindId, gmId, "1").subscribe(
                                x -> {
                                    JSONObject jsonObject = new JSONObject(x);
                                    int ret = jsonObject.optInt("ret");
                                    // ret 2 runs only the session check, whose what 0 toast
                                    // through the base handler also dismisses loading; ret 0
                                    // reports the deletion, and any other value shows the server
                                    // msg.
                                    if (ret == 2) {
                                        checkLoginState();
                                    } else if (ret == 0) {
                                        handler3.obtainMessage(2).sendToTarget();
                                    } else {
                                        handler3.obtainMessage(99, jsonObject.optString("msg")).sendToTarget();
                                    }
                                },
                                e -> {
                                    handler3.obtainMessage(99, "异常错误，请稍后再试").sendToTarget();
                                });
                    }
                });
                // A null listener just dismisses the dialog.
                mamager.setNegativeButton("取消", null);
                mamager.show();     //让弹出框显示
                break;
            // Tapping the empty view reloads the detail.
            case R.id.tv_fail:
                loadDetail();
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        pageName = "查看客服单据详情";
        this.titleText = "单据详情";
        this.helpButtonText = "删除";

        layoutResId = R.layout.layout_gm_gmdetail;
        super.onCreate(savedInstanceState);

        bindId = getIntent().getStringExtra("GmBindId");
        account = getIntent().getStringExtra("GmAccount");
        gmId = getIntent().getStringExtra("GmId");
        gmTitle = getIntent().getStringExtra("GmTitle");
        handler3 = new GmDetailHandler(this);

        initViews();

        loadDetail();
    }

    public final void initViews() {
        titleView = (TextView) findViewById(R.id.tv_gmDetailTitle);
        titleView.setText(gmTitle);
        accountView = (TextView) findViewById(R.id.tv_gmDetailAcc);
        accountView.setText("账号：" + account);
        idView = (TextView) findViewById(R.id.tv_gmDetailId);
        idView.setText("单据编号：" + gmId);

        failView = (TextView) findViewById(R.id.tv_fail);
        failView.setOnClickListener(this);

        // Bounds are needed because setCompoundDrawables uses them as given.
        Drawable drawable = getResources().getDrawable(R.drawable.icon_no_data);
        drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_200), getResources().getDimensionPixelSize(R.dimen.dip_200));
        failView.setCompoundDrawables(null, drawable, null, null);

        detailListView = (ListView) findViewById(R.id.lv_gmDetail);
        detailListView.setSelector(R.drawable.hide_listview_yellow);
    }

    //发送请求加载详情信息
    public final void loadDetail() {
        // When offline, a popup is posted on the title view and nothing is requested.
        if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
            if (titleView != null) {
                titleView.post(() -> showTopPopupWithType(CYGm_GmDetail.this, "提示", getResources().getString(R.string.NoteNetwork), R.id.ll_gmDetail, 2));
            }
            return;
        }

        showLoading3();
        CyjApi.getTicketDetails(this, bindId, gmId, "0").subscribe(
                x -> {
                    JSONObject jsonObject = new JSONObject(x);
                    int ret = jsonObject.optInt("ret");
                    // Errors use what 1 rather than 99, with a fallback text when msg is blank;
                    // showMessage tells them apart from success only by the text "success".
                    if (ret != 0) {
                        String str = jsonObject.optString("msg");
                        handler3.obtainMessage(1, AppUtils.isBlank(str) ? "异常错误，请稍后再试" : str).sendToTarget();
                        if (ret == 2) {
                            checkLoginState();
                        }
                        return;
                    }
                    JSONObject resultData = jsonObject.optJSONObject("resultData");
                    JSONObject ticketData = resultData.optJSONObject("ticketData");
                    boolean ticketStatus = ticketData.optBoolean("ticketStatus");
                    String ticketDetails = ticketData.optString("ticketDetails");
                    JSONArray ticketProgess = ticketData.optJSONArray("ticketProgress");
                    items.clear();
                    // Walks the progress array backwards, so the last entry comes first; for three
                    // entries, items holds indices 2, 1, 0.
                    for (int i = ticketProgess.length() - 1; i >= 0; i--) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put(getResources().getString(R.string.StrListItemName), ticketProgess.getJSONObject(i).optString("time"));
                        map.put(getResources().getString(R.string.StrListItemName2), ticketProgess.getJSONObject(i).optString("status"));
                        // When ticketStatus is true, the entry at index 2 also carries
                        // ticketDetails under the third key; with fewer than three entries, no
                        // item gets it.
                        if (ticketStatus == true && i == 2) {
                            map.put(getResources().getString(R.string.StrListItemName3), ticketDetails);
                        }
                        items.add(map);
                    }
                    // The literal "success" is what showMessage matches to show the list.
                    handler3.obtainMessage(1, "success").sendToTarget();
                },
                e -> {
                    handler3.obtainMessage(99, "异常错误，请稍后再试").sendToTarget();
                });
    }

    /**
     * Holds the activity weakly so that a queued message does not keep a finished detail page
     * alive; messages arriving after it is collected are dropped.
     */
    public static class GmDetailHandler extends Handler {
        public WeakReference<CYGm_GmDetail> detailRef;

        public GmDetailHandler(CYGm_GmDetail activity) {
            detailRef = new WeakReference<CYGm_GmDetail>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CYGm_GmDetail activity = detailRef.get();
            if (activity == null) return;

            activity.showMessage(msg);
        }
    }

    /**
     * Every message first dismisses the loading indicator started by loadDetail or the delete
     * dialog.
     */
    public void showMessage(Message msg) {
        this.dismissLoading();
        String message = (String) msg.obj;
        switch (msg.what) {
            case 1:  //initData
                // Any other text is an error message from loadDetail.
                if ("success".equals(message)) {
                    detailListView.setVisibility(View.VISIBLE);
                    failView.setVisibility(View.GONE);
                    adapter = new GmDetailAdapter(CYGm_GmDetail.this, items);
                    detailListView.setAdapter(adapter);
                } else {
                    detailListView.setVisibility(View.GONE);
                    failView.setVisibility(View.VISIBLE);
                    ToastUtil.show(message);
                }
                break;
            // On a successful delete, the caller gets RESULT_OK with refresh true, and the page
            // closes.
            case 2:
                ToastUtil.show("删除成功！");
                Intent intent = new Intent();
                intent.putExtra("refresh", true);
                setResult(RESULT_OK, intent);
                this.finish();
                break;
            case 99:
                detailListView.setVisibility(View.GONE);
                failView.setVisibility(View.VISIBLE);
                ToastUtil.show(message);
                break;
        }
    }


}
