/*
 * Loads one account's recharge records for a time range passed in the Intent and shows them in a
 * list, or shows a tappable empty view when there are none or the load fails. queryBills checks
 * the network, shows loading and calls the API; its callbacks parse the JSON into the bills field
 * and post a what 1 or what 99 message to handler2. The handler hands the message to showMessage
 * on the handler's thread, which dismisses loading and switches between the list and the empty
 * view. A ret of 2 also starts checkLoginState, whose message goes through the base handler.
 */
package com.ixraro.gm.activity;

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

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.NetworkUtil;
import unnamed.ToastUtil;
import unnamed.CyjApi;
import unnamed.BillListAdapter;
import unnamed.ItemInfo;

public class CYGm_BillList extends CYGM_BaseActivity {

    /**
     * Read from the Intent extras nowBindId, startTime and endTime, and passed unchanged to the
     * record query.
     */
    public String bindId, startTime, endTime;

    public ListView billListView;

    public TextView failView;

    public BillListHandler handler2;

    /**
     * Filled by the query callback before the what 1 message is sent; showMessage reads it only
     * for what 1, so it is set by then.
     */
    public ArrayList<ItemInfo> bills;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The empty view doubles as a retry button.
            case R.id.tv_fail:
                queryBills();
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        pageName = "查看充值记录列表";
        this.titleText = "充值查询";

        layoutResId = R.layout.layout_gm_billlist;
        super.onCreate(savedInstanceState);

        bindId = getIntent().getStringExtra("nowBindId");
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        handler2 = new BillListHandler(this);

        billListView = (ListView) findViewById(R.id.lv_billret);
        billListView.setSelector(R.drawable.hide_listview_yellow);

        failView = (TextView) findViewById(R.id.tv_fail);
        failView.setOnClickListener(this);

        Drawable drawable = getResources().getDrawable(R.drawable.icon_no_data);
        // setCompoundDrawables draws with the drawable's existing bounds, so the bounds are set
        // first, to a square of dip_200 per side.
        drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_200), getResources().getDimensionPixelSize(R.dimen.dip_200));
        failView.setCompoundDrawables(null, drawable, null, null);

        queryBills();
    }


    /**
     * 发送充值记录查询的请求
     */
    public final void queryBills() {
        // When offline, a popup is posted on the list view and neither the request nor the loading
        // indicator is started.
        if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
            if (billListView != null) {
                billListView.post(() -> showTopPopupWithType(CYGm_BillList.this, "提示", getResources().getString(R.string.NoteNetwork), R.id.rl_gmBillist, 2));
            }
            return;
        }

        showLoading3();
        CyjApi.getPayRecord(this, bindId, startTime, endTime).subscribe(
                x -> {
                    JSONObject jsonObject = new JSONObject(x);
                    int ret = jsonObject.optInt("ret");
                    // Any nonzero ret shows the server msg as what 99; ret 2 also runs the session
                    // check, which posts its own what 0 toast through the base handler.
                    if (ret != 0) {
                        handler2.obtainMessage(99, jsonObject.optString("msg")).sendToTarget();
                        if (ret == 2) {
                            checkLoginState();
                        }
                        return;
                    }
                    JSONArray ticketDatas = jsonObject.optJSONArray("resultData");

                    // A fresh list replaces the previous one on each successful load, so a retry
                    // does not append duplicates.
                    bills = new ArrayList<>();
                    for (int i = 0; i < ticketDatas.length(); i++) {
                        JSONObject billJson = ticketDatas.getJSONObject(i);

                        ItemInfo bill = new ItemInfo();
                        bill.onSelected(billJson.optString("cardNo")); //卡号
                        bill.setTitle(billJson.optString("chargeDate")); //充值日期
                        bill.onDismissed(billJson.optString("cnMaster"));
                        bill.onFinish(billJson.optString("id"));
                        bill.onError(billJson.optString("ip")); //充值地址
                        bill.onSuccess(billJson.optString("itemId"));
                        bill.onCancel(billJson.optString("orderNo"));//订单号
                        bill.setContent(billJson.optString("point"));
                        bill.onRetry(billJson.optString("saleMethod"));//售卖方式
                        bill.setHint(billJson.optString("success"));// 是否成功充值
                        bill.onStart(billJson.optString("groupName"));
                        bill.setTag(billJson.optString("gameName"));//游戏名
                        bills.add(bill);
                    }

                    // Sent only after the loop finishes, so showMessage sees the full list.
                    handler2.obtainMessage(1).sendToTarget();
                },
                e -> {
                    handler2.obtainMessage(99, "异常错误，请稍后再试").sendToTarget();
                });
    }

    public static class BillListHandler extends Handler {
        public WeakReference<CYGm_BillList> listRef;

        public BillListHandler(CYGm_BillList activity) {
            listRef = new WeakReference<CYGm_BillList>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CYGm_BillList activity = listRef.get();
            if (activity == null) return;

            CYGm_BillList.dispatchMessage(activity, msg);
        }
    }

    public static void dispatchMessage(CYGm_BillList activity, Message msg) {
        activity.showMessage(msg);
    }

    /**
     * Not an override of the base class's private showMessage; messages sent to the base handler
     * still go there.
     */
    public final void showMessage(Message msg) {
        dismissLoading();
        String message = (String) msg.obj;
        switch (msg.what) {
            case 1:  //success to load list
                // An empty resultData array counts as success with no records: the empty view
                // shows and a no-records toast appears.
                if (bills.size() == 0) {
                    billListView.setVisibility(View.GONE);
                    failView.setVisibility(View.VISIBLE);
                    ToastUtil.show("您在该月没有充值记录");
                } else {
                    billListView.setVisibility(View.VISIBLE);
                    failView.setVisibility(View.GONE);
                    // 成功获取数据
                    BillListAdapter adapter = new BillListAdapter(this, bills);
                    billListView.setAdapter(adapter);
                }
                break;
            case 99:
                billListView.setVisibility(View.GONE);
                failView.setVisibility(View.VISIBLE);
                ToastUtil.show(message);
                break;
        }
    }

}
