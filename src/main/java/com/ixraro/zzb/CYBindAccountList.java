/*
 * Shows the accounts bound on this device and starts binding more. onCreate registers a local
 * broadcast receiver, wires the views and checks the session on an IO thread. Each result, from
 * that check, the bind-limit request or the broadcast, is posted to eventHandler as a message id
 * and handled in handleMsgBean, which first closes loading and then refreshes the list, finishes,
 * logs out or opens the bind screen. The list is rebuilt from stored accounts on every onResume
 * and on messages 26 and 20250415, and onDestroy releases the loading helper, drops pending
 * messages and unregisters the receiver.
 */
package com.ixraro.zzb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.entity.AtomRetBean;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.bean.AccountBean;

import java.util.ArrayList;

import unnamed.AbstractObservable;
import unnamed.AccountListAdapter2;
import unnamed.ActivityLauncher;
import unnamed.ConfigStore;
import unnamed.CyjApi;
import unnamed.DeviceInfoReporter;
import unnamed.Emitter;
import unnamed.Function;
import unnamed.ListUtil;
import unnamed.RxSchedulers;
import unnamed.ThreadPools;

/**
 * 绑定账号
 */

public class CYBindAccountList extends BaseActivity implements AdapterView.OnItemLongClickListener {
    public TextView noDataView;
    public ListView listView;
    public ImageView bindImage;
    public TextView bindShiwaiView;

    public AccountStatusReceiver receiver;
    public AccountListAdapter2 adapter;
    public ArrayList<AccountBean> accountList = new ArrayList<>();

    public final void checkBindStatus() {
        // getSessionKey(true) runs off the main thread and its result is only turned into a
        // handler message, so all UI work happens in handleMsgBean; subscribe has no callbacks, so
        // the final just(1) is discarded.
        AbstractObservable.just(1).subscribeOn(RxSchedulers.getIo()).flatMap(new Function<Integer, Emitter<AtomRetBean>>() {
            @Override
            public Emitter<AtomRetBean> apply(Integer bean) {
                return CyjApi.getSessionKey(true);
            }
        }).flatMap(new Function<AtomRetBean, Emitter<Integer>>() {
            @Override
            public Emitter<Integer> apply(AtomRetBean atomRetBean) {
                // 50: 需要重新登录; 20250415: 刷新账号列表
                if (atomRetBean.getRet() == 50) {
                    eventHandler.obtainMessage(50).sendToTarget();
                } else {
                    eventHandler.obtainMessage(20250415).sendToTarget();
                }
                return AbstractObservable.just(1);
            }
        }).subscribe();
    }

    @Override
    public void handleMsgBean(AtomMsgIDBean msgBean, int msgID) {
        // Every message, including those passed on to super, closes the loading indicator first.
        dismissLoading();
        switch (msgID) {
            case 26:
            case 20250415:
                refreshAccountList();
                break;
            case 27:
                finish();
                break;
            case 50:
                // Logout and clearing run on the large pool, off the thread handling the message,
                // while the restart dialog is shown at once.
                ThreadPools.getLargePool().execute(() -> loadingHelper.logoutAndClear());
                loadingHelper.showRestartDialog();
                break;
            case 180418:
                // The limit comes from ConfigStore, which bindAccount sets just before posting
                // this message. Example: with a limit of 5 and 5 accounts the text is
                // StrNewRet14_1 + "5" + StrNewRet14_2 and no bind screen opens; with 4 accounts
                // the bind screen opens.
                int bindLimit = ConfigStore.getBindCount();
                if (accountList != null && accountList.size() >= bindLimit) {
                    String cxgBindAccStrs1 = getResources().getString(R.string.StrNewRet14_1);
                    String cxgBindAccStrs2 = getResources().getString(R.string.StrNewRet14_2);
                    String msg = cxgBindAccStrs1 + bindLimit + cxgBindAccStrs2;

                    loadingHelper.showMessage(msg, false, false, null);
                } else {
                    ActivityLauncher.openActiveBind(this, false);
                }
                break;
            default:
                super.handleMsgBean(msgBean, msgID);
                break;
        }
    }

