/*
 * Lists bound accounts: tapping one stores it as the current user and opens its details, a long
 * press opens unbinding, and the bind button checks the bind limit before opening the bind screen.
 * Results from the session check, the limit request and a local broadcast are posted to
 * eventHandler and handled in handleMsgBean, and the list is reloaded from stored accounts on
 * onResume and on messages 26 and 20250415. The bFromBbs extra hides the bind title bar and stops
 * taps from opening details. Leaving through the back button or any key sets RESULT_FIRST_USER for
 * the caller.
 */
package com.ixraro.zzb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.entity.AtomRetBean;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.bean.AccountBean;

import java.util.ArrayList;

import unnamed.AbstractObservable;
import unnamed.AccountHelper;
import unnamed.AccountListAdapter;
import unnamed.ActivityLauncher;
import unnamed.ConfigStore;
import unnamed.CyjApi;
import unnamed.DeviceInfoReporter;
import unnamed.Emitter;
import unnamed.Function;
import unnamed.ListUtil;
import unnamed.NetworkUtil;
import unnamed.RxSchedulers;
import unnamed.ThreadPools;

/**
 * 账号列表
 */

public class CYSecurity_AccountList extends BaseActivity implements AdapterView.OnItemLongClickListener {
    public TextView noDataView;
    public ListView listView;
    public ImageView bindImage;
    public TextView shiwaiView;
    public RelativeLayout titleLayout2;

    public AccountStatusReceiver receiver;
    public AccountListAdapter adapter;
    public ArrayList<AccountBean> accounts = new ArrayList<>();
    /**
     * Set in readIntentExtras, which onCreate calls before initViews reads it.
     */
    public boolean fromBbs = false;//是否是从bbs跳转而来

