/*
 * Runs the change-phone screen: a ViewFlipper shows either the change form or, once the profile
 * holds a change record, a summary of that change. From the form the user picks an area code,
 * requests an SMS or voice code, and submits the old number, new number and code. Every network
 * result is posted to eventHandler as a numbered message and handled in handleImMessage. Messages
 * 7 and 90 drive one-second countdowns through the shared countdown field. Message 91 opens a
 * captcha dialog whose answer re-requests the code, 92 and 93 report or show a refreshed captcha
 * image, 27 records success and 13 shows an error.
 */
package com.ixraro.zzb.myinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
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

import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.bean.VerifyCodeImageBean;

import unnamed.ActivityLauncher;
import unnamed.AppUtils;
import unnamed.CaptchaDialog;
import unnamed.CyjApi;
import unnamed.InputMethodUtil;
import unnamed.NetworkUtil;
import unnamed.ThreadPools;
import unnamed.ToastUtil;

public class CYSecurity_ModifyCyjPhone extends BaseActivity {
    /**
     * 当前要提交的手机号。
     */
    public String phone;
    /**
     * 获取短信获取之间内倒计时的秒数
     */
    public int countdown;
    /** 国家区号 */
    public TextView phoneZoneText;
    /**
     * 显示/编辑手机号的输入框
     */
    public EditText phoneEdit;
    /** 显示当前手机号码 */
    public TextView cyjPhoneText;
    /** 短信验证码输入框 */
    public EditText codeEdit;
    /** 语音验证码 */
    public TextView voiceCodeText;
    /**
     * 获取短信验证码按钮
     */
    public Button sendCodeButton;
    /**
     * 视图翻转器，包含未修改手机号的表单和已修改手机号界面。
     */
    public ViewFlipper flipper;
    /**
     * 验证码提示对话框，用于显示验证码图片，验证用户输入的验证码。
     */
    public CaptchaDialog verifyDialog;
    /**
     * 是否需要图形验证码
     */
    public int needVerifyCode;
    /**
     * Captcha image and key from the last send-code or image-refresh response; message 93
     * redisplays the image, and the key goes back with the user's answer.
     */
    public String verifyImage;
    public String verifyKey;
    /**
     * Server text from the last send-code response that was not a plain success; message 91 shows
     * it as a toast.
     */
    public String verifyMessage;
    /**
     * 验证码发送方式
     */
    public String sendType5;
    /** 图形验证码接口返回的消息 */
    public String verifyImageMessage;

    /**
     * 用于校验用户填写的手机号
     */
    public final boolean readAndCheckPhone() {
        // Stores the raw input in the phone field first, because callers read phone after this
        // returns; blank input leaves it blank and returns false.
        phone = phoneEdit.getText().toString();
        if (AppUtils.isBlank(phone)) {
            ToastUtil.show("咦？还没输入手机号码呢！");
            return false;
        }
        String countryCode = "";
        try {
            // Takes the text between the first ASCII "(" and the last character as the area code,
            // so "Name(852)" turns phone into 852-<number>, while 86 adds no prefix. If "(" is the
            // last character, substring throws, the empty catch keeps the number unprefixed and
            // true is still returned.
            String s = phoneZoneText.getText().toString();
            int index = s.indexOf("(");
            if (index > -1) {
                countryCode = s.substring(index + 1, s.length() - 1);
                if (!"86".equals(countryCode)) {
                    phone = countryCode + "-" + phone;
                }
            }
        } catch (Exception e) {

        }
        return true;
    }

    public final void tickCountdown() {
        // Each tick shows the current value, decrements it and schedules message 7 again one
        // second later; that message comes back here through handleImMessage. Starting from 60,
        // the button shows 60 down to 1, and the next tick, at 0, re-enables the button and the
        // voice link.
        if (countdown > 0) {
            sendCodeButton.setText(countdown + "秒后可重新获取");
            countdown--;
            eventHandler.sendEmptyMessageDelayed(7, 1000);
        } else if (countdown == 0) {
            sendCodeButton.setBackgroundResource(R.drawable.button_selector_blue);
            sendCodeButton.setClickable(true);
            sendCodeButton.setText("获取短信验证码");
            voiceCodeText.setEnabled(true);
            setLinkText(this, R.color.color_3390e9, voiceCodeText);
        }
    }

