/*
 * Runs the first step of account cancellation. The agree box starts unticked and not clickable.
 * Apply only reaches presenter.applyCancel when the box is ticked and the network is available.
 * The presenter replies through the view contract, either opening CancelAccountActivity or calling
 * showCancelFailure, which hides the agreement controls and lists blocking reasons with their
 * descriptions. The adapter's condition string also serves as page state: once it is
 * "no_condition", back rebuilds the agreement page and asks the presenter to start its countdown
 * instead of closing the activity.
 */
package com.ixraro.zzb.cancel;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.zzb.BaseMvpActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.CxgCancelBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountCancelPresenter;
import unnamed.NetworkUtil;
import unnamed.AccountCancelPresenterImpl;
import unnamed.ToastUtil;
import unnamed.StatUtils;
import unnamed.ActivityLauncher;

/**
 * 注销流程页面
 */
public class CYSecurity_Account_cancel extends BaseMvpActivity<AccountCancelPresenter> implements CYSecurityAccountCancelContract$View {

    public CheckBox agreeCheckBox;
    public TextView applyTv;
    public TextView agreeTv;
    public View agreeLayout;
    public TextView titleTv;
    public View cancelDesView;
    public RecyclerView reasonRecycler;
    public CancelConditionAdapter conditionAdapter;

    /**
     * The link span on the agreement name opens it in the in-app browser. updateDrawState drops
     * the underline and makes the tap highlight transparent, so the text only changes colour.
     */
    public ClickableSpan agreementSpan = new ClickableSpan() {
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
            agreeTv.setHighlightColor(Color.TRANSPARENT);
        }

