/*
 * Drives the screen that binds a phone number to the account or replaces it, using a three-page
 * ViewFlipper: page 0 shows the current number, page 1 takes the code sent to the old number, and
 * page 2 takes the new number and its code. Clicks validate input and call sendAccountRequest with
 * an operation id (13, 14 or 15 to send or check codes, 11 or 12 to submit the new number).
 * Results come back through handleMsgBean under matching message codes, which advance the flipper
 * and start the resend countdown. A Timer task posts message 7 once a second, and
 * refreshSendButtons uses currentAction to pick which send button or voice link it counts down.
 * Several fields carry state between steps: newPhone takes the zone-prefixed number from sending
 * to submitting, and pendingTicket, pendingSign and pendingNonce pass captcha or voice-code values
 * to requestAccountOperation.
 */
package com.ixraro.zzb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.entity.AtomRetBean;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.bean.CyjUserBean;
import com.ixraro.zzb.bean.VerifyCodeImageBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AccountHelper;
import unnamed.AppUtils;
import unnamed.CaptchaDialog;
import unnamed.ChangePhoneListener;
import unnamed.CyjApi;
import unnamed.DialogHelper2;
import unnamed.InputMethodUtil;
import unnamed.NetworkUtil;
import unnamed.ToastUtil;
import io.reactivex.Observable;

/**
 * 认证手机 / 更改认证手机页面
 */
public class Account_IdentifyPhone extends BaseActivity {
    public ViewFlipper flipper;// 0、当前手机，1、验证原手机，2、认证新手机
    public TextView currentPhoneView;// 当前手机号码
    public Button changePhoneButton;// “更改手机”按钮
    public TextView oldPhoneView;// 原手机认证提示信息
    public EditText oldPhoneCodeInput;// 原手机认证短信验证码
    public Button oldPhoneSendButton;// 发送验证码按钮
    public TextView oldVoiceCodeView;//原手机语音验证码
    // 页面：2、认证新手机
    public TextView phoneZoneView;// 手机区域
    public EditText newPhoneInput;// 新手机号
    public EditText newPhoneCodeInput;// 新手机短信验证码
    public Button newPhoneSendButton;// 发送验证码按钮
    public TextView newVoiceCodeView;//新手机语音验证码
    /**
     * oldPhone may arrive with a leading "*". getMaskedOldPhone rewrites it in place, so later
     * comparisons and requests use the rewritten value.
     */
    public String   oldPhone, // 当前认证的手机：旧手机、绑定手机
            newPhone,// 待认证的新手机号
            oldPhoneCode;// 旧手机认证码验证码
    public String   newPhoneCode;// 新手机认证码验证码
    /**
     * These are kept in fields instead of passed along because requestAccountOperation reads them
     * for operations 13 and 15. Each send method overwrites all three before issuing its request,
     * so a plain button click clears any values left by an earlier captcha or voice request.
     */
    public String   pendingTicket, pendingSign, pendingNonce;// 随发送验证码请求一并提交的参数
    /**
     * Holds the id of the control whose flow is active. refreshSendButtons uses it to choose which
     * button or link to count down, and handleMsgBean uses it to decide whether to re-enable the
     * help button.
     */
    public int      currentAction;
    /**
     * Set to 60 by startCountdown and decremented once per tick. When it reaches 0 the next tick
     * restores the controls. The back button and message 14 force it to 0 to end a countdown
     * early.
     */
    public int      countdownSeconds;        // 验证码秒数倒计时
    /**
     * Set only in onCreate, when a bound number was passed in. verifyNewPhoneCode therefore
     * submits operation 12 when an existing number is being changed and 11 when a number is being
     * bound for the first time.
     */
    public boolean voiceCodeRequested = false;
    public TimerTask countdownTask  = null;// 验证码秒数倒计时任务
    /**
     * A single Timer shared by every countdown task. Tasks are cancelled one by one through
     * cancelCountdown, and the Timer itself is cancelled and nulled only in onDestroy.
     */
    public Timer     countdownTimer = new Timer();// 验证码秒数倒计时
    /**
     * One captcha dialog is created lazily and reused for both the old and new number. Its
     * listener is replaced each time it is shown, so a submit goes to whichever flow opened it
     * most recently.
     */
    public CaptchaDialog codeDialog;

    /**
     * Set as soon as a send request is issued, not when it succeeds. It is cleared when page 2 is
     * entered after the old number is verified, so a new code must be requested for the new number
     * before it can be submitted.
     */
    public Boolean codeRequested = false; // 验证码是否已请求发送，提交新手机验证码前据此判定
    public boolean          phoneLocked = false;// 新手机是否处于认证期，认证期内不可更改
    /**
     * Only its size is read, by the back button: with more than one entry, back returns to page 0
     * instead of closing the screen.
     */
    public List<String> stepHistory = new ArrayList<>(); // 记录操作路径，以便返回上一操作步骤

