/*
 * Shows the accounts saved on the device and switches the active login or forum account to the one
 * the user taps. Account loads, the session-key check and local broadcasts all end as numbered
 * messages on eventHandler, which the switch in handleMsgBean matches to refresh, finish, bind or
 * logout actions. The accounts list is shared with the adapter and is refilled in place on every
 * refresh. Tapping an account takes one of two paths, chosen by the bbs_type extra: updating the
 * stored login token and opening the forum, or resyncing forum cookies. GetRegLoaderEvent finishes
 * the first path once a forum token becomes available.
 */
package com.ixraro.zzb.forum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.entity.event.comm.GetBBSTokenEvent;
import com.ixraro.entity.event.comm.GetRegLoaderEvent;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.AccountBean;
import com.sohu.changyou.bbs.data.loader.RegLoader;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountHelper;
import unnamed.AccountListAdapter2;
import unnamed.ActivityLauncher;
import unnamed.AppUtils;
import unnamed.ConfigStore;
import unnamed.CookieCache;
import unnamed.GameSettings;
import unnamed.CyjApi;
import unnamed.ListUtil;
import unnamed.NetworkUtil;
import unnamed.RxObservable;
import unnamed.RxSchedulers;
import unnamed.ThreadPools;
import unnamed.ToastUtil;

public class CYSwitchAccountList extends BaseActivity {
    /**
     * 账号列表
     */
    public ArrayList<AccountBean> accounts = new ArrayList<>();

    /**
     * 账号列表Adapter
     */
    public AccountListAdapter2 adapter;

    //数据为空
    public TextView emptyView;

    public ListView accountListView;

    //登录账号类型
    public int loginType;

    //账号状态同步广播
    public AccountStatusReceiver statusReceiver;