        @Override
        public void onClick(@NonNull View widget) {
            ActivityLauncher.openInnerBrowserLoad(CYSecurity_Account_cancel.this.activity, "http://m.vendor.example/yhzxxy.html", "用户注销协议");
        }
    };

    @Override
    public AccountCancelPresenter createPresenter() {
        return new AccountCancelPresenterImpl(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cysecurity_account_cancel;
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.cancel_top_title));
        agreeCheckBox = findViewById(R.id.agreeCb);
        agreeCheckBox.setChecked(false);
        agreeLayout = findViewById(R.id.agreeLl);
        applyTv = findViewById(R.id.applyCancelTv);
        agreeTv = findViewById(R.id.cancelAgreeTv);
        titleTv = findViewById(R.id.cancelTitleTv);
        // The title is formatted with the logged-in user's phone number from the base class's
        // userSession.
        titleTv.setText(String.format(getString(R.string.cancel_title), userSession.getCyjUser().getPhone()));
        cancelDesView = findViewById(R.id.cancelDesTv);
        try {
            String agreeAll = getString(R.string.cancel_btn_des);
            SpannableStringBuilder span = new SpannableStringBuilder(agreeAll);
            // Offsets are fixed: characters 8 to 15 (end 16 is exclusive) get the colour and the
            // link. If the resource is shorter than 16 characters, setSpan throws, and the catch
            // leaves agreeTv as the layout set it.
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#5c6e97")), 8, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(agreementSpan, 8, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreeTv.setText(span);
            // Without LinkMovementMethod, the ClickableSpan would never receive taps.
            agreeTv.setMovementMethod(LinkMovementMethod.getInstance());
        }catch (Exception e){
            e.printStackTrace();
        }

        reasonRecycler = findViewById(R.id.reasonRv);
        conditionAdapter = new CancelConditionAdapter(activity);
        // The adapter's condition is still null here, so these two local reasons are drawn with
        // descriptions hidden.
        List<CxgCancelBean.Stub> list = loadCancelReasons();
        conditionAdapter.replaceData(list);
        reasonRecycler.setAdapter(conditionAdapter);
        reasonRecycler.addItemDecoration(new CancelDecoration());
        reasonRecycler.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    public void initData() {
        // Apply taps are handled in this activity's onClick.
        applyTv.setOnClickListener(this);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener only swaps drawables; the real gate is the isChecked test in
                // onClick.
                if (isChecked) {
                    agreeCheckBox.setButtonDrawable(R.drawable.group);
                    applyTv.setBackgroundResource(R.drawable.bg_ff7a53_ff8648);
                } else {
                    agreeCheckBox.setButtonDrawable(R.drawable.rectangle);
                    applyTv.setBackgroundResource(R.drawable.bg_d8d8_22);
                }
            }
        });
        // The box stays locked until setAgreeClickable(true) is called through the contract.
        agreeCheckBox.setClickable(false);
    }

    @Override
    public void setAgreeClickable(boolean clickable) {
        agreeCheckBox.setClickable(clickable);
    }

    @Override
    public void setApplyClickable(boolean clickable) {
        applyTv.setClickable(clickable);
    }

    @Override
    public void setApplyText(String applyStr) {
        applyTv.setText(applyStr);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.applyCancelTv) {
            // Order of checks: unticked shows a toast, no network shows a dialog, and only
            // otherwise is the event logged and the request sent.
            if (agreeCheckBox.isChecked()) {
                // 判断网络状态
                if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
                    showTipDialog(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissTipDialog();
                        }
                    }, "提示", getResources().getString(R.string.NoteNetwork), R.id.ll_chat, 2);
                    return;
                }
                StatUtils.onEvent(this, "xiu_cancel_apply_click", "用户点击【申请注销】button");
                presenter.applyCancel();
            } else {
                ToastUtil.show(R.string.please_agree_user_agreement);
            }
        } else if (id == R.id.bt_backbtn) {
            // Handled the same way as the hardware BACK key.
            handleBack();
        }
    }

    public final void handleBack() {
        // Example: on a fresh page the condition is null, so back finishes the activity; after
        // showCancelFailure it is "no_condition", so back restores the agreement page instead.
        String condition = conditionAdapter.getCondition();
        if (!"no_condition".equals(condition)) {
            finish();
        } else {
            showCancelPage();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean back = keyCode == KeyEvent.KEYCODE_BACK; //获取事件键值
        // Only the first BACK event counts, not auto-repeats while the key is held. Returning true
        // consumes the event, so the default finish does not also run.
        if (back && event.getRepeatCount() == 0) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void openCancelPage() {
        startActivity(new Intent(activity, CancelAccountActivity.class));
    }

    @Override
    public void showCancelFailure(List<CxgCancelBean.Stub> stubs) {
        cancelDesView.setVisibility(View.GONE);
        applyTv.setVisibility(View.GONE);
        agreeLayout.setVisibility(View.GONE);
        // The failure list replaces the two local reasons; each stub's content is shown because
        // the condition is set to "no_condition" below.
        conditionAdapter.replaceData(stubs);
        titleTv.setText(R.string.cancel_fail);
        // Switches to the failure state that both handleBack and the adapter's row styling test
        // for.
        conditionAdapter.setCondition("no_condition");
    }

    public void showCancelPage() {
        cancelDesView.setVisibility(View.VISIBLE);
        applyTv.setVisibility(View.VISIBLE);
        agreeLayout.setVisibility(View.VISIBLE);
        titleTv.setText(String.format(getString(R.string.cancel_title), userSession.getCyjUser().getPhone()));
        List<CxgCancelBean.Stub> stubs = loadCancelReasons();
        // Any value other than "no_condition" hides the descriptions and lets back finish the
        // activity.
        conditionAdapter.setCondition("cancel_condition");
        conditionAdapter.replaceData(stubs);
        setAgreeClickable(false);
        // Unchecking also fires the listener, which resets the checkbox and apply drawables to
        // their unticked look.
        agreeCheckBox.setChecked(false);
        presenter.startCountdown();
    }

    @NonNull
    public final List<CxgCancelBean.Stub> loadCancelReasons() {
        List<CxgCancelBean.Stub> list = new ArrayList<>();
        CxgCancelBean.Stub stub = new CxgCancelBean.Stub(getString(R.string.cancel_des1), "");
        CxgCancelBean.Stub stub2 = new CxgCancelBean.Stub(getString(R.string.cancel_des2), "");
        list.add(stub);
        list.add(stub2);
        return list;
    }
}