    public final void refreshAccountList() {
        // Does nothing until initViews has found both views.
        if (listView == null || noDataView == null) {
            return;
        }
        // Refilled in place: the adapter is built once with this same list object and is only
        // notified on later refreshes.
        accountList.clear();
        ArrayList<AccountBean> allAccounts = ZZBUtil.loadAllAccounts((Context) hostActivity);
        accountList.addAll(allAccounts);
        if (noDataView != null) {
            // Exactly one of the empty-state text and the list is visible.
            noDataView.setVisibility(ListUtil.isEmpty(accountList) ? View.VISIBLE : View.GONE);
        }
        listView.setVisibility(ListUtil.isEmpty(accountList) ? View.GONE : View.VISIBLE);
        if (adapter == null) {
            adapter = new AccountListAdapter2(this, accountList, -1, true, false);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public final void registerStatusReceiver() {
        receiver = new AccountStatusReceiver();
        IntentFilter filter = new IntentFilter("com.ixraro.check.accStatus");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    public final void initViews() {
        noDataView = findViewById(R.id.no_data_tv);
        bindImage = findViewById(R.id.bind_iv);
        listView = findViewById(R.id.lv_account_list);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        bindImage.setOnClickListener(this);
        bindShiwaiView = findViewById(R.id.tv_bind_shiwai);
        bindShiwaiView.setVisibility(View.VISIBLE);
        // setFlags replaces the paint's flags with the underline flag alone.
        bindShiwaiView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        Drawable rightMenuNavigate = getResources().getDrawable(R.drawable.triangle_right);
        // setCompoundDrawables draws nothing unless bounds are set, so they are set from the two
        // dimension resources first.
        rightMenuNavigate.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.friend_list_select_tri_height), getResources().getDimensionPixelSize(R.dimen.friend_list_select_tri_width));
        bindShiwaiView.setCompoundDrawables(null, null, rightMenuNavigate, null);
        bindShiwaiView.setOnClickListener(this);
    }

    public final void bindAccount() {
        // A ret of 27 carries the limit: the value from getStrewObj is stored, or 5 when it is not
        // an Integer (for example null), and 180418 is posted. Any other ret is posted as its own
        // message id with getMsg as the object, so 50 reaches the logout case and unknown ids fall
        // to super; ret 27 never reaches the finish case this way.
        CyjApi.verifyBindLimit(this).subscribe(atomRetBean -> {
            if (atomRetBean.getRet() == 27) {
                Object bindCount = atomRetBean.getStrewObj();
                int count = bindCount instanceof Integer ? (int) bindCount : 5;
                ConfigStore.setBindCount(count);
                eventHandler.obtainMessage(180418).sendToTarget();
            } else {
                eventHandler.obtainMessage(atomRetBean.getRet(), atomRetBean.getMsg()).sendToTarget();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_iv:
                // Loading is shown before the request; handleMsgBean closes it when the reply is
                // posted.
                showLoading3();
                bindAccount();
                break;
            case R.id.tv_bind_shiwai:
                DeviceInfoReporter.sendMappedEvent(this,"showAccAddNew");
                DeviceInfoReporter.sendMappedEvent(this,"clickAccAddNewAcc");
                ActivityLauncher.openActiveBindSyly(this);
                break;
        }

        // super.onClick runs for every view, including the two handled above.
        super.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These fields are set before super.onCreate so they are already in place while the base
        // setup runs.
        pageName = "绑定账号";
        layoutResId = R.layout.layout_account_list_bind;
        titleText = "绑定账号";
        super.onCreate(savedInstanceState);
        registerStatusReceiver();
        initViews();

        // The check ends by posting 20250415 to refresh the list or 50 to force a new login.
        checkBindStatus();
    }

    @Override
    public void onDestroy() {
        if (this.loadingHelper != null) {
            this.loadingHelper.release();
            this.loadingHelper.getHelper().dismiss();
        }
        if (eventHandler != null) {
            // Pending messages with these ids are dropped so they cannot reach handleMsgBean after
            // the page is gone.
            eventHandler.removeMessages(180418);
            eventHandler.removeMessages(-1);
            eventHandler.removeMessages(26);
            eventHandler.removeMessages(27);
        }
        // Pairs with registerStatusReceiver in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAccountList();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Long presses are consumed and do nothing on this page.
        return true;
    }

    public class AccountStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast with the account-status action posts message 26, which reloads the
            // list on the handler's thread.
            eventHandler.obtainMessage(26).sendToTarget();
        }
    }
}