    public final void tickVoiceCountdown() {
        // Same one-second loop as tickCountdown, but driven by message 90, and it writes the
        // remaining seconds into the voice prompt instead of the button label.
        if (countdown > 0) {
            voiceCodeText.setText("语音验证码已发送，请接听\n" + countdown + "秒后可重新获取");
            countdown--;
            eventHandler.sendEmptyMessageDelayed(90, 1000);
        } else if (countdown == 0) {
            sendCodeButton.setBackgroundResource(R.drawable.button_selector_blue);
            sendCodeButton.setClickable(true);
            // setLinkText colours and links from character 10 on, which in this exact text is the
            // part starting at 获取语音验证码.
            voiceCodeText.setText("没收到验证码？可点击获取语音验证码");
            voiceCodeText.setEnabled(true);
            setLinkText(this, R.color.color_3390e9, voiceCodeText);
        }
    }

    public final void fetchVerifyImage() {
        // Re-reads the form so the image is requested for the number currently entered, with any
        // area prefix.
        if (!readAndCheckPhone()) {
            return;
        }
        CyjApi.getVerifyCodeImage(this, phone)
                .subscribe(response -> {
                    final int ret = response.getCode();
                    String message = verifyImageMessage = response.getMsg();
                    // Code 200 stores the new image and key and posts 93, which shows the image in
                    // the dialog. Any other code, or a network error, posts 92, which shows the
                    // text as a toast.
                    if (ret == 200) {
                        VerifyCodeImageBean.DataBean bean = response.getData();
                        verifyImage = bean.getVerifyCodeImage();
                        verifyKey = bean.getVerifyCodeKey();
                        eventHandler.obtainMessage(93).sendToTarget();
                    } else {
                        // 刷新验证码失败
                        eventHandler.obtainMessage(92, message).sendToTarget();
                    }
                }, error -> eventHandler.obtainMessage(92, "图形验证码获取失败，请稍候再试").sendToTarget());
    }