    /**
     * Taken from the bbs_type extra and defaults to 1. In onItemClick, 1 takes the login-token
     * path, 2 takes the cookie-sync path, and any other value changes nothing but the cleared
     * cookie cache.
     */
    public int bbsType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These fields are assigned before super.onCreate, so they are already set when the base
        // class runs.
        pageName = "切换账号";
        layoutResId = R.layout.layout_account_list_switch;
        titleText = "切换账号";
        super.onCreate(savedInstanceState);
        // The extras are read first so bbsType is set before any click can arrive. The receiver is
        // then registered, which pairs with the unregister in onDestroy.
        readIntentExtras();
        registerStatusReceiver();
        initViews();
        // This runs the session check in the background. Either result posts a message whose case
        // in handleMsgBean refreshes the list or logs out.
        checkAccountStatus();
    }

    @Override
    public void onDestroy() {
        if (loadingHelper != null) {
            loadingHelper.release();
            loadingHelper.getHelper().close();
        }
        if (eventHandler != null) {
            // These are the same codes that handleMsgBean, checkAccountStatus and the receiver
            // use, so no queued message reaches the activity after it is destroyed.
            eventHandler.removeMessages(180418);
            eventHandler.removeMessages(-1);
            eventHandler.removeMessages(26);
            eventHandler.removeMessages(27);
            eventHandler.removeMessages(50);
            eventHandler.removeMessages(20250415);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
        super.onDestroy();
    }

    public final void readIntentExtras() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            extras.getBoolean("bFromBbs", false);
            bbsType = extras.getInt("bbs_type", 1);
        }
    }

    @Override
    public void onResume() { // 刷新切换列表
        super.onResume();
        refreshAccountList();
    }

    /** 消息处理 */
    @Override
    public void handleMsgBean(AtomMsgIDBean msgID, int msg) {
        // Every message, including those passed on to the base class, dismisses the loading dialog
        // first.
        dismissLoading(); // 消除等待框
        switch (msg) {
            case 27:
                finish();
                break;
            case 26:
            case 20250415:
                refreshAccountList();
                break;
            case 180418:
                int nBindLimit = ConfigStore.getBindCount();
                // Example: with a bind limit of 5 and 5 saved accounts, 5 >= 5, so the limit
                // message is shown and the bind screen is not opened.
                if (null != accounts && accounts.size() >= nBindLimit) {// 判断账号绑定上限
                    //添加至最大绑定上限
                    String msg1 = getResources().getString(R.string.StrNewRet14_1) + nBindLimit
                            + getResources().getString(R.string.StrNewRet14_2);
                    loadingHelper.showMessage(msg1, false, false, null);
                } else {
                    ActivityLauncher.openActiveBind(this, false);
                }
                break;
            case 50:
                // Logout and clearing run on a background pool while the restart dialog is shown
                // straight away, without waiting for them to finish.
                ThreadPools.getLargePool().execute(() -> loadingHelper.logoutAndClear());
                loadingHelper.showRestartDialog();
                break;
            default:
                super.handleMsgBean(msgID, msg);
                break;
        }
    }

    /**
     * 刷新账号列表
     */
    public final void refreshAccountList() {
        // loginType is re-read on every refresh for the same-account check in onItemClick. The
        // adapter keeps the loginType it was built with on the first refresh.
        loginType = GameSettings.getGameId();
        // This does nothing until initViews has found both views, so calls made earlier are
        // ignored.
        if (accountListView != null && emptyView != null) {
            accounts.clear();
            accounts.addAll(ZZBUtil.loadAllAccounts(context));
            if (emptyView != null) {
                emptyView.setVisibility(ListUtil.isEmpty(accounts) ? View.VISIBLE : View.GONE);
            }
            accountListView.setVisibility(ListUtil.isEmpty(accounts) ? View.GONE : View.VISIBLE);

            // The adapter is built once. Later refreshes only notify it, which works because
            // accounts was refilled in place.
            if (null == adapter) {
                adapter = new AccountListAdapter2(this, accounts, loginType, true, true);
                accountListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /** 列表点击事件 */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!NetworkUtil.isConnected(context)) { // 判断网络
            showTopPopupWithType(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.ll_accountList, 2);
            return;
        }

        AccountBean accBean = accounts.get(position);
        String token = accBean.getCnMaster();

        // 登录账号与切换帐号相同，不做处理
        if (loginType == 3 && token.equals(ConfigStore.getHjCnMaster())
                || loginType == 1 && token.equals(AccountHelper.getToken())) {
            ToastUtil.showToast(R.string.tip_same_login_account);
            finish();
            return;
        }

        String cn = accBean.getBindId();
        // The cookie cache is cleared before branching on bbsType, whichever switch path follows.
        CookieCache.clear();

        if (bbsType == 1) {
            // The tapped account becomes the current user before the token lookups below, because
            // they read AccountHelper.getToken().
            AccountHelper.setUserInfo(accBean.getAccount(), token, cn);

            getDbLogic().getPrefs().putValue(getResources().getString(R.string.StrSqKeyUAChecked), new Boolean[]{false});
            getDbLogic().getPrefs().putValue(getResources().getString(R.string.StrSqKeyUCChecked),
                    new Object[]{true, cn});

            // 1、设置最后登陆的账号信息
            ConfigStore.setJdCnMaster(AccountHelper.getToken());
            ConfigStore.setBindId(cn);

            // 2、取出Token，如果有Token就登录BBS
            String bbsToken = ConfigStore.getBbsToken(AccountHelper.getToken());
            int regId = ConfigStore.getBbsRegister(AccountHelper.getToken());
            // When no forum token or register id is stored, the page stays open, and
            // GetBBSTokenEvent is posted only if the serial flag is set. GetRegLoaderEvent later
            // repeats this check and finishes the page.
            if (AppUtils.isBlank(bbsToken) || regId == -1) {
                if (ConfigStore.isSerialFlag()) {
                    EventBus.getDefault().post(new GetBBSTokenEvent());
                }
            } else {
                new RegLoader(getBaseContext(), RegLoader.AccessTokenRequestType.SETTING)
                        .navigateAfterLogin(regId, bbsToken);
                finish();
            }
        } else if (bbsType == 2) {
            ConfigStore.setHjCnMaster(token);
            ConfigStore.setHjCn(cn);
            // The page closes only when the cookie sync succeeds. On failure a toast is shown and
            // the user stays on the list.
            CyjApi.bbsCookieSync("changelogin")
                    .subscribe(res -> {
                        ToastUtil.showToast(R.string.switch_bbs_account_success);
                        finish();
                    }, error -> {
                        ToastUtil.showToast(R.string.switch_bbs_account_fail);
                    });
        }
    }

    public final void checkAccountStatus() {
        RxObservable.just(1)
                .subscribeOn(RxSchedulers.io())
                .flatMap(o -> CyjApi.getSessionKey(true))
                .flatMap(bean -> {
                    // A return code of 50 routes to the logout case, and any other code routes to
                    // a list refresh. The observable's value is ignored.
                    if (bean.getRet() == 50) {
                        eventHandler.obtainMessage(50).sendToTarget();
                    } else {
                        eventHandler.obtainMessage(20250415).sendToTarget();
                    }
                    return RxObservable.just(1);
                })
                .subscribe();
    }

    public final void registerStatusReceiver() {
        statusReceiver = new AccountStatusReceiver();
        // Any local broadcast with this action queues message 26, which reloads the account list.
        IntentFilter filter = new IntentFilter("com.ixraro.check.accStatus");
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, filter);
    }

    public final void initViews() {
        emptyView = findViewById(R.id.no_data_tv);
        accountListView = findViewById(R.id.lv_message_list);
        accountListView.setOnItemClickListener(this);
    }

    public class AccountStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            eventHandler.obtainMessage(26).sendToTarget();
        }
    }

    /**
     * This runs on the main thread because it may start navigation and finish the activity. It
     * repeats the token check in onItemClick for the case where the token was missing when the
     * account was tapped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GetRegLoaderEvent(GetRegLoaderEvent event) {
        String sAccessToken = ConfigStore.getBbsToken(AccountHelper.getToken());
        int nRegId = ConfigStore.getBbsRegister(AccountHelper.getToken());

        if (!AppUtils.isBlank(sAccessToken) && nRegId != -1) {
            new RegLoader(getBaseContext(), RegLoader.AccessTokenRequestType.SETTING)
                    .navigateAfterLogin(nRegId, sAccessToken);
            finish();
            return;
        }

        if (ConfigStore.isSerialFlag()) {
            EventBus.getDefault().post(new GetBBSTokenEvent());
        }
    }
}