    @Override
    public void onCreate(Bundle savedInstanceState) {
        pageName = "认证手机页面";
        layoutResId = R.layout.layout_accountphone;
        titleText = "更改认证手机";
        super.onCreate(savedInstanceState);

        this.app = (CYSecurity_Application) getApplication();
        // The "data" extra carries the currently bound number. When it is null or empty, page 2
        // opens directly and nothing is added to stepHistory, so back closes the screen.
        this.oldPhone = getIntent().getStringExtra("data");
        initViews();

        if (this.oldPhone == null || "".equals(this.oldPhone)) {// 当前用户尚未绑定手机号码
            flipper.setDisplayedChild(2);
            this.setHelpButtonText("立即认证");
        } else {// 当前用户已绑定手机号码，显示当前手机
            flipper.setDisplayedChild(0);
            stepHistory.add("0");
            // getMaskedOldPhone also sets phoneLocked when the number starts with "*". It runs
            // here so the lock is known before the change button can be pressed.
            currentPhoneView.setText(getMaskedOldPhone());
            voiceCodeRequested = true;
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the pending tick task and then the Timer, so no further message 7 is scheduled
        // after the screen is gone.
        cancelCountdown();
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (this.codeDialog != null) {
            this.codeDialog.dismiss();
            this.codeDialog.cancel();
            codeDialog = null;
        }

        // Messages 93 and 92 are posted by loadCaptchaFor's callbacks, which can still be pending
        // when the screen closes. Removing them stops a captcha update or toast from reaching a
        // destroyed screen.
        eventHandler.removeMessages(93);
        eventHandler.removeMessages(92);
        super.onDestroy();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2018 matches the zone picker started from the zone field. Any other result,
        // or one with no data, goes to the base class.
        if (requestCode == 2018 && data != null) {
            String phoneZone = data.getStringExtra("PhoneZone");
            if (AppUtils.isNotBlank(phoneZone)) {
                phoneZoneView.setText(phoneZone);
                // The voice-code links stay visible only for zones containing "(86)". They are
                // updated only when a non-blank zone comes back, so they keep their layout
                // visibility until a zone is picked.
                boolean isCommonZone = phoneZone.contains("(86)");
                if (newVoiceCodeView != null) newVoiceCodeView.setVisibility(isCommonZone ? View.VISIBLE : View.GONE);
                if (oldVoiceCodeView != null) oldVoiceCodeView.setVisibility(isCommonZone ? View.VISIBLE : View.GONE);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_backbtn: {// 返回按钮点击事件
                // With only "0" in the history, or an empty history when the screen opened on page
                // 2, the screen closes. Otherwise it resets to page 0 with a one-entry history.
                if (stepHistory.size() > 1) {// 存在历史记录，返回到第一步，而不是直接关闭页面
                    cancelCountdown();
                    // The countdown is forced to 0 and refreshed at once, so the active send
                    // button and voice link are re-enabled right away instead of on a tick that
                    // will not come.
                    countdownSeconds = 0;
                    refreshSendButtons();
                    stepHistory.clear();
                    flipper.setDisplayedChild(0);
                    stepHistory.add("0");
                } else {// 默认行为
                    finish();
                }
                break;
            }
            case R.id.rl_oldPhoneGet://原手机认证发送验证码按钮点击事件
                currentAction = R.id.rl_oldPhoneGet;
                // currentAction is set before sending so that the countdown started by message 13
                // updates the old-number controls.
                startOldPhoneVerification(null, null, null);
                break;
            case R.id.bt_phoneChange://更改手机点击事件
                // phoneLocked comes from the "*" prefix check in getMaskedOldPhone. While it is
                // set, no request is made.
                if (phoneLocked) {
                    ToastUtil.show("您的新手机正处于12小时认证期");
                } else {
                    String token = AccountHelper.getToken();
                    CyjUserBean cyjUser = CYSecurity_Application.getInstance().getCyjUser();
                    // Asks the server whether the change dialog should be shown first. When the
                    // account has no user bean, an empty id is sent.
                    CyjApi.getCheckPhone(this, token, cyjUser != null ? cyjUser.getCyjId() : "", oldPhone)
                            .subscribe(
                                    result -> {
                                        // Only code 200 with a true data flag opens the dialog.
                                        // Any other result, and any error, falls back to sending a
                                        // code to the old number straight away.
                                        if (result.getCode() == 200 && result.isData()) {
                                            DialogHelper2.showChangePhoneDialog(getSupportFragmentManager(), new ChangePhoneListener(this), getMaskedOldPhone());
                                        } else {
                                            currentAction = R.id.rl_oldPhoneGet;
                                            startOldPhoneVerification(null, null, null);
                                        }
                                    },
                                    error -> {
                                        currentAction = R.id.rl_oldPhoneGet;
                                        startOldPhoneVerification(null, null, null);
                                    }
                            );
                }
                break;
            case R.id.tv_phoneZone: {// 点击伪输入框，选择预设的国家地区编号
                // The result is handled under request code 2018 in onActivityResult.
                startActivityForResult(new Intent(hostActivity, CYSecurity_PhoneZone.class), 2018);
                break;
            }
            case R.id.rl_newPhoneGet://新手机认证发送验证码按钮点击事件
                // currentAction is not set here. It is switched to the new-number controls when
                // message 15 or 94 reports that the code was sent.
                startNewPhoneVerification(null, null, null);

                break;
            case R.id.bt_helpbtn_new: {
                String phone = this.newPhoneInput.getText().toString();
                // The help button acts on the visible page: page 1 submits the old-number code,
                // page 2 submits the new number and its code, and page 0 does nothing.
                if (flipper.getDisplayedChild() == 1) { // 验证旧手机号码
                    InputMethodUtil.hideSoftInput(hostActivity);
                    verifyOldPhoneCode();

                } else if (flipper.getDisplayedChild() == 2) {
                    if (AppUtils.isBlank(phone)) {
                        ToastUtil.show("咦？还没输入手机号码呢！");
                    } else if (phone.equals(oldPhone)) {
                        ToastUtil.show("您已认证该手机，无需重复更改");
                    } else {
                        // currentAction is set to the code field so that handleMsgBean re-enables
                        // the help button when the reply carries extraid 0, 31 or 40.
                        currentAction = R.id.et_newPhoneCode;
                        InputMethodUtil.hideSoftInput(hostActivity);
                        verifyNewPhoneCode();
                    }
                }
                break;
            }
            default:
                super.onClick(view);
        }
    }

    @Override
    public void handleMsgBean(AtomMsgIDBean msgBean, int what) {
        // For replies with these extraid values, the help button is re-enabled only while the
        // old-number send or new-code submit flow is active.
        if (msgBean.getExtraid() == 0 || msgBean.getExtraid() == 31 || msgBean.getExtraid() == 40) {
            if (R.id.rl_oldPhoneGet == currentAction || R.id.et_newPhoneCode == currentAction) {
                setHelpButtonEnabled(true);
            }
        }
        switch (what) {
            // Posted by the countdown task about once a second. Each tick closes the captcha
            // dialog and advances the countdown by one step.
            case 7: // 秒数倒计时更新发送验证码按钮
                if (codeDialog != null) {
                    codeDialog.dismiss();
                }
                refreshSendButtons();
                break;
            case 27:
                break;
            case 1000:// 操作成功，提示信息后退出本页面
                ToastUtil.show(msgBean.getMsg());
                finish();
                break;
            case 91://新手机发送验证码，显示图形验证码弹框
                // isVerifyCode, verifyCodeImage, verifyCodeKey and sendType are inherited fields.
                // When no captcha is required, only the message is shown.
                if (isVerifyCode == 1) {

                    if (this.codeDialog == null) {
                        this.codeDialog = new CaptchaDialog(this, verifyCodeImage);
                    }
                    codeDialog.setImage(verifyCodeImage);
                    // The listener is replaced every time so that submit and refresh act on the
                    // new number, even if the dialog was last used for the old one.
                    codeDialog.setOnClickListener(new CaptchaDialog.CaptchaListener() {
                        @Override
                        public void onSubmit(String imageCode) {
                            // The captcha's send type, key and typed text are passed as ticket,
                            // sign and nonce, and reach the server through requestAccountOperation
                            // for operation 15.
                            startNewPhoneVerification(sendType, verifyCodeKey, imageCode);
                        }

                        @Override
                        public void onRefreshClick() {
                            //刷新图形验证码
                            newPhone = newPhoneInput.getText().toString();
                            try {
                                String phoneZone = phoneZoneView.getText().toString();
                                int ind1 = phoneZone.indexOf("(");
                                if (ind1 > -1) {
                                    // This repeats the zone prefixing from
                                    // startNewPhoneVerification so the captcha is loaded for the
                                    // same number. For example, "Zone(852)" gives "852" and the
                                    // number becomes "852-" plus the input.
                                    String phoneCode = phoneZone.substring(ind1 + 1, phoneZone.length() - 1);
                                    if (!"86".equals(phoneCode)) {
                                        newPhone = phoneCode + "-" + newPhone;
                                    }
                                }
                            } catch (Exception e) {

                            }

                            loadCaptchaFor(newPhone);
                        }

                    });
                    if (!codeDialog.isShowing()) {
                        codeDialog.show();
                    }
                    ToastUtil.show(msgBean.getMsg());
                } else {
                    ToastUtil.show(msgBean.getMsg());
                }


                break;
            case 96://原手机发送验证码，显示图形验证码弹框
                if (isVerifyCode == 1) {
                    if (this.codeDialog == null) {
                        this.codeDialog = new CaptchaDialog(this, verifyCodeImage);
                    }
                    codeDialog.setImage(verifyCodeImage);
                    codeDialog.setOnClickListener(new CaptchaDialog.CaptchaListener() {
                        @Override
                        public void onSubmit(String imageCode) {
                            // Resends to the old number with the captcha values. currentAction is
                            // left as it was, so the countdown targets whichever old-number
                            // control started the flow.
                            startOldPhoneVerification(sendType, verifyCodeKey, imageCode);
                        }

                        @Override
                        public void onRefreshClick() {
                            //刷新图形验证码
                            loadCaptchaFor(oldPhone);
                        }

                    });
                    if (!codeDialog.isShowing()) {
                        codeDialog.show();
                    }
                    ToastUtil.show(msgBean.getMsg());
                } else {
                    ToastUtil.show(msgBean.getMsg());
                }


                break;
            case 13:// 旧手机认证发送验证码成功
                // The old-number code was sent: move to page 1, start the 60-second countdown and
                // add "1" to the history so back returns to page 0.
                if (codeDialog != null) {
                    codeDialog.dismiss();
                }
                ToastUtil.show("验证码已发送，请注意查收");
                setHelpButtonText("下一步");
                oldPhoneView.setText("认证手机：" + getMaskedOldPhone());
                flipper.setDisplayedChild(1);
                startCountdown();
                // Message 95 below shows the same page without adding a history entry.
                stepHistory.add("1");
                break;
            // The old number is verified, so the new-number page is shown.
            case 14:// 旧手机认证短信验证成功，进入新手机号码认证
                if (AppUtils.isNotBlank(msgBean.getMsg())) ToastUtil.show(msgBean.getMsg());
                flipper.setDisplayedChild(2);
                setHelpButtonText("立即认证");
                // Zero makes the still-running timer's next tick, under the old-number action,
                // cancel itself and restore the old-number controls.
                countdownSeconds = 0;
                // This forces a fresh code request for the new number before verifyNewPhoneCode
                // will submit anything.
                codeRequested = false;
                break;
            case 15:// 新手机认证发送验证码成功
                if (codeDialog != null) {
                    codeDialog.dismiss();
                }
                ToastUtil.show("验证码已发送，请注意查收");
                // This switches the countdown to the new-number send button.
                currentAction = R.id.et_newPhoneCode;
                startCountdown();
                break;
            case 94:// 新手机发送语音验证码成功
                if (codeDialog != null) {
                    codeDialog.dismiss();
                }
                ToastUtil.show("验证码已发送，请注意接听");
                // This switches the countdown to the new-number voice link, so the remaining
                // seconds appear in that link's text.
                currentAction = R.id.new_voice_code_tv;
                startCountdown();
                break;
            case 95: // 原手机发送语音验证码成功
                if (codeDialog != null) {
                    codeDialog.dismiss();
                }
                ToastUtil.show("验证码已发送，请注意接听");
                setHelpButtonText("下一步");
                oldPhoneView.setText("认证手机：" + getMaskedOldPhone());
                // This shows page 1 and starts the countdown like message 13, but adds no history
                // entry.
                flipper.setDisplayedChild(1);
                startCountdown();
                break;
            case 93:// 显示图形验证码图片
                // The image is set only if the dialog still exists and the image string is not
                // empty, because loadCaptchaFor may finish after the dialog is gone.
                if (codeDialog != null && !TextUtils.isEmpty(verifyCodeImage)) {
                    codeDialog.setImage(verifyCodeImage);
                }
                break;
            case 92:// 获取图形验证码出错
                ToastUtil.show(msgBean.getMsg());
                break;
            default:
                super.handleMsgBean(msgBean, what);
        }
    }

    /**
     * 提交原手机短信验证码
     */
    public final void verifyOldPhoneCode() {
        // Reads the code, checks it is present, has the right format and that the network is up,
        // then sends operation 14. Message 14 moves on to page 2 on success.
        oldPhoneCode = oldPhoneCodeInput.getText().toString();
        if (oldPhoneCode == null || "".equals(oldPhoneCode)) {
            ToastUtil.show("咦？还没输入短信验证码呢！");
            return;
        }

        // The code must be exactly six letters or digits: "123456" passes, while "12345" or
        // "12345!" show the format alert.
        if (!oldPhoneCode.matches("[0-9A-Za-z]{6}")) {
            showAlert("您输入的验证码格式有误，请重新输入");
            return;
        }
        if (!NetworkUtil.isConnected(hostActivity)) {
            showNoticeDialog(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.rl_accountphone, 2);
            return;
        }
        // The request payload is the old number and the code joined by "#".
        String argument = oldPhone + "#" + oldPhoneCode;
        sendAccountRequest("验证原手机", 14, argument);
    }

    /**
     * 提交新手机短信验证码，提交前判断是否已请求发送验证码
     */
    public final void verifyNewPhoneCode() {
        // Performs the same checks as verifyOldPhoneCode, and also requires that a code was
        // requested for the new number.
        newPhoneCode = newPhoneCodeInput.getText().toString();
        if (newPhoneCode == null || "".equals(newPhoneCode)) {
            ToastUtil.show("咦？还没输入短信验证码呢！");
            return;
        }

        if (!newPhoneCode.matches("[0-9A-Za-z]{6}")) {
            showAlert("您输入的验证码格式有误，请重新输入");
            return;
        }
        if (!NetworkUtil.isConnected(hostActivity)) {
            showNoticeDialog(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.rl_accountphone, 2);
            return;
        }
        // codeRequested is set when a send is issued and cleared on entering page 2, so this
        // blocks submitting a code that was typed before any send.
        if (!codeRequested) {
            uiUtil.showMessage("您还没有获取短信验证码呢，请点击发送验证码。", false, false, null);
            return;
        }
        // This uses the newPhone field saved by the last send, zone prefix included, not the
        // current input. If the user edits the number after sending, the number the code went to
        // is still the one submitted.
        String argument = AccountHelper.getToken() + "#" + newPhone + "#" + newPhoneCode;
        sendAccountRequest("认证手机", voiceCodeRequested ? 12 : 11, argument);
    }


    /**
     * 请求新手机验证码，参数随请求一并提交
     */
    public final void startNewPhoneVerification(String ticket, String sign, String nonce) {
        //用户输入的新手机
        newPhone = newPhoneInput.getText().toString();
        // The number is re-read from the input on every send, so newPhone always reflects the
        // latest attempt.
        if (AppUtils.isBlank(newPhone)) {
            ToastUtil.show("咦？还没输入手机号码呢！");
            return;
        }
        // This comparison is made before the zone prefix is added.
        if (newPhone.equals(oldPhone)) {
            ToastUtil.show("您已认证该手机，无需重复更改");
            return;
        }
        // 处理存在区号情况
        try {
            // The prefix is the text between the first "(" and the last character. For example,
            // "Zone(852)" with input 61234567 gives "852-61234567". A "86" zone, or the default
            // text in full-width brackets where "(" is not found, leaves the number unchanged.
            String phoneZone = phoneZoneView.getText().toString();
            int ind1 = phoneZone.indexOf("(");
            if (ind1 > -1) {
                String phoneCode = phoneZone.substring(ind1 + 1, phoneZone.length() - 1);
                if (!"86".equals(phoneCode)) newPhone = phoneCode + "-" + newPhone;
            }

        } catch (Exception e) {
        }

        if (!NetworkUtil.isConnected(hostActivity)) {
            showNoticeDialog(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.rl_accountphone, 2);
            return;
        }
        // The captcha or voice values must be stored before sending, because
        // requestAccountOperation reads them from these fields for operation 15.
        this.pendingTicket = ticket;
        this.pendingSign = sign;
        this.pendingNonce = nonce;
        sendAccountRequest("往新手机号发送验证码", 15, newPhone);
        // This is set whether or not the send later succeeds.
        codeRequested = true;

    }

    /**
     * 请求旧手机验证码，参数随请求一并提交
     */
    public final void startOldPhoneVerification(String ticket, String sign, String nonce) {
        // The old number needs no input check: it comes from the intent. Only the network is
        // checked before sending operation 13.
        if (!NetworkUtil.isConnected(hostActivity)) {
            showNoticeDialog(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.rl_accountphone, 2);
            return;
        }
        this.pendingTicket = ticket;
        this.pendingSign = sign;
        this.pendingNonce = nonce;
        sendAccountRequest("往旧手机号发送验证码", 13, oldPhone);
        codeRequested = true;
    }

    /**
     * 开启定时更新验证码发送按钮信息任务
     */
    public final void startCountdown() {
        // The counter is reset before the old task is cancelled. Any tick still being handled then
        // sees the new value.
        countdownSeconds = 60;
        cancelCountdown();
        countdownTask = new TimerTask() {
            public void run() {
                Message message = Message.obtain();
                message.what = 7;
                eventHandler.sendMessage(message);
            }
        };
        // The first tick comes after 500 ms and then one every second. Ticks show 60 down to 1,
        // and the 61st tick sees 0 and restores the controls, about 60.5 seconds after the start.
        countdownTimer.schedule(countdownTask, 500, 1000);
    }

    /**
     * 刷新验证码发送按钮
     */
    @SuppressWarnings("deprecation")
    public final void refreshSendButtons() {

        // Every branch first greys out and disables both the send button and the voice link of its
        // page. It then either shows and decrements the seconds, or, at 0, cancels the task and
        // restores both controls. An action id not listed here changes nothing.
        switch (currentAction) {
            case R.id.rl_oldPhoneGet://原手机短信验证码倒计时
                oldPhoneSendButton.setClickable(false);
                oldPhoneSendButton.setBackgroundResource(R.drawable.button_selector_gray);
                oldPhoneSendButton.setTextColor(getResources().getColor(R.color.white));
                oldVoiceCodeView.setEnabled(false);
                applyOldVoiceCodeSpan(this, R.color.new_color_gray_note, oldVoiceCodeView);
                // On a tick with 60 left, the button reads "60秒后可重新获取" and the counter becomes 59.
                // A negative value matches neither branch, and the controls stay disabled.
                if (countdownSeconds > 0) {
                    oldPhoneSendButton.setText(countdownSeconds + "秒后可重新获取");
                    countdownSeconds--;
                } else if (countdownSeconds == 0) {
                    cancelCountdown();
                    oldPhoneSendButton.setBackgroundResource(R.drawable.button_selector_white_border_blue);
                    oldPhoneSendButton.setClickable(true);
                    oldPhoneSendButton.setText("发送验证码");
                    oldPhoneSendButton.setTextColor(getResources().getColor(R.color.phoneSendCode));
                    oldVoiceCodeView.setEnabled(true);
                    applyOldVoiceCodeSpan(this, R.color.color_3390e9, oldVoiceCodeView);
                }
                break;
            case R.id.et_newPhoneCode:
                newPhoneSendButton.setClickable(false);
                newPhoneSendButton.setBackgroundResource(R.drawable.button_selector_gray);
                newPhoneSendButton.setTextColor(getResources().getColor(R.color.white));
                newVoiceCodeView.setEnabled(false);
                applyNewVoiceCodeSpan(this, R.color.new_color_gray_note, newVoiceCodeView);
                if (countdownSeconds > 0) {
                    newPhoneSendButton.setText(countdownSeconds + "秒后可重新获取");
                    countdownSeconds--;
                } else if (countdownSeconds == 0) {
                    cancelCountdown();
                    newPhoneSendButton.setBackgroundResource(R.drawable.button_selector_white_border_blue);
                    newPhoneSendButton.setClickable(true);
                    newPhoneSendButton.setText("发送验证码");
                    newPhoneSendButton.setTextColor(getResources().getColor(R.color.phoneSendCode));
                    newVoiceCodeView.setEnabled(true);
                    applyNewVoiceCodeSpan(this, R.color.color_3390e9, newVoiceCodeView);
                }
                break;

            // In the voice branches the seconds are written into the voice link, which is what the
            // user just tapped, while the send button only changes its colour and clickability.
            case R.id.old_voice_code_tv://原手机语音验证码倒计时
                oldPhoneSendButton.setClickable(false);
                oldPhoneSendButton.setBackgroundResource(R.drawable.button_selector_gray);
                oldPhoneSendButton.setTextColor(getResources().getColor(R.color.white));
                oldVoiceCodeView.setEnabled(false);
                applyOldVoiceCodeSpan(this, R.color.new_color_gray_note, oldVoiceCodeView);
                if (countdownSeconds > 0) {
                    // The new text is longer than ten characters, so the span that is reapplied
                    // when the link is restored still fits.
                    oldVoiceCodeView.setText("语音验证码已发送，请接听" + "\n" + countdownSeconds + "秒后可重新获取");
                    countdownSeconds--;
                } else if (countdownSeconds == 0) {
                    cancelCountdown();
                    oldPhoneSendButton.setBackgroundResource(R.drawable.button_selector_white_border_blue);
                    oldPhoneSendButton.setClickable(true);
                    oldVoiceCodeView.setText("没收到验证码？可点击获取语音验证码");

                    oldPhoneSendButton.setTextColor(getResources().getColor(R.color.phoneSendCode));
                    oldVoiceCodeView.setEnabled(true);
                    applyOldVoiceCodeSpan(this, R.color.color_3390e9, oldVoiceCodeView);
                }
                break;

            case R.id.new_voice_code_tv: //新手机语音验证码倒计时
                newPhoneSendButton.setClickable(false);
                newPhoneSendButton.setBackgroundResource(R.drawable.button_selector_gray);
                newPhoneSendButton.setTextColor(getResources().getColor(R.color.white));
                newVoiceCodeView.setEnabled(false);
                applyNewVoiceCodeSpan(this, R.color.new_color_gray_note, newVoiceCodeView);
                if (countdownSeconds > 0) {
                    newVoiceCodeView.setText("语音验证码已发送，请接听" + "\n" + countdownSeconds + "秒后可重新获取");
                    countdownSeconds--;
                } else if (countdownSeconds == 0) {
                    cancelCountdown();
                    newPhoneSendButton.setBackgroundResource(R.drawable.button_selector_white_border_blue);
                    newPhoneSendButton.setClickable(true);
                    newVoiceCodeView.setText("没收到验证码？可点击获取语音验证码");

                    newPhoneSendButton.setTextColor(getResources().getColor(R.color.phoneSendCode));
                    newVoiceCodeView.setEnabled(true);
                    applyNewVoiceCodeSpan(this, R.color.color_3390e9, newVoiceCodeView);
                }

                break;
        }


    }

    @Override
    public Observable<AtomRetBean> requestAccountOperation(Context context, int extraid, String data) {
        switch (extraid) {
            case 13:// 往旧手机号发送验证码
            case 15:// 往新手机号发送验证码
                // Send requests for both numbers go through the same limited endpoint, with the
                // pending captcha or voice values attached.
                return CyjApi.getLimit(context, extraid, data, pendingTicket, pendingSign, pendingNonce);
            case 14:// 验证原手机验证码
                // Checking the old-number code goes to its own endpoint. Operations 11 and 12 fall
                // through to the base class.
                return CyjApi.verifyLimit(this, extraid, data);
            default:
                return super.requestAccountOperation(context, extraid, data);
        }
    }

    /**
     * 初始化界面
     */
    public final void initViews() {
        // 页面一：认证原手机
        this.flipper = (ViewFlipper) findViewById(R.id.vf_identifyPhone);
        this.currentPhoneView = (TextView) findViewById(R.id.tv_phoneNow);//当前的手机号
        this.changePhoneButton = (Button) findViewById(R.id.bt_phoneChange);//更改手机 按钮
        changePhoneButton.setOnClickListener(this);
        this.oldPhoneView = (TextView) findViewById(R.id.tv_oldPhone); //认证旧手机 提示信息
        this.oldPhoneCodeInput = (EditText) findViewById(R.id.et_oldPhoneCode);//输入的短信验证码
        // Code inputs use the number keyboard, although verifyOldPhoneCode and verifyNewPhoneCode
        // also accept letters.
        oldPhoneCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.oldPhoneSendButton = (Button) findViewById(R.id.rl_oldPhoneGet);// 验证码发送按钮
        oldPhoneSendButton.setOnClickListener(this);
        oldPhoneSendButton.setBackgroundResource(R.drawable.button_selector_white_border_blue);
        oldPhoneSendButton.setClickable(true);
        oldPhoneSendButton.setText("发送验证码");
        oldPhoneSendButton.setTextColor(getResources().getColor(R.color.phoneSendCode));
        this.oldVoiceCodeView = (TextView) findViewById(R.id.old_voice_code_tv);
        applyOldVoiceCodeSpan(this, R.color.color_3390e9, oldVoiceCodeView);
        // 页面二，认证新手机
        this.phoneZoneView = (TextView) findViewById(R.id.tv_phoneZone);//区号显示
        // The default zone uses full-width brackets, so the prefixing in startNewPhoneVerification
        // finds no "(" until another zone is picked.
        phoneZoneView.setText("中国（86）");
        phoneZoneView.setOnClickListener(this);
        Drawable drawableRight = getResources().getDrawable(R.drawable.list_arrow);
        // Compound drawables need explicit bounds, so the arrow is sized from the 8 and 12 dip
        // dimensions before it is attached.
        drawableRight.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8), getResources().getDimensionPixelSize(R.dimen.dip_12));
        phoneZoneView.setCompoundDrawables(null, null, drawableRight, null);
        this.newPhoneInput = (EditText) findViewById(R.id.et_newPhone);// 新手机号
        newPhoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.newPhoneCodeInput = (EditText) findViewById(R.id.et_newPhoneCode);// 新手机验证码
        newPhoneCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.newPhoneSendButton = (Button) findViewById(R.id.rl_newPhoneGet);
        newPhoneSendButton.setOnClickListener(this);
        newPhoneSendButton.setBackgroundResource(R.drawable.button_selector_white_border_blue);
        newPhoneSendButton.setClickable(true);
        newPhoneSendButton.setText("发送验证码");
        newPhoneSendButton.setTextColor(getResources().getColor(R.color.phoneSendCode));
        this.newVoiceCodeView = (TextView) findViewById(R.id.new_voice_code_tv);
        applyNewVoiceCodeSpan(this, R.color.color_3390e9, newVoiceCodeView);
    }