    public final void initViews() {
        cyjPhoneText = findViewById(R.id.tv_cyjPhone);
        // Runs only for the form page, so these views stay null while the summary page is shown.
        cyjPhoneText.setText("当前手机号：" + userSession.getCurrentUser().getPhone());
        // init input box
        phoneEdit = findViewById(R.id.et_phone);

        phoneZoneText = findViewById(R.id.tv_phoneZone);
        // Uses full-width brackets, so readAndCheckPhone finds no ASCII "(" in this default and
        // adds no area prefix.
        phoneZoneText.setText("中国（86）");
        phoneZoneText.setOnClickListener(this);
        Drawable drawable = getResources().getDrawable(R.drawable.list_arrow);
        // setCompoundDrawables draws the icon using its own bounds, so the arrow's size is set
        // here first.
        drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8),
                getResources().getDimensionPixelSize(R.dimen.dip_12));
        phoneZoneText.setCompoundDrawables(null, null, drawable, null);

        codeEdit = findViewById(R.id.et_phoneCode);
        // 获取短信验证码按钮
        sendCodeButton = findViewById(R.id.bt_sendCode);
        sendCodeButton.setOnClickListener(this);
        // 语音验证码
        voiceCodeText = findViewById(R.id.voice_code_tv);
        // The prompt text must be at least 10 characters long for setLinkText.
        setLinkText(this, R.color.color_3390e9, voiceCodeText);
        // 更换手机号按钮
        Button submitBtn = findViewById(R.id.bt_changePhone);
        submitBtn.setOnClickListener(this);
    }

    public final void showPhoneChangeInfo() {
        TextView view = findViewById(R.id.tv_phoneInfo);
        // The record must split on "#" into exactly two parts, or the activity closes; a blank
        // record splits into one part.
        String phone = userSession.getUserProfile().getPhoneChange();
        String[] phones = phone.split("#");
        if (phones.length != 2) {
            finish();
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("成功更换手机号为 ").append(phones[0]).append("\n")
                .append(phones[1]).append(" 即可使用新手机号进行登录\n")
                .append("更换手机号后原有绑定账号、绑定时间不受影响\n")
                .append("更换成功后，原手机号被系统回收");
        SpannableStringBuilder spannableString = new SpannableStringBuilder(builder.toString());
        // 9 is the length of 成功更换手机号为 plus the following space, so the first part starts there.
        // The second part starts after the first part and the newline: an 11-character first part
        // is black over 9–20 and the second is red from 21.
        int start = 9;
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), start, start + phones[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = start + phones[0].length() + 1;
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), start, start + phones[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannableString);
    }

    public final void setupView() {
        // init view flipper
        flipper = findViewById(R.id.vf_changeCyjPhone);
        // A blank phone-change record shows the form; any other value shows the summary, and the
        // form views are never set up.
        if (AppUtils.isBlank(userSession.getUserProfile().getPhoneChange())) {
            flipper.setDisplayedChild(0);
            initViews();
        } else {
            flipper.setDisplayedChild(1);
            showPhoneChangeInfo();
        }
    }

    // 处理地区返回
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // A result with request code 2018 and data is treated as the area picker's reply; it is
        // consumed here even when the zone is blank, and the base class is not called.
        if (requestCode == 2018 && data != null) {
            String zone = data.getStringExtra("PhoneZone");
            if (AppUtils.isNotBlank(zone)) {
                phoneZoneText.setText(zone);
                // 仅中国（86）显示语音验证码
                boolean visible = zone.contains("(86)");
                // This view is null when the summary page is shown, because initViews did not run.
                if (null != voiceCodeText) {
                    voiceCodeText.setVisibility(visible ? View.VISIBLE
                            : View.GONE);
                }
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phoneZone: { // 国家区号
                ActivityLauncher.startPhoneZone(hostActivity);
                break;
            }
            case R.id.bt_sendCode: { // 获取短信验证码
                if (!NetworkUtil.isNetworkAvailable((Context) hostActivity)) {
                    showTopPopupWithType(this, "提示", getResources().getString(R.string.NoteNetwork),
                            R.id.rl_changeCyjPhone, 2);
                    return;
                }
                if (!readAndCheckPhone()) return;
                showLoading3();
                // The number gets a "#1" suffix; the null index selects the SMS path in
                // requestSmsCode, which answers with message 7.
                requestSmsCode(false, phone + "#1", null, null, null);
                break;
            }
            case R.id.bt_changePhone: { // 更换手机号
                if (!NetworkUtil.isNetworkAvailable((Context) hostActivity)) {
                    showTopPopupWithType(this, "提示", getResources().getString(R.string.NoteNetwork),
                            R.id.rl_changeCyjPhone, 2);
                    return;
                }
                // 校验手机号
                if (!readAndCheckPhone()) return;
                String verifyCode = codeEdit.getText().toString();
                if (!checkVerifyCode(verifyCode)) return;
                showLoading3();
                // The server gets the current phone, the new phone with any area prefix, and the
                // code, joined by "#".
                String content = userSession.getCurrentUser().getPhone() + "#" + phone + "#" + verifyCode;
                submitPhoneChange(true, content);
                break;
            }
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        pageName = "修改手机界面";
        layoutResId = R.layout.layout_modify_cyjphone;
        titleText = "更换手机";
        super.onCreate(savedInstanceState);
        setupView();
    }

    @Override
    public void onDestroy() {
        // Removing pending messages stops the self-rescheduling countdown ticks (7 and 90) once
        // the activity is gone.
        if (eventHandler != null) {
            eventHandler.removeCallbacksAndMessages(null);
        }
        if (verifyDialog != null) {
            verifyDialog.dismiss();
            verifyDialog.cancel();
        }
        ThreadPools.getLargePool().shutdown();
        ToastUtil.cancel();
        super.onDestroy();
    }

    public final void requestSmsCode(boolean isVoice, String phone,
                                String index, String verifyCode, String type) {
        CyjApi.sendVerifyCode(this, CYSecurity_Application.getInstance().getCurrentUser().getCyjId(), phone, index, verifyCode, type).subscribe(
                response -> {
                    // Kept so the captcha retry can pass it back as the index.
                    sendType5 = response.getSendType();
                    // On success the index picks the path: empty or null posts 7 for the SMS
                    // countdown, "1" posts 90 for the voice countdown, and both set countdown to
                    // 60. Any other outcome, including success with another index, stores the
                    // captcha fields, then posts 91 if the server asks for a captcha or maps the
                    // code in handleErrorCode.
                    if (response.getRET() == 0 && TextUtils.isEmpty(index)) {
                        countdown = 60;
                        eventHandler.obtainMessage(7).sendToTarget();
                    } else if (response.getRET() == 0 && index.equals("1")) {
                        countdown = 60;
                        eventHandler.obtainMessage(90).sendToTarget();
                    } else {
                        needVerifyCode = response.getIsVerifyCode();
                        verifyKey = response.getVerifyCodeKey();
                        verifyImage = response.getVerifyCodeImage();
                        verifyMessage = response.getMSG();
                        if (needVerifyCode == 1) {
                            eventHandler.obtainMessage(91).sendToTarget();
                        } else {
                            handleErrorCode("" + response.getRET(), response.getMSG());
                        }
                    }
                }, error -> eventHandler.obtainMessage(13, "短信验证码获取失败，请稍候再试").sendToTarget());
    }

    public final boolean checkVerifyCode(String verifyCode) {
        if (verifyCode == null || "".equals(verifyCode)) {
            ToastUtil.show("咦？还没输入短信验证码呢！");
            return false;
        }
        // Requires exactly six ASCII letters or digits: a1B2c3 passes, while 12345 and 1234567
        // fail.
        if (!verifyCode.matches("[0-9A-Za-z]{6}")) {
            ToastUtil.show("您输入的验证码格式有误，请重新输入");
            return false;
        }
        return true;
    }


    public final void submitPhoneChange(boolean isMobil, String params) {
        CyjApi.changePhone(this, CYSecurity_Application.getInstance().getCurrentUser().getCyjId(), params, isMobil).subscribe(
                response -> {
                    // The server's code becomes the message number, with its text attached: 27
                    // reaches the success case, and any other code is dispatched by its number.
                    if (response.getRet() == 27) {
                        Message msg = eventHandler.obtainMessage(response.getRet(), response.getMsg());
                        msg.sendToTarget();
                    } else {
                        Message msg = eventHandler.obtainMessage(response.getRet(), response.getMsg());
                        msg.sendToTarget();
                    }
                }, error -> eventHandler.obtainMessage(13, "更换手机号失败，请稍候再试").sendToTarget());
    }

    public void handleErrorCode(String nret, String msg) {
        try {
            // nret is the response code formatted as text; a value that does not parse posts the
            // generic error as message 9.
            int cyCode = Integer.valueOf(nret);
            switch (cyCode) {
                case 31:
                    eventHandler.obtainMessage(9, getResources().getString(R.string.StrNewRet31))
                            .sendToTarget();
                    break;
                case 32:
                    eventHandler.obtainMessage(9, getResources().getString(R.string.StrNewRet32))
                            .sendToTarget();
                    break;
                case 34:
                    eventHandler.obtainMessage(9, getResources().getString(R.string.StrNewRet34))
                            .sendToTarget();
                    break;
                case 40:
                    eventHandler.obtainMessage(9, getResources().getString(R.string.StrNewRet40))
                            .sendToTarget();
                    break;
                case 47:
                    eventHandler.obtainMessage(9, getResources().getString(R.string.StrNewRet47))
                            .sendToTarget();
                    break;
                case 51:
                    eventHandler.obtainMessage(9, getResources().getString(R.string.StrNewRet51))
                            .sendToTarget();
                    break;
                case 68:
                    eventHandler.obtainMessage(9, getResources().getString(R.string.StrNewRet68))
                            .sendToTarget();
                    break;
                // Prefers the server's own text and falls back to the generic string when that
                // text is empty.
                case 999:
                    eventHandler.obtainMessage(9, TextUtils.isEmpty(msg) ? getResources().getString(R.string.StrNewErro) : msg)
                            .sendToTarget();
                    break;
                // An unlisted code is posted with the code itself as the message number, so
                // handleImMessage dispatches it like any other message.
                default: {
                    eventHandler.obtainMessage(cyCode, getResources().getString(R.string.StrNewErro))
                            .sendToTarget();
                    break;
                }
            }
        } catch (NumberFormatException e) {
            eventHandler.obtainMessage(9, getResources().getString(R.string.StrNewErro))
                    .sendToTarget();
        }
    }

    @Override
    public void handleImMessage(AtomMsgIDBean msg, int what) {
        // Runs for every message, including each countdown tick, and ends the loading indicator
        // shown before a request.
        dismissLoading();
        switch (what) {
            case 7: {
                if (verifyDialog != null) {
                    verifyDialog.dismiss();
                }
                // countdown is 60 only on the first tick after a successful send, so the button is
                // disabled and the voice link greyed once, not every second.
                if (countdown == 60) {
                    ToastUtil.show("验证码已发送，请注意查收");
                    sendCodeButton.setClickable(false);
                    sendCodeButton.setBackgroundResource(R.drawable.button_selector_gray);
                    voiceCodeText.setEnabled(false);
                    setLinkText(this, R.color.new_color_gray_note, voiceCodeText);
                }
                tickCountdown();
                break;
            }
            case 13: // 错误提示
                if (AppUtils.isNotBlank(msg.getMsg())) {
                    ToastUtil.show(msg.getMsg());
                }
                break;
            case 27: { // 更换手机号操作成功
                // The server's text becomes the change record that showPhoneChangeInfo splits on
                // "#". It is also saved locally under field number 19.
                userSession.getUserProfile().setPhoneChange(msg.getMsg());
                XmppUserBean userBean = new XmppUserBean(userSession.getUserProfile().getJid());
                userBean.setPhoneChange(msg.getMsg());
                getDbLogic().saveUserInfo(userSession.getCurrentUser().getCyjId(), userBean, 19);
                ToastUtil.show("更换手机号操作成功");
                flipper.setDisplayedChild(1);
                showPhoneChangeInfo();
                break;
            }
            case 91: {
                if (needVerifyCode == 1) {
                    // One dialog is created and then reused; each message 91 replaces its image
                    // and listener.
                    if (verifyDialog == null) {
                        verifyDialog = new CaptchaDialog(CYSecurity_ModifyCyjPhone.this, verifyImage);
                    }
                    verifyDialog.setImage(verifyImage);
                    // 设置点击确定按钮后的回调函数
                    verifyDialog.setOnClickListener(new CaptchaDialog.CaptchaListener() {
                        @Override
                        public void onConfirm(String captcha) {
                            // An empty answer is ignored. Otherwise the send type from the last
                            // response is passed as the index, which selects the SMS or voice path
                            // in requestSmsCode, and the key and the typed answer go as the last
                            // two arguments.
                            if (!TextUtils.isEmpty(captcha)) {
                                InputMethodUtil.hideKeyboard(CYSecurity_ModifyCyjPhone.this);
                                showLoading3();
                                requestSmsCode(false, phone + "#1", sendType5, verifyKey, captcha);
                            }
                        }

                        @Override
                        public void onRefresh() {
                            // The new image arrives by message 93.
                            fetchVerifyImage();
                        }
                    });
                    if (!verifyDialog.isShowing()) {
                        verifyDialog.show();
                    }
                    ToastUtil.show(verifyMessage);
                } else {
                    ToastUtil.show(verifyMessage);
                }
                break;
            }
            case 92: {
                ToastUtil.show(msg.getMsg());
                break;
            }
            case 93: {
                // Updates only a dialog that already exists; with no dialog, the refreshed image
                // is kept in verifyImage.
                if (verifyDialog != null && !TextUtils.isEmpty(verifyImage)) {
                    verifyDialog.setImage(verifyImage);
                }
                break;
            }
            case 90: {
                if (verifyDialog != null) {
                    verifyDialog.dismiss();
                }
                // Works like case 7, but on the next tick the countdown text replaces the voice
                // prompt.
                if (countdown == 60) {
                    ToastUtil.show("验证码已发送，请注意接听");
                    sendCodeButton.setClickable(false);
                    sendCodeButton.setBackgroundResource(R.drawable.button_selector_gray);
                    voiceCodeText.setEnabled(false);
                    setLinkText(this, R.color.new_color_gray_note, voiceCodeText);
                }
                tickVoiceCountdown();
                break;
            }
            default: {
                super.handleImMessage(msg, what);
                break;
            }
        }
    }

    /**
     * 设置获取语音验证码
     */
    public final void setLinkText(final Activity activity, int fastId, TextView text) {
        // Colours and links the text from character 10 to its end; shorter text makes setSpan
        // throw IndexOutOfBoundsException.
        if (text == null || activity == null) {
            return;
        }
        final TextView textView = text;
        final CharSequence string = text.getText();
        final SpannableString spannable = new SpannableString(string);
        // 设置颜色
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, fastId)),
                10, textView.getText().length(), 256);
        // 设置部分文字点击事件
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
            }

            @Override
            public void onClick(@NonNull View widget) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setText(spannable);
                // A tap requests a voice code: index "1" makes requestSmsCode post message 90 on
                // success.
                if (!NetworkUtil.isNetworkAvailable((Context) activity)) {
                    ToastUtil.show(getResources().getString(R.string.NoteNetwork));
                    return;
                }
                // 校验手机号
                if (!readAndCheckPhone()) return;
                showLoading3();
                requestSmsCode(false, phone + "#1", "1", null, null);
            }
        }, 10, textView.getText().length(), 256);

        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannable);
    }

}
