/*
 * Second step of cancellation: confirms the account's phone with a verification code. The user
 * requests a code through the presenter, types it, and taps next. A dialog then warns that a
 * linked account on the same number is cancelled too, and its OK button sends the trimmed code to
 * presenter.cancelAccount. The contract setters let the presenter drive the next and get-code
 * buttons. onCancelSuccess resets state on a pool thread, then after two seconds closes every
 * activity and relaunches the app's launch activity.
 */
package com.ixraro.zzb.cancel;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixraro.zzb.BaseMvpActivity;
import com.ixraro.zzb.R;

import unnamed.CancelAccountPresenter;
import unnamed.CancelAccountPresenterImpl;
import unnamed.ActivityStack;
import unnamed.ThreadPools;
import unnamed.InputMethodUtil2;

public class CancelAccountActivity extends BaseMvpActivity<CancelAccountPresenter> implements CancelAccountContract$View {

    public EditText codeEditText;
    public View clearView;
    public TextView titleView;
    public TextView nextStepView;
    public TextView getCodeView;
    /**
     * Created during construction with no Looper argument, so it is bound to the thread that
     * creates the activity, normally the main thread; the delayed relaunch therefore runs there
     * even when posted from a pool thread.
     */
    public Handler handler = new Handler();

    @Override
    public CancelAccountPresenter createPresenter() {
        return new CancelAccountPresenterImpl(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cancel_account;
    }

    @Override
    public void initView() {
        setTitleText("注销账号");
        titleView = findViewById(R.id.titleTv);
        titleView.setText(String.format("注销账号需通过手机%s的安全验证", userSession.getCyjUser().getPhone()));
        codeEditText = findViewById(R.id.codeEt);
        getCodeView = findViewById(R.id.getCodeTv);
        nextStepView = findViewById(R.id.nextStepTv);
        clearView = findViewById(R.id.clearIv);
    }

    @Override
    public void initData() {
        clearView.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        nextStepView.setOnClickListener(this);

        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text shows the clear icon and the active button background. This
                // is only visual; onClick does its own emptiness check.
                if (s != null && s.length() > 0) {
                    clearView.setVisibility(View.VISIBLE);
                    nextStepView.setBackgroundResource(R.drawable.bg_ff7a53_ff8648);
                } else {
                    clearView.setVisibility(View.GONE);
                    nextStepView.setBackgroundResource(R.drawable.bg_d8d8_22);
                }
            }

            @Override
            public void afterTextChanged(Editable editText) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.clearIv) {
            codeEditText.setText("");

        } else if (id == R.id.nextStepTv) {
            // An empty field makes next do nothing, without showing any message.
            if (TextUtils.isEmpty(codeEditText.getText().toString())) {
                return;
            }
            // Hides the keyboard before the dialog is shown.
            InputMethodUtil2.hideSoftInput(nextStepView);
            showConfirmDialog(CancelAccountActivity.this, "提示",
                    "当您注销【星河+】的账号时，您的同一手机号码下的【星河+归来版】的账号也将同时注销，" +
                            "账号信息将彻底丢失且无法恢复，请确认是否继续注销？",
                    R.id.root);
            // Must come after showConfirmDialog, which is expected to have prepared tipDialog for
            // this call.
            tipDialog.setConfirmText("确认注销");
        } else if (id == R.id.getCodeTv) {
            presenter.sendVerifyCode();
        } else if (id == R.id.bt_Ok) {
            dismissConfirmDialog();
            presenter.cancelAccount(codeEditText.getText().toString().trim());
        } else {
            // Any other id, such as a base-class button, goes to the parent handler.
            super.onClick(view);
        }
    }

    @Override
    public void setNextStepClickable(boolean clickable) {
        nextStepView.setClickable(clickable);
    }

    @Override
    public void setGetCodeClickable(boolean clickable) {
        getCodeView.setClickable(clickable);
    }

    @Override
    public void setGetCodeText(String s) {
        getCodeView.setText(s);
    }

    @Override
    public void setGetCodeTextColor(int color) {
        getCodeView.setTextColor(color);
    }

    @Override
    public void onCancelSuccess() {
        showMessage("账号注销成功");
        ThreadPools.getLargePool().execute(() -> {
            uiUtil.reset();
            // Posted through the main-thread Handler so the activity work happens off the pool
            // thread. The 2000 ms delay leaves time for the success message to show.
            handler.postDelayed(() -> {
                ActivityStack.getInstance().finishAll();
                Intent launchIntent = hostActivity.getPackageManager().getLaunchIntentForPackage(hostActivity.getPackageName());
                // CLEAR_TOP together with finishAll above makes the launch activity start on an
                // emptied stack.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                hostActivity.startActivity(launchIntent);
                hostActivity.finish();
            }, 2000);
        });
    }
}
