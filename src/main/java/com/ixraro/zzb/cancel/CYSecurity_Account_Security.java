/*
 * Builds the account security screen from four rows that share one row layout: gesture password,
 * phone change, account cancellation and real-name status. Row taps go to other screens, and most
 * taps also log analytics events. The real-name row is filled from a response:
 * refreshRealAuthStatus subscribes to CyjApi.getRealAuthInfo. If an ID number comes back, the row
 * shows it and stops responding to taps. Otherwise it shows a not-verified label and opens
 * verification on tap. A RealAuthEvent received on the main thread runs the same refresh, so the
 * row can update after verification completes.
 */
package com.ixraro.zzb.cancel;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.entity.event.comm.RealAuthEvent;
import com.ixraro.zzb.BaseMvpActivity;
import com.ixraro.zzb.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.StatUtils;
import unnamed.ActivityLauncher;
import unnamed.DeviceInfoReporter;
import unnamed.BasePresenter;
import unnamed.CyjApi;
import unnamed.LoginChecker;

/**
 * 安全页面
 */
public class CYSecurity_Account_Security extends BaseMvpActivity {

    public View realNameView;
    public TextView realNameStatusView;
    public ImageView realNameIcon;

    @Override
    public BasePresenter createPresenter() {
        // No presenter is created; the only request this screen makes goes directly through
        // CyjApi.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cysecurity_account_security;
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.account_secutity));
        View gesturePasswordView = findViewById(R.id.gesturePassword);
        gesturePasswordView.setOnClickListener(this);
        // Every row reuses the ids set_itemName and tv_note, so lookups must be made on the row
        // view; a lookup on the activity would not reliably reach the intended row's child.
        TextView gestureConent = gesturePasswordView.findViewById(R.id.set_itemName);
        gestureConent.setText("手势密码");

        View changePhoneView = findViewById(R.id.changePhone);
        changePhoneView.setOnClickListener(this);
        TextView phoneContent = changePhoneView.findViewById(R.id.set_itemName);
        phoneContent.setText("更换手机号");

        View cancelView = findViewById(R.id.cancelAccount);
        cancelView.setOnClickListener(this);
        TextView cancelContent = cancelView.findViewById(R.id.set_itemName);
        cancelContent.setText("注销账号");
        TextView tipView = cancelView.findViewById(R.id.tv_note);
        // Only the cancel row's note is made visible here; the real-name row's note is made
        // visible inside refreshRealAuthStatus once the response arrives.
        tipView.setVisibility(View.VISIBLE);
        tipView.setText("注销后无法恢复，请谨慎操作");

        realNameView = findViewById(R.id.layout_real_name_certification);
        TextView nameContent = realNameView.findViewById(R.id.set_itemName);
        nameContent.setText("实名认证");
        realNameIcon = realNameView.findViewById(R.id.set_itemIcon);
        realNameStatusView = realNameView.findViewById(R.id.tv_note);
        // Must run after the three real-name fields above are assigned, because the response
        // callback writes to them.
        refreshRealAuthStatus();
    }

    public final void refreshRealAuthStatus() {
        //获取实名认证信息详情
        CyjApi.getRealAuthInfo(this)
                .subscribe(resp -> {
                    // Counts as verified only when the call succeeded, data is non-null and the ID
                    // number is non-empty; a failed call, null data or "" all fall to the
                    // not-verified branch.
                    if (resp.isSuccess() && resp.getData() != null && !TextUtils.isEmpty(resp.getData().getIDNumber()) ) {
                        //解析用户实名信息
                        realNameStatusView.setVisibility(View.VISIBLE);
                        realNameStatusView.setText(resp.getData().getIDNumber());
                        // INVISIBLE hides the icon but keeps its space, so the note text stays in
                        // the same position.
                        realNameIcon.setVisibility(View.INVISIBLE);
                        // Certified: the live hall's ask for real-name verification (kept from its
                        // sign-in) no longer holds.
                        LoginChecker.setNeedRealAuth(false);
                        // Removing the listener stops a tap on a verified row from reopening the
                        // verification page.
                        realNameView.setOnClickListener(null);
                    } else {
                        realNameStatusView.setVisibility(View.VISIBLE);
                        realNameStatusView.setText(R.string.not_real_auth);
                        // Only the not-verified state routes taps on this row into onClick.
                        realNameView.setOnClickListener(this);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gesturePassword:
                // Two mapped events are reported on the same tap, before the password screen
                // opens.
                DeviceInfoReporter.sendMappedEvent(hostActivity, "clickMoreStartPwd");
                DeviceInfoReporter.sendMappedEvent(hostActivity, "showMoreStartPwd");
                ActivityLauncher.openPassword(hostActivity, true);
                StatUtils.onEvent(this, "xiu_safe_sign_click", "用户点击【手势密码】入口");
                break;
            case R.id.changePhone:
                ActivityLauncher.openModifyCyjPhone(this);
                StatUtils.onEvent(this, "xiu_safe_change_click", "用户点击【更换手机号】入口");
                break;
            case R.id.cancelAccount:
                ActivityLauncher.openAccountCancel(this);
                StatUtils.onEvent(this, "xiu_safe_cancel_click", "用户点击【注销账号】入口");
                break;
            case R.id.layout_real_name_certification:
                ActivityLauncher.openRealNameAuth(this);
                break;
        }
        // Every tap, whether matched above or not, is also passed to the base activity's handler.
        super.onClick(v);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRealAuthEvent(RealAuthEvent event) {
        // Reloads from the server rather than reading the event, so the row reflects the server's
        // current state.
        refreshRealAuthStatus();
    }

    @Override
    public void initData() {}
}