    /**
     * 返回打码后的原手机号码；以“*”开头的号码表示新手机处于认证期
     */
    public final String getMaskedOldPhone() {
        // Returns the number with the middle hidden, and as a side effect may rewrite oldPhone and
        // set phoneLocked.
        if (oldPhone == null) {
            return "";
        }
        if (oldPhone.startsWith("*")) {
            // String.replace swaps every "*", not only the leading one. It runs only for
            // 11-character values, while phoneLocked is set for any "*" prefix.
            if (oldPhone.length() == 11) oldPhone = oldPhone.replace("*", "1");
            phoneLocked = true;
        }
        // This keeps the first three and the last characters from index 9. For example,
        // "13812345678" becomes "138******78". The number must have at least nine characters.
        return oldPhone.substring(0, 3) + "******" + oldPhone.substring(9);
    }

    // 原手机语音验证码链接
    public final void applyOldVoiceCodeSpan(Activity activity, int color, TextView textView) {
        // Colours the part of the link text after its first ten characters and makes that part
        // tappable, to request a voice code for the old number.
        if (textView == null || activity == null) {
            return;
        }
        CharSequence text = textView.getText();
        SpannableString spannableString = new SpannableString(text);
        // The span covers from character 10 to the end of the current text, so the text must be at
        // least ten characters long. The method is called again whenever the text changes, so the
        // span always fits the latest text.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, color)), 10, textView.getText().length(), 256);
        final SpannableString spannable = spannableString;
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setText(spannable);
                // The tapped view's id becomes currentAction, so the following countdown runs on
                // the old voice link instead of the send button.
                currentAction = textView.getId();
                // Passing "1" as the ticket is what separates a voice-code request from the send
                // button, which passes null.
                startOldPhoneVerification("1", null, null);

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {

            }
        }, 10, textView.getText().length(), 256);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannable);
    }


    // 新手机语音验证码链接
    public final void applyNewVoiceCodeSpan(Activity activity, int color, TextView textView) {
        if (textView == null || activity == null) {
            return;
        }
        CharSequence text = textView.getText();
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, color)), 10, textView.getText().length(), 256);
        final SpannableString spannable = spannableString;
        // Unlike the old-number link, this one does not set currentAction. Message 94 switches it
        // to the new voice link once the voice code is sent.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setText(spannable);
                startNewPhoneVerification("1", null, null);

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {

            }
        }, 10, textView.getText().length(), 256);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannable);
    }


    /**
     * 取消验证码倒计时任务
     */
    public final void cancelCountdown() {
        // The task is cancelled and the reference cleared, so cancelling twice does nothing and
        // startCountdown can safely call this before scheduling a new task.
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    /**
     * 加载图形验证码图片
     *
     * @param sendType 手机号码
     */
    public final void loadCaptchaFor(String sendType) {
        // Fetches a new captcha image for the given number. Results are posted to eventHandler as
        // messages 93 or 92 instead of touching the dialog here, and onDestroy removes both codes.
        CyjApi.getVerifyCodeImage(this, sendType)
                .subscribe(result -> {
                    if (result.getCode() == 200) {
                        VerifyCodeImageBean.DataBean data = result.getData();
                        // The inherited image and key are replaced before message 93 is posted, so
                        // the handler and the next captcha submit both use this fetch.
                        verifyCodeImage = data.getVerifyCodeImage();
                        verifyCodeKey = data.getVerifyCodeKey();
                        eventHandler.obtainMessage(93).sendToTarget();
                    } else {
                        // Both a non-200 reply and a failed call end in message 92, which shows
                        // the message as a toast.
                        eventHandler.obtainMessage(92, result.getMsg()).sendToTarget();
                    }
                }, throwable -> {
                    eventHandler.obtainMessage(92, "网络异常").sendToTarget();
                });
    }
}