    public final void checkBindStatus() {
        // getSessionKey(true) runs off the main thread, and its result is only converted into a
        // handler message; the final just(1) is discarded by the callback-free subscribe.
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
        // Every message, including those passed to super, closes the loading indicator first.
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
                // Logout and clearing run on the large pool while the restart dialog is shown
                // right away.
                ThreadPools.getLargePool().execute(() -> loadingHelper.logoutAndClear());
                loadingHelper.showRestartDialog();
                break;
            case 180418:
                // Example: with a limit of 3 and 3 accounts the limit text is shown and the method
                // returns; with 2 accounts the two events are reported and the bind screen opens.
                int bindLimit = ConfigStore.getBindCount();
                if (accounts != null && accounts.size() >= bindLimit) {
                    String cxgBindAccStrs1 = getResources().getString(R.string.StrNewRet14_1);
                    String cxgBindAccStrs2 = getResources().getString(R.string.StrNewRet14_2);
                    String msg = cxgBindAccStrs1 + bindLimit + cxgBindAccStrs2;
                    loadingHelper.showMessage(msg, false, false, null);
                    return;
                }
                // The events are reported only when the bind screen actually opens, not when the
                // limit blocks it.
                DeviceInfoReporter.sendMappedEvent(this,"showAccAddNew");
                DeviceInfoReporter.sendMappedEvent(this,"clickAccAddNewAcc");
                ActivityLauncher.openActiveBind(this, false);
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
        // notified later.
        accounts.clear();
        ArrayList<AccountBean> allAccounts = ZZBUtil.loadAllAccounts((Context) hostActivity);
        accounts.addAll(allAccounts);
        if (noDataView != null) {
            noDataView.setVisibility(ListUtil.isEmpty(accounts) ? View.VISIBLE : View.GONE);
        }
        // Exactly one of the empty-state text and the list is visible.
        listView.setVisibility(ListUtil.isEmpty(accounts) ? View.GONE : View.VISIBLE);
        if (adapter == null) {
            adapter = new AccountListAdapter(this, accounts,-1, true);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public final void readIntentExtras() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            fromBbs = bundle.getBoolean("bFromBbs", false);
            bundle.getInt("bbs_type", 1);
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
        titleLayout2 = (RelativeLayout) findViewById(R.id.title_bind_Rela);
        // The bind title bar is shown only when the page was not opened with bFromBbs.
        if (!fromBbs) {
            titleLayout2.setVisibility(View.VISIBLE);
        } else {
            titleLayout2.setVisibility(View.GONE);
        }
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        bindImage.setOnClickListener(this);
        shiwaiView = findViewById(R.id.tv_bind_shiwai);
        shiwaiView.setVisibility(View.VISIBLE);
        shiwaiView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        Drawable rightMenuNavigate = getResources().getDrawable(R.drawable.triangle_right);
        // Bounds must be set for setCompoundDrawables to draw the triangle.
        rightMenuNavigate.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.friend_list_select_tri_height), getResources().getDimensionPixelSize(R.dimen.friend_list_select_tri_width));
        shiwaiView.setCompoundDrawables(null, null, rightMenuNavigate, null);
        shiwaiView.setOnClickListener(this);
    }

    public final void requestBind() {
        // A ret of 27 stores the limit from getStrewObj, or 5 when it is not an Integer, and posts
        // 180418; any other ret is posted as its own message id with getMsg as the object, so 50
        // reaches the logout case and unknown ids fall to super.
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
                // Loading is shown before the request and closed by handleMsgBean when the reply
                // is posted.
                showLoading3();
                requestBind();
                break;
            case R.id.tv_bind_shiwai:
                DeviceInfoReporter.sendMappedEvent(this,"showAccAddNew");
                DeviceInfoReporter.sendMappedEvent(this,"clickAccAddNewAcc");
                ActivityLauncher.openActiveBindSyly(this);
                break;
            case R.id.bt_backbtn:
                // The result is set before finish so the caller receives RESULT_FIRST_USER.
                setResult(RESULT_FIRST_USER);
                finish();
                break;
            default:
                // Unlike the bind page, super.onClick only runs for ids not handled here.
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        pageName = "账号列表";
        layoutResId = R.layout.layout_account_list;
        // Extras are read before super.onCreate and initViews, so fromBbs is already known when
        // the title bar's visibility is chosen.
        readIntentExtras();
        titleText = "账号列表";
        super.onCreate(savedInstanceState);
        registerStatusReceiver();
        initViews();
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a connection, a top popup with the network notice is shown in ll_accountList and
        // nothing is stored.
        if (!NetworkUtil.isConnected((Context) hostActivity)) {
            showTopPopupWithType(this, "提示",
                    getResources().getString(R.string.NoteNetwork),
                    R.id.ll_accountList,
                    2);
            return;
        }
        // The position indexes accounts directly, the same list the adapter was built with.
        AccountBean account = accounts.get(position);
        String cnMaster = account.getCnMaster();
        String bindId = account.getBindId();
        AccountHelper.setUserInfo(account.getAccount(), cnMaster, bindId);
        // Two key-value entries are updated: StrSqKeyUAChecked to false, and StrSqKeyUCChecked to
        // true together with the account's bind id.
        getDbLogic().getKeyValueTable().update(getResources().getString(R.string.StrSqKeyUAChecked), new Boolean[]{false});
        getDbLogic().getKeyValueTable().update(getResources().getString(R.string.StrSqKeyUCChecked), new Object[]{true, bindId});
        // 非bbs跳转时打开账号详情
        if (!fromBbs)
            ActivityLauncher.openAccountDetail(this, account);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        DeviceInfoReporter.sendMappedEvent(hostActivity,"showAccUnbind");
        // Unbinding opens for a result with the pressed account; returning true consumes the long
        // press.
        ActivityLauncher.openUnbindForResult(this, accounts.get(position));
        return true;
    }

    public class AccountStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each account-status broadcast posts message 26, which reloads the list on the
            // handler's thread.
            eventHandler.obtainMessage(26).sendToTarget();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, not only back, sets RESULT_FIRST_USER before the default handling.
        setResult(RESULT_FIRST_USER);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt from stored accounts every time the page resumes.
        refreshAccountList();
    }
}
