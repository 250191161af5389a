/*
 * Runs the forgotten-password screen: the user enters a phone number with an optional area prefix,
 * asks for an SMS or voice code, types the code and a new password, and the reset is sent
 * encrypted with the stored ID key. Clicks and link taps check input through validateField, which
 * also fills the shared fields encodedPhone, phoneToken, verifyCode and password that the network
 * methods read later. Most network callbacks report back by posting numbered messages to
 * MessageHandler, and handleMessageCode turns them into countdowns, dialogs, captcha prompts or
 * navigation. Failures go through handleError, which maps server return codes to messages, and a
 * successful reset opens the login screen and closes this one. A second path, submitLogin and
 * finishLogin, logs in with a seed, decrypts account data into the local database and routes to
 * the main or game-selection screen.
 */
package com.ixraro.zzb.login;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.asmack.service.XmppChatService;
import com.ixraro.basemodule.exception.ResponseException;
import com.ixraro.entity.event.comm.GameInfoEvent;
import com.ixraro.mqtt.MqttPushService;
import com.ixraro.sharefunc.DBLogic;
import com.ixraro.view.custom.KeyDownEditText;
import com.ixraro.zb.CYJSecure;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.appplate.GameSwitchActivity;
import com.ixraro.zzb.bean.VerificationCodeBean;
import com.ixraro.zzb.bean.VerifyCodeImageBean;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;

import rxhttp.wrapper.exception.HttpStatusCodeException;

import unnamed.AccountHelper;
import unnamed.ActivityLauncher;
import unnamed.AppInfo;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.CaptchaDialog;
import unnamed.ConfigStore;
import unnamed.CryptoUtil;
import unnamed.CyjApi;
import unnamed.DateUtils;
import unnamed.DialogHelper;
import unnamed.GameSettings;
import unnamed.GlobalState;
import unnamed.InputMethodUtil;
import unnamed.InputMethodUtil2;
import unnamed.JsonParser;
import unnamed.KeyboardPopup;
import unnamed.RxFlow;
import unnamed.RxSchedulers;
import unnamed.StatUtils;
import unnamed.ToastUtil;
import unnamed.UpdatePrefs;

/**
 * 忘记密码页面
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener, KeyDownEditText.OnKeyDownListener, View.OnFocusChangeListener {

    /**
     * 校验类型：密码
     */
    public int passwordType = 1;
    /**
     * 校验类型：验证码
     */
    public int codeType=2;
    /**
     * 校验类型：手机号
     */
    public int phoneType=3;
    /**
     *新的静态用户ID
     */
    public int accountId=-1;

    /**
     * Holds the SMS or voice code; validateField(codeType) accepts only exactly six letters or
     * digits from it.
     */
    public EditText codeEdit;
    /**
     * The number is typed without its area code; validateField(phoneType) adds the zone from
     * phoneZoneText in front when that zone is not 86.
     */
    public EditText phoneEdit;
    /**
     * phoneCodeButton requests an SMS code and also shows the countdown text; operationButton
     * submits the reset.
     */
    public Button phoneCodeButton,operationButton;
    /**
     * 用来刷新可重新获取验证码的时间，每秒刷新一次。
     */
    public int countdownSeconds;
    /**
     * 返回按钮
     */
    public ImageView backButton2;
    /**
     * Builds the loading dialog, shows message alerts and exposes the session used for network
     * checks and clearing; it is created only once, in initViews.
     */
    public DialogHelper uiHelper;
    /**
     * 加载等待的Dialog
     */
    public Dialog loadingDialog6;
    /**
     * Its text ends with the area code in parentheses, which validateField and onActivityResult
     * parse.
     */
    public TextView titleText3;
    /**
     * Local database for users and accounts, created in initViews and closed and set to null in
     * onDestroy.
     */
    public DBLogic dbLogic3;
    /**
     * Hashed and repeated four times in submitLogin to form the key that decrypts the user,
     * game-account and temporary-key blocks of the login response.
     */
    public String keySeed="";
    /**
     * Read from ConfigStore in initHandler; when true the confirm button leaves the push
     * connection alone, and the delayed disconnect is skipped unless fromType is 1.
     */
    public boolean needsSetup=false;
    /**
     * New-password field typed through the custom KeyboardPopup instead of the system keyboard;
     * touches on it arrive in onTouchDown.
     */
    public KeyDownEditText pwdEdit;
    /**
     * Visibility toggle for the password, shown only while pwdEdit has text.
     */
    public ImageView passwordEye;
    /**
     * Captcha dialog, created on the first message 91 and reused for later prompts and image
     * refreshes.
     */
    public CaptchaDialog verifyCodeDialog;
    /**
     * voiceCodeText carries the clickable voice-code link; it is hidden when a zone other than
     * (86) is chosen.
     */
    public TextView phoneZoneText, voiceCodeText;
    /**
     * Confirm dialog opened by messages 28 and 43; dismissed in onDestroy.
     */
    public AlertDialog alertDialog3;
    /**
     * Set from the verification response in handleError; message 91 opens the captcha dialog only
     * when it equals 1.
     */
    public int isVerifyCode2; //是否有验证码
    /**
     * Captcha key and image from the latest response or from loadVerifyImage; the key is sent back
     * together with the typed captcha.
     */
    public String verifyCodeKey3,verifyCodeImage3;
    /**
     * Send type from the latest code response, passed as the voice argument when a captcha is
     * submitted.
     */
    public String sendType3;
    /**
     * submitPasswordReset posts the success message 32 only when this equals 3.
     */
    public int resetMode = 3; //3忘记密码
    /**
     * 来自哪个类
     */
    public int fromType = 4;
    /**
     * Anchor view that the password KeyboardPopup is attached to.
     */
    public ConstraintLayout rootLayout;
    /**
     * 密码输入用的软键盘
     */
    public KeyboardPopup keyboardPopup;

    /**
     * 下面是各种参数
     */
    public String phoneToken="",encodedPhone="",password="",verifyCode="",phoneNumber="";
    //============================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These are assigned ahead of super.onCreate so the values are already in place while the
        // base class's onCreate runs.
        this.pageName = "忘记密码页面";
        this.layoutResId = R.layout.activity_forget_password;
        requireLogin = false;
        super.onCreate(savedInstanceState);

        // 可能会从不同限制的界面进入，使用Intent传递不同的业务参数
        Intent intent = getIntent();
        // Extras are read before initViews and initHandler because initHandler decides on the
        // delayed push disconnect from fromType.
        readIntentExtras(intent);
        this.initViews();
        this.initHandler();
        // Binding completes asynchronously, so pushService stays null until onServiceConnected;
        // each use of it checks for null.
        bindPushService();
    }

    /**
     * Created in initHandler during onCreate and used by network callbacks to hand results back to
     * the UI.
     */
    public MessageHandler handler;
    /**
     * Set and cleared only by pushServiceConnection.
     */
    public MqttPushService pushService;
    /**
     * Disconnects MQTT if the service has been bound by the time it runs; scheduled 800 ms after
     * creation and removed from the handler in onDestroy.
     */
    public Runnable pushDisconnectTask = new Runnable() {
        @Override
        public void run() {
            if (pushService != null) {
                pushService.disconnectMqtt();
            }
        }
    };

    /**
     * 读取Intent传入的业务参数
     */
    public final void readIntentExtras(Intent intent) {
        // getExtras gives null when nothing was passed, leaving fromType at its default of 4; a
        // bundle without the FROM key yields 0.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // 来自哪个类
            fromType = bundle.getInt("FROM");
        }
    }

    /**
     * 初始化handler，必要时延迟释放推送连接
     */
    public final void initHandler() {
        // The no-argument Handler constructor uses the looper of the thread running onCreate, the
        // main thread, so every message is handled there.
        this.handler = new MessageHandler(this);
        this.needsSetup = ConfigStore.needsSetup();
        // Example: needsSetup true and fromType 4 returns without scheduling anything; needsSetup
        // false, or fromType 1, schedules pushDisconnectTask after 800 ms.
        if (this.needsSetup && fromType != 1){
            return;
        }else{
            this.handler.postDelayed(pushDisconnectTask, 800);
        }
    }

    /**
     * Tracks the bound MqttPushService; the connection is unbound in onDestroy.
     */
    public ServiceConnection pushServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            pushService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to MqttPushService.LocalBinder, so this works only for the
            // in-process service bound by bindPushService.
            pushService = ((MqttPushService.LocalBinder) service).getService();
        }
    };

    /**
     * 绑定服务
     */
    public final void bindPushService() {
        // BIND_AUTO_CREATE starts the service if it is not running; the service itself arrives
        // later through pushServiceConnection.
        Intent service = new Intent(this, MqttPushService.class);
        bindService(service, this.pushServiceConnection, BIND_AUTO_CREATE);
    }

    /**
     * 初始化界面
     */
    public final void initViews() {
        // Finds every view and wires the listeners; click handlers and countdowns use these fields
        // without null checks, so this runs in onCreate before any interaction.
        rootLayout = (ConstraintLayout) findViewById(R.id.cl_parent);

        phoneZoneText = findViewById(R.id.tv_phoneZone);
        phoneZoneText.setOnClickListener(this);
        //标题栏的标题
        titleText3 = findViewById(R.id.tv_titleName);
        //输入手机号
        phoneEdit = findViewById(R.id.et_phone);
        // 设置焦点监听
        phoneEdit.setOnFocusChangeListener(this);
        // 输入验证码
        codeEdit = findViewById(R.id.et_code);
        // 设置焦点监听
        codeEdit.setOnFocusChangeListener(this);
        phoneCodeButton = findViewById(R.id.bt_phoneCode);
        phoneCodeButton.setOnClickListener(this);
        backButton2 = findViewById(R.id.bt_backbtn);
        backButton2.setOnClickListener(this);
        // 确认按钮
        operationButton = findViewById(R.id.bt_operation);
        operationButton.setOnClickListener(this);
        pwdEdit = findViewById(R.id.et_pwd);

        // 用户输入新密码
        pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // 禁用系统的软键盘
        AppUtils2.disableSoftInput(pwdEdit);
        // Key-down on the password field opens KeyboardPopup via onTouchDown instead of the system
        // keyboard.
        pwdEdit.setOnKeyDownListener(this);

        // 查看密码是否可见
        passwordEye = (ImageView) findViewById(R.id.password_eye);
        passwordEye.setOnClickListener(this);
        voiceCodeText = findViewById(R.id.voice_code_tv);

        titleText3.setText("忘记密码");
        // Colours the voice-code hint from character 10 to the end and makes that part clickable.
        setClickableLinkText(this, R.color.color_3390e9, voiceCodeText);

        // Created only when missing, so the existing helper and database are kept if initViews
        // runs again.
        if (uiHelper == null) {
            uiHelper = new DialogHelper(this);
        }

        if (dbLogic3 == null) {
            dbLogic3 = new DBLogic(this);
        }
        // 有输入内容时才显示查看密码按钮
        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hides the eye while the field is empty and shows it as soon as any character is
                // present.
                if (TextUtils.isEmpty(s)) {
                    passwordEye.setVisibility(View.INVISIBLE);
                } else {
                    passwordEye.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Requests a new device id and key using the URL-encoded model name and the Base64 device
     * info, and stores both in ConfigStore when the response arrives; an error reports code 99
     * through handleError. It is called when the stored ID key fails the 128-character check,
     * after a timeout and on return code 4.
     */
    public void fetchDeviceKey() {
        String deviceKey = AppUtils.encodeParam(Build.MODEL);
        // Base64.DEFAULT breaks long output into lines and ends it with a newline; the string is
        // sent as produced.
        String base64Id = Base64.encodeToString(ConfigStore.getDeviceInfo().getBytes(), Base64.DEFAULT);
        CyjApi.fetchDeviceKey(this,deviceKey,base64Id)
                .subscribe(response -> {
                        // 获取到key
                        String BSidOfDevice = response.getId();
                        String BSkeyOfDevice = response.getKey();
                        ConfigStore.setDeviceId(BSidOfDevice);
                        ConfigStore.setDeviceKey(BSkeyOfDevice);

                    },
                        e -> {
                            handleError("99",null,null);
                        });
    }

    /**
     * Checks one input chosen by type and copies it into a shared field: 1 reads the password, 2
     * the code, 3 the phone, which is also Base64-encoded into encodedPhone and turned into
     * phoneToken. Returns true only when the chosen check passes; any other type returns false.
     * Empty input shows a toast, badly formed input a dialog.
     */
    public final boolean validateField(int type) {
        boolean checked = false;
        String clientMsg = "";
        switch (type) {
            case 1: {
                // 密码非空的判断
                password = this.pwdEdit.getText().toString();
                // An empty password shows a toast; a present but invalid one shows modifypass_note
                // in a dialog below.
                if (password == null || "".equals(password)) {
                    ToastUtil.show("咦？还没输入密码呢！");
                    return false;
                }
                // 验证密码
                boolean isPasswordLegal = AppUtils.isPasswordValid(password);
                if (!isPasswordLegal) {
                    clientMsg = getString(R.string.modifypass_note);
                    this.uiHelper.showMessage(clientMsg, false, false, null);
                    return false;
                }
                checked = true;
                break;
            }
            case 2:
                verifyCode = codeEdit.getText().toString();
                if (verifyCode == null || "".equals(verifyCode)) {
                    ToastUtil.show("咦？还没输入验证码呢！");
                    return false;
                }
                // Exactly six ASCII letters or digits: "a1B2c3" passes, "12345" and "1234567" fail
                // with a dialog.
                if (!verifyCode.matches("[0-9A-Za-z]{6}")) {
                    clientMsg = "验证码输入有误";
                    this.uiHelper.showMessage(clientMsg, false, false, null);
                    return false;
                }
                checked = true;
                break;
            case 3: {
                //输入手机号
                phoneNumber = phoneEdit.getText().toString();
                if (AppUtils.isEmpty(phoneNumber)) {
                    ToastUtil.show("咦？还没输入手机号呢！");
                    return false;
                }
                //非86区号时在手机号前加上区号
                try {
                    // Example: zone text "Hong Kong(852)" keeps the characters between "(" and the
                    // last character, "852", so "61234567" becomes "852-61234567"; "(86)" leaves
                    // the number as typed, and text without "(" adds nothing. If parsing throws,
                    // for instance when "(" is the last character, the catch leaves the number
                    // unprefixed.
                    String phoneZone = phoneZoneText.getText().toString();
                    int leftIndex = phoneZone.indexOf("(");
                    if (leftIndex > -1) {
                        String numberZone = phoneZone.substring(leftIndex + 1, phoneZone.length() - 1);
                        if (!"86".equals(numberZone)) {
                            phoneNumber = numberZone + "-" + phoneNumber;
                        }
                    }
                } catch (Exception e) {

                }
                try {
                    // Encoded as UTF-8 bytes; the resulting encodedPhone is what both the code
                    // request and the reset request embed.
                    byte[] encodePhone = Base64.encode(phoneNumber.getBytes("UTF-8"), Base64.DEFAULT);
                    encodedPhone = new String(encodePhone, "UTF-8");
                    if (AppUtils.isEmpty(encodedPhone)) {
                        return false;
                    }

                    // phoneToken is the key under which submitLogin later stores the user in
                    // dbLogic3.
                    phoneToken= ZZBUtil.toAccountKey(phoneNumber);
                } catch (UnsupportedEncodingException e) {
                    return false;
                }
                checked = true;
                break;
            }
            default:
                break;
        }

        return checked;
    }

    /**
     * Requests an SMS code (voice null or empty), a voice code ("1"), or a retry after a captcha
     * (key and typed captcha). The phone payload is encodedPhone plus "#2", AES-encrypted with the
     * stored ID key, so validateField(phoneType) must run first. Success sets countdownSeconds to
     * 60 and posts 7 or 90; other outcomes go to message 28 or handleError.
     */
    public final void requestVerificationCode(String voice, String verifyCodeKey,String verifyCodeCaptcha) {
        String ID_KEY = AccountHelper.getIdKey();
        // The key must be 128 characters from 0-9, a-f, A-F or the comma; otherwise fetchDeviceKey
        // is called and the key is read again.
        if (ID_KEY == null || !ID_KEY.matches("[0-9,a-f,A-F]{128}")) {
            fetchDeviceKey();
            ID_KEY = AccountHelper.getIdKey();
        }
        // Still not matching after that read: the loading dialog closes and the generic error is
        // shown instead of sending.
        if (ID_KEY == null || !ID_KEY.matches("[0-9,a-f,A-F]{128}")) {
            dismissLoading();
            handler.obtainMessage(9, getResources().getString(R.string.StrNewErro)).sendToTarget();
            return;
        }
        String encoded = CYJSecure.aesenc(encodedPhone + "#2", ID_KEY);
        CyjApi.requestSmsCode(this, encoded, voice,verifyCodeKey,verifyCodeCaptcha)
                .subscribe(resVerifyCode -> {
                        this.dismissLoading();
                        int result = resVerifyCode.getResult();
                        String errErrMsg = resVerifyCode.getErrMsg();
                        // Stored even when the request fails, so a later captcha submission reuses
                        // it.
                        sendType3 = resVerifyCode.getSendType();
                        // A positive code means the server sent its own text, shown in the confirm
                        // dialog, falling back to StrNewErro when blank.
                        if (resVerifyCode.getCode() > 0) {
                            String msg = resVerifyCode.getMsg();
                            handler.obtainMessage(28, TextUtils.isEmpty(msg) ? getResources().getString(R.string.StrNewErro) : msg).sendToTarget();
                            return;
                        }
                        // TextUtils.isEmpty accepts null, so the plain request from the button,
                        // which passes null, lands in this branch.
                        if (result == 0 && TextUtils.isEmpty(voice)) { // 普通的验证码
                            this.countdownSeconds = 60;
                            handler.obtainMessage(7).sendToTarget();
                        } else if (result == 0 && voice.equals("1")) { // 语音的验证码
                            this.countdownSeconds = 60;
                            handler.obtainMessage(90).sendToTarget();
                        } else {
                            // Any other combination, including a non-zero result, goes to
                            // handleError, which opens the captcha dialog when the response asks
                            // for it.
                            this.handleError("" + result, resVerifyCode, errErrMsg);
                        }
                    },
                        e -> {
                            // HTTP status 550 counts as a timeout: it is logged to statistics and
                            // handled as "timed", which also refreshes the device key; a status
                            // that is not a number falls through to the checks below.
                            if (e instanceof HttpStatusCodeException) {
                                try {
                                    String code = ((HttpStatusCodeException) e).getStatusCode();
                                    if (550 == Integer.valueOf(code)) {
                                        StatUtils.onEvent(this, "Error_loginmessage", "示例+请求短信码无响应", 1);
                                        handleError("timed", null, null);
                                        return;
                                    }
                                } catch (NumberFormatException e1) {
                                    e1.printStackTrace();
                                }
                            }
                            // ResponseException carries its own error code; every other failure
                            // becomes 99.
                            if (e instanceof ResponseException) {
                                handleError(((ResponseException) e).getErrorCode(), null, null);
                            } else {
                                //异常处理
                                handleError("99", null, null);
                            }
                        });
    }
    /**
     *  更新语音验证码的文字提示的倒计时
     */
    public final void startVoiceCountdown() {
        // Runs once per message 90: shows the remaining seconds, decrements, and reposts 90 one
        // second later. Example: starting at 60 it shows 60, 59 down to 1 over 60 ticks, then the
        // tick at 0 restores the button and the voice link. A negative count does nothing and ends
        // the loop.
        if (this.countdownSeconds > 0) {
            voiceCodeText.setText("语音验证码已发送，请接听\n" + countdownSeconds + "秒后可重新获取");
            this.countdownSeconds--;
            handler.sendEmptyMessageDelayed(90, 1000);
        } else if (this.countdownSeconds == 0) {
            phoneCodeButton.setBackgroundResource(R.drawable.button_selector_white_border_blue);
            phoneCodeButton.setClickable(true);
            voiceCodeText.setText("没收到验证码？可点击获取语音验证码");
            phoneCodeButton.setTextColor(getResources().getColor(R.color.phoneSendCode));
            voiceCodeText.setEnabled(true);
            setClickableLinkText(this, R.color.color_3390e9, voiceCodeText);
        }
    }

    /**
     * 让PhoneCode按钮倒计时
     */
    public final void startPhoneCodeCountdown() {
        // Same loop as startVoiceCountdown, driven by message 7 and the shared countdownSeconds;
        // at 0 the button text goes back to its prompt and clicks are accepted again.
        if (this.countdownSeconds > 0) {
            phoneCodeButton.setText(this.countdownSeconds + "秒后可重新获取");
            this.countdownSeconds--;
            handler.sendEmptyMessageDelayed(7, 1000);
        } else if (this.countdownSeconds == 0) {
            phoneCodeButton.setBackgroundResource(R.drawable.button_selector_white_border_blue);
            phoneCodeButton.setClickable(true);
            phoneCodeButton.setText("获取验证码");
            phoneCodeButton.setTextColor(getResources().getColor(R.color.phoneSendCode));
            voiceCodeText.setEnabled(true);
            setClickableLinkText(this, R.color.color_3390e9, voiceCodeText);
        }
    }

    /**
     * 取消网络请求
     */
    public final void cancelRequests() {
        // Called before each new request in this file, cancelling the calls CyjApi holds for this
        // activity.
        CyjApi.forContext(ForgetPasswordActivity.this).cancel();
    }

    /**
     * 关闭loading，必要时清理会话
     *
     */
    public void releaseSession(Boolean clearContextInSession) {
        // Always closes the loading dialog; only true also clears the helper's session, and
        // handleError passes false for code 31 to keep it.
        this.dismissLoading();
        if (clearContextInSession) {
            this.uiHelper.getSession().clear();
        }
    }

    /**
     * 关闭loading对话框
     */
    @Override
    public void dismissLoading() {
        // Does nothing when no dialog has been created; otherwise both dismisses and cancels it.
        if (this.loadingDialog6 != null) {
            this.loadingDialog6.dismiss();
            this.loadingDialog6.cancel();
        }
    }

    /**
     * 显示loading对话框
     */
    @Override
    public void showLoading3() {
        // Any previous dialog is dismissed first, so repeated calls leave only one on screen.
        this.dismissLoading();
        this.loadingDialog6 = this.uiHelper.createLoadingDialog(ForgetPasswordActivity.this, "数据加载中……");
        this.loadingDialog6.show();
    }

    /**
     *  提交重置密码的请求
     */
    public final void submitPasswordReset() {
        // Hashes the password, lowercases it and sends "AND-2#<encodedPhone>#<hash>#<code>"
        // AES-encrypted with the ID key. It needs validateField to have filled encodedPhone,
        // password and verifyCode. The password field is overwritten with its hash; the confirm
        // button re-reads pwdEdit through validateField before every attempt.
        String ID_KEY = AccountHelper.getIdKey();
        if (ID_KEY == null || !ID_KEY.matches("[0-9,a-f,A-F]{128}")) {
            fetchDeviceKey();
            ID_KEY = AccountHelper.getIdKey();
        }
        // Without a valid key the loading dialog closes and no message is shown.
        if (ID_KEY == null || !ID_KEY.matches("[0-9,a-f,A-F]{128}")) {
            dismissLoading();
            return;
        }
        password = CryptoUtil.hash(password).toLowerCase();
        String passwordStr = "AND-2#" +encodedPhone +"#"+password+ "#" + verifyCode;
        String encryptSgin = CYJSecure.aesenc(passwordStr, ID_KEY);
        CyjApi.resetPassword(this, encryptSgin, "")
                .subscribe(resPass -> {
                        String retCode = resPass.getRetCCode();
                        // Code 64 gets a fixed protection-period message; any other non-zero code
                        // goes through handleError.
                        if ("64".equals(retCode)) {
                            this.dismissLoading();
                            handler.obtainMessage(9, "您当前号码处于保护期内，暂时无法进行注册，请在保护期结束后尝试登录").sendToTarget();
                            return;
                        }
                        if (!"0".equals(retCode)) {
                            this.handleError(retCode, null, null);
                            return;
                        }

                        dismissLoading();
                        // 修改密码成功
                        if (resetMode == 3) { // 3 是 忘记密码
                            handler.obtainMessage(32).sendToTarget();
                        }
                    },
                        e -> {
                            handleError("99", null, null);
                        });
    }

    // 先获取设备密钥，再提交重置密码
    public void fetchSessionKey(int loginMode) {
        // Same device-key request as fetchDeviceKey, but here a successful response must report
        // success before the id and key are stored, and submitPasswordReset runs only after that;
        // a failed response or an error reports 99.
        String deviceKey = AppUtils.encodeParam(Build.MODEL);
        String base64Id = Base64.encodeToString(ConfigStore.getDeviceInfo().getBytes(), Base64.DEFAULT);
        CyjApi.fetchDeviceKey(this,deviceKey,base64Id)
                .subscribe(response -> {
                        if (response.isSuccess()) {
                            String BSidOfDevice = response.getId();
                            String BSkeyOfDevice = response.getKey();
                            ConfigStore.setDeviceId(BSidOfDevice);
                            ConfigStore.setDeviceKey(BSkeyOfDevice);
                            submitPasswordReset(); // 忘记密码
                        } else {
                            this.handleError("99", null, null);
                    }
                },
                        e -> {
                            this.handleError("99", null, null);
                        });
    }

    /**
     * Clears the "login" request tag and opens MainTabActivity with four boolean extras whose keys
     * come from string resources; this activity itself is not finished here.
     */
    public final void goToMain() {
        CyjApi.forTag("login").clear();
        Intent switchActive = new Intent(ForgetPasswordActivity.this, MainTabActivity.class);
        switchActive.putExtra(getResources().getString(R.string.StrExtKeyFActive), true);
        switchActive.putExtra(getResources().getString(R.string.StrExtKeyABSUC), true);
        switchActive.putExtra(getResources().getString(R.string.StrExtKeySet), false);
        switchActive.putExtra(getResources().getString(R.string.ExtraNotify), true);
        startActivity(switchActive);
    }

    /**
     * Asks which game the current user is bound to. A success whose data parses to a game id above
     * 0 stores that game and opens the main screen; any other response opens GameSwitchActivity.
     * An error falls back to game id 1 and the main screen, and the third callback passed to
     * subscribe finishes this activity.
     */
    public final void checkGameBinding() {
        String cjId = CYSecurity_Application.getInstance().getCyjUser().getCyjId();
        CyjApi.queryBoundGame(this, cjId)
                .subscribe(res -> {
                        if (res.isSuccess()) {
                            Object data = res.getData();
                            if (data != null) {
                                JsonParser parser = new JsonParser();
                                // The data object is turned into text with String.valueOf and
                                // parsed as GameInfoEvent.
                                GameInfoEvent gameInfo = parser.fromJson(String.valueOf(data), GameInfoEvent.class);
                                if (gameInfo != null && gameInfo.getGameId() > 0) {
                                    GameSettings.setGameId(gameInfo.getGameId());
                                    GameSettings.setGameInfo(gameInfo);
                                    goToMain();
                                    return;
                                }
                            }
                        }

                        Intent intent = new Intent(this, GameSwitchActivity.class);
                        startActivity(intent);
                    },
                        e -> {
                            // 查询异常
                            GameSettings.setGameId(1);
                            goToMain();
                        }, this::finish);
    }

    /*
     *  获取图形验证码
     */
    public final void loadVerifyImage() {
        // Fetches a new captcha image for the current phoneNumber; code 200 stores image and key
        // and posts 93 to refresh the dialog, any other code posts 92 so the server message is
        // toasted.
        CyjApi.fetchCaptchaImage(this,phoneNumber)
                .subscribe(response -> {
                        if (response.getCode() == 200) {
                            VerifyCodeImageBean.DataBean data = response.getData();
                            verifyCodeImage3 = data.getVerifyCodeImage();
                            verifyCodeKey3 =  data.getVerifyCodeKey();
                            handler.obtainMessage(93).sendToTarget();
                        } else {
                            handler.obtainMessage(92, response.getMsg()).sendToTarget();
                        }
                    },
                        e -> {
                            handleError("99", null, null);
                        });
    }


    /**
     * Runs only after submitLogin has set accountId above 0; asks for the chat user "cyj_" plus
     * the id and, on return value 27, stores it in the database and on the application object.
     */
    public final void syncXmppUser() {
        if (accountId>0){
            CyjApi.fetchXmppUser(this,"cyj_" + accountId,"1")
                    .subscribe(res -> {
                                if (res != null) {
                                    if (res.getRet() == 27 && dbLogic3!=null) {
                                        XmppUserBean tmpInfo = (XmppUserBean) res.getStrewObj();
                                        dbLogic3.saveXmppUser("" + this.accountId, tmpInfo, 0);
                                        CYSecurity_Application.getInstance().setXmppUser(tmpInfo);
                                    }
                                }
                            });
        }
    }

    /**
     * Runs three calls in sequence on a background scheduler: refresh config, refresh user state,
     * then report activity only when the last active time falls on a different day from now.
     * Example: last active yesterday sends reportActive with accountId; last active earlier today
     * skips it and emits 1.
     */
    public final void uploadLoginStats() {
        RxFlow.of(1)
                .subscribeOn(RxSchedulers.background())
                .flatMap(unused -> CyjApi.refreshConfig())
                .flatMap(res -> {
                    return CyjApi.refreshUserState(true);
                })
                .flatMap(unused -> {
                    long lastTime = ConfigStore.getLastActiveTime();
                    // 判断是否跨天
                    if (!DateUtils.isSameDay(lastTime, System.currentTimeMillis())) {
                        // map turns the report result into 1 so both branches emit the same type.
                        return CyjApi.reportActive(""+accountId).map(unused1 -> 1);
                    } else {
                        return RxFlow.of(1);
                    }
                })
                .subscribe();
    }

    /**
     * 登录完成后的处理
     */
    public final void finishLogin(boolean isNotNull) {
        // Marks the user logged in, starts statistics and restarts the chat and push services
        // before the next screen is chosen.
        ConfigStore.setLoggedIn(true);
        UpdatePrefs.save("1");
        ZZBUtil.onLoginSuccess(ForgetPasswordActivity.this);

        uploadLoginStats();
        XmppChatService.restartService();
        MqttPushService.startMqttService();

        syncXmppUser();
        // true means a user name came back: the result is set to OK and, unless fromType is 2, a
        // game-binding check picks the next screen; with fromType 2 only the result is set. false
        // sets the result and opens the main screen directly.
        if (isNotNull) {
            setResult(RESULT_OK);
            if (fromType != 2) {
                // The game-check flag is stored before checkGameBinding runs.
                ConfigStore.setNeedGameCheck(true);
                // 查询用户是否绑定过游戏
                checkGameBinding();
            }
            return;
        } else {
            setResult(RESULT_OK);
            goToMain();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus moving to the phone or code field closes the password keyboard so two keyboards
        // are not shown together.
        if (hasFocus) {
           dismissKeyboardPopup();
        }
    }

    //隐藏密码软键盘
    public final void dismissKeyboardPopup() {
        if (keyboardPopup != null) {
            keyboardPopup.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; cancelled ones leave the screen unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 8: {
                // Request 8: fromType 1 or 4 completes login with a user name, 3 checks the game
                // binding, any other value finishes this screen.
                if (fromType == 1 || fromType == 4) {
                    finishLogin(true);
                }else if(fromType==3){
                    // 查询用户是否绑定过游戏
                    ConfigStore.setNeedGameCheck(true);
                    checkGameBinding();
                } else {
                    finish();
                }
                return;
            }
            case 2018: {
                    //选择国家地区代号
                    if (data == null) {
                        return;
                    }
                    // The chosen zone text is shown as returned, and the voice-code link stays
                    // visible only when it contains "(86)".
                    String strZone = data.getStringExtra("PhoneZone");
                    if(AppUtils.isNotEmpty(strZone)){
                        if (null != phoneZoneText) {
                            boolean isChinaZone = strZone.contains("(86)");
                            if(voiceCodeText!=null){
                                voiceCodeText.setVisibility(isChinaZone  ? View.VISIBLE : View.GONE);
                            }
                            phoneZoneText.setText(strZone);
                        }
                    }
                    break;
            }

        }
    }


    @Override
    public void onPause() {
        // Pauses the base activity's loading helper, if any, before the base onPause.
        if (null != this.loadingHelper) {
            this.loadingHelper.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Teardown: close the database, dismiss dialogs, clear the session, unbind the service,
        // drop the pending disconnect and close both dialogs.
        if (this.dbLogic3 != null) {
            this.dbLogic3.close();
            this.dbLogic3 = null;
        }
        //关闭正在显示的LoadingDialog
        dismissLoading();
        this.releaseSession(Boolean.valueOf(true));
        try {
            // unbindService throws IllegalArgumentException when the connection is not registered,
            // which the catch absorbs.
            unbindService(this.pushServiceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.handler != null) {
            // Removes the delayed pushDisconnectTask so it cannot run after the activity is gone.
            this.handler.removeCallbacks(this.pushDisconnectTask);
        }
        if (verifyCodeDialog != null) {
            //关闭图形验证码
            verifyCodeDialog.dismiss();
            verifyCodeDialog.cancel();
        }
        if (alertDialog3 != null) {
            alertDialog3.dismiss();
            alertDialog3.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_phoneCode: {//请求验证码
                // Checks the network, then the phone number, before hiding keyboards, showing the
                // loading dialog and requesting a plain SMS code.
                if (!this.uiHelper.getSession().isNetworkAvailable()) {
                   ToastUtil.show(getResources().getString(R.string.NoteNetwork));
                    return;
                }
                dismissKeyboardPopup();
                if (validateField(phoneType)) {
                   InputMethodUtil.hideSoftInput(this);
                    showLoading3();
                    this.cancelRequests();
                    requestVerificationCode(null, null,null);
                }
                break;
            }
            case R.id.tv_phoneZone: {
                //跳转到选择国际区号的页面
                ActivityLauncher.openPhoneZone(this);
                dismissKeyboardPopup();
                break;
            }
            case R.id.bt_backbtn: {
                InputMethodUtil.closeSoftInput(this);
                finish();
            }
            break;

            // 用户点击查看新密码，使新密码处于可见/不可见状态
            case R.id.password_eye: {
                // setInputType can move the cursor, so the end position is saved and restored
                // after switching between hidden and visible password.
                int position = pwdEdit.getSelectionEnd();
                if (pwdEdit.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordEye.setImageResource(R.drawable.password_noeye);

                } else {
                    pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordEye.setImageResource(R.drawable.password_eye);

                }
                pwdEdit.setSelection(position);
            }
            break;
            // 确认
            case R.id.bt_operation: {
                // No network shows a toast and nothing else happens.
                if (!uiHelper.getSession().isNetworkAvailable()) {
                    ToastUtil.show(getResources().getString(R.string.NoteNetwork));
                    return;
                }
                dismissKeyboardPopup();
                // Unless setup is needed, the push connection is dropped before the reset is sent.
                if (!this.needsSetup) {
                    // 释放推送连接
                    if (this.pushService != null) {
                        this.pushService.disconnectMqtt();
                    }
                }
                // Checks run in the order phone, code, password and stop at the first failure, so
                // the user sees one message at a time; only when all three pass does
                // fetchSessionKey start the reset.
                boolean isPhoneOk = validateField(phoneType);
                if (!isPhoneOk){
                    break;
                }
                boolean result2 = validateField(codeType);
                if (!result2) {
                    break;
                }
                boolean result3 = validateField(passwordType);
                if (result3 && isPhoneOk && result2) {
                    showLoading3();
                    cancelRequests();
                    this.fetchSessionKey(2);
                }

                break;
            }

        }
    }

    @Override
    public void onTouchDown(KeyDownEditText v) {
       // Hides the system keyboard and shows KeyboardPopup, created once on rootLayout, pointed at
       // the touched field.
       InputMethodUtil.hideSoftInput(this);
        if (keyboardPopup == null) {
            keyboardPopup = new KeyboardPopup(this, rootLayout);
        }
        keyboardPopup.setEditText(v);
        keyboardPopup.show();
    }


    public final void submitLogin(String seed) {
        String iD_KEY = AccountHelper.getIdKey();
        if (iD_KEY == null || !iD_KEY.matches("[0-9,a-f,A-F]{128}")) {
            fetchDeviceKey();
            iD_KEY = AccountHelper.getIdKey();
        }
        if (iD_KEY == null || !iD_KEY.matches("[0-9,a-f,A-F]{128}")) {
            dismissLoading();
            return;
        }
        String brand= Build.MODEL;
        String androidId =Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String deviceId =null;//获取手机串号
        // Below Android 10 the TelephonyManager device id is read only with READ_PHONE_STATE
        // granted; without it, or when it is empty, AppInfo supplies the fallback id.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.Q){//安卓10以下才读取串号，并需要权限
            int permission= ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            if (permission== PackageManager.PERMISSION_GRANTED){
                TelephonyManager tm =  (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                if (tm != null) {
                    deviceId = tm.getDeviceId();
                }
            }
        }
        if (TextUtils.isEmpty(deviceId)){//没权限或者为空则使用备用标识
            deviceId = AppInfo.getFallbackDeviceId();
        }
        String input = brand+androidId+deviceId+seed+"exampleapp";
        String sgin = CryptoUtil.hash(input);
        String token =  AccountHelper.buildToken(sgin, brand, Build.VERSION.RELEASE);
        if (token.length()>99){
           if (!TextUtils.isEmpty(brand)&& brand.length()>16){
               brand = brand.substring(0,16);
               token = AccountHelper.buildToken(sgin, brand, Build.VERSION.RELEASE);//最大16位
           }
            if (token.length()>99&&!TextUtils.isEmpty(Build.VERSION.RELEASE)&& Build.VERSION.RELEASE.length()>6){
                String version =Build.VERSION.RELEASE.substring(0,6);//截取android 版本号
                token = AccountHelper.buildToken(sgin, brand, version);//最大6位
            }
        }
        token = AppUtils.encodeParam(token);
        //统一加解密接口，采用通信密钥方式
        token = CYJSecure.aesenc(token,iD_KEY);
        // The encrypted token is checked for 200 characters from the hex class; a mismatch is only
        // logged and the request still goes out.
        if (AppUtils.isEmpty(token) || !token.matches("[0-9,a-f,A-F]{200}")){
            StatUtils.onEvent(this, "signin_encrypt_fail", "登录加密算法失败", 1);//加密错误的统计
        }

        CyjApi.login(this,token)
                .subscribe(res2 -> {
                        String retCCode2 = res2.getRetCCode();
                        // Every code except 92 clears the session. 0 and 92 log out any previous
                        // user; any other code goes to handleError. 92 then posts message 5 and
                        // stops here.
                        if (!"92".equals(retCCode2)) {
                            releaseSession(Boolean.valueOf(true));
                        }

                        if ("0".equals(retCCode2) || "92".equals(retCCode2)) {
                            try {
                                this.uiHelper.logoutAndClear();
                            } catch (Exception e) {
                            }
                            GlobalState.isLoggedOut = false;
                        }else
                        {
                            handleError(retCCode2, null, null);
                            return;
                        }
                        dismissLoading();
                        if("92".equals(retCCode2)){
                            dismissLoading();
                            handler.obtainMessage(5).sendToTarget();
                            return;
                        }
                        ConfigStore.setLoginPending(false);
                        ConfigStore.setCyjLogin(true);
                        String userRet = res2.getUserRet();

                        // The decryption key is hash(keySeed) written four times in a row.
                        String cyjAesKey = CryptoUtil.hash(keySeed) + CryptoUtil.hash(keySeed) + CryptoUtil.hash(keySeed) + CryptoUtil.hash(keySeed);
                        String UserId="";
                        String AppId="";
                        String exuserTmps = null;

                        // User block: 400 characters from the hex class, decrypted, cut at the
                        // last "$" and split on "#" with empty fields kept. Example: "7#m#n#u#a$x"
                        // gives accountId 7, mobile m, name n, UserId u and AppId a; fewer than
                        // four fields or a non-numeric id reports 99.
                        if (userRet!=null&&userRet.matches("[0-9,a-f,A-F]{400}")){
                            exuserTmps = CYJSecure.exaesdec(userRet, cyjAesKey);
                            if (exuserTmps != null) {
                                String lastIndexStr = "$";
                                int lastIndex = exuserTmps.lastIndexOf(lastIndexStr); //取出$之前的字符串
                                String subStr = exuserTmps.substring(0, lastIndex);
                                String[] result =subStr.split("#", -1);  //以#分割
                                if (result.length < 4) {
                                    this.handleError("99", null, null);
                                    return;
                                } else {
                                    try {
                                        this.accountId = Integer.parseInt(result[0]);
                                        String Mobile = result[1];
                                        String UName = result[2];
                                        UserId= result[3];
                                        AppId = result.length > 4 ? result[4] : "";
                                        this.dbLogic3.insertCyjUser(phoneToken, this.accountId, Mobile, UName);
                                    } catch (Exception ignored) {
                                        this.handleError("99", null, null);
                                        return;
                                    }
                                }
                           }

                        }
                        //游戏账号信息
                        ArrayList<String> ZZBRet =res2. getZZBRet();
                        if (ZZBRet!=null&&ZZBRet.size()>0){
                            // Each game-account entry of 400 characters is decrypted the same way
                            // and saved only when it has exactly four fields, passed in the order
                            // 2, 1, 0, 3; entries that do not decrypt are skipped.
                            for (int i = 0; i < ZZBRet.size(); i++) {
                                String ZZBRetstr = ZZBRet.get(i);
                                if (ZZBRetstr!=null&& ZZBRetstr.matches("[0-9,a-f,A-F]{400}")){
                                    String exuserTmpsStr = CYJSecure.exaesdec(ZZBRetstr, cyjAesKey);
                                    if (exuserTmpsStr == null) {
                                        continue;
                                    } else {
                                        String lastIndexStr = "$";
                                        int lastIndex = exuserTmpsStr.lastIndexOf(lastIndexStr); //取出$之前的字符串
                                        String subStr = exuserTmpsStr.substring(0, lastIndex);
                                        String[] accountInfo =subStr.split("#", -1);  //以#分割
                                        if (accountInfo.length == 4)
                                        {
                                            this.dbLogic3.saveAccountInfo(accountInfo[2], accountInfo[1], accountInfo[0],accountInfo[3]);
                                        }
                                    }
                                }
                            }

                        }
                        String snRet = res2.getSnRet();
                        // The temporary-key block must be 16 characters, "#", and 32 characters
                        // from the hex class before the last "$"; only then are both parts saved.
                        if (snRet!=null&&snRet.matches("[0-9,a-f,A-F]{400}")){
                            exuserTmps = CYJSecure.exaesdec(snRet, cyjAesKey);
                            if (exuserTmps != null) {
                                String lastIndexStr = "$";
                                int lastIndex = exuserTmps.lastIndexOf(lastIndexStr); //取出$之前的字符串
                                String subStr = exuserTmps.substring(0, lastIndex);
                                String passPattern ="[0-9,a-f,A-F]{16}#[0-9,a-f,A-F]{32}";
                                if (subStr.matches(passPattern)){
                                    String[] accountInfo =subStr.split("#", -1);  //以#分割
                                    String seedStr = accountInfo[0];
                                    String tmpStr = accountInfo[1];
                                    AccountHelper.saveTempKey(seedStr, tmpStr);
                                }
                            }

                        }

                        String userNamejson =null;
                        // The user name is URL-decoded as UTF-8; a non-empty name is saved with
                        // UserId and AppId when accountId is known, and decides whether
                        // finishLogin gets true.
                        String strUName = res2.getUName();
                        if (strUName!=null){
                            strUName = URLDecoder.decode(strUName,"utf-8");
                            if (strUName!=null&&!strUName.equals("")){
                                userNamejson = strUName;
                                if (this.accountId>0){
                                    this.dbLogic3.saveCyjUser(""+this.accountId, strUName, UserId,AppId);
                                }
                            }
                        }
                        // Commits the login before finishLogin picks the next screen.
                        AccountHelper.commitLogin();
                        if (userNamejson!=null&&!userNamejson.equals("")){
                            finishLogin(true);
                        }else{
                            //用户信息不完善
                            finishLogin(false);
                        }
                    },
                        e -> {
                        handleError("99", null, null);
                    });
    }

    /**
     * Runs on the main thread for each posted message: what selects the action and obj is the text
     * to show. 3 logs in, 7 and 90 drive the SMS or voice countdown, 9 shows an alert, 32 goes to
     * login, 28 and 43 open confirm dialogs, 91 to 93 handle the captcha; other codes do nothing.
     */
    public void handleMessageCode(String errMgr, int errCode) {
        switch (errCode) {

            case 3: {
                submitLogin(errMgr);
                break;
            }
            case 7: { // 发送验证码
                if (verifyCodeDialog != null) {
                    //关闭图形验证码
                    verifyCodeDialog.dismiss();
                }
                // Only the first tick, while countdownSeconds is still 60, focuses the code field,
                // shows the toast and greys out the button and link; later ticks only count down.
                if (this.countdownSeconds == 60) {
                    // 让验证码输入框自动获得焦点，并弹出软键盘
                    codeEdit.requestFocus();
                    InputMethodUtil2.showSoftInput(codeEdit);

                    String alert = "验证码已发送，请注意查收";
                    ToastUtil.show(alert);
                    //倒计时期间按钮不可点击
                    phoneCodeButton.setClickable(false);
                    phoneCodeButton.setBackgroundResource(R.drawable.button_selector_gray);
                    phoneCodeButton.setTextColor(getResources().getColor(R.color.white));
                    voiceCodeText.setEnabled(false);
                    setClickableLinkText(this, R.color.new_color_gray_note, voiceCodeText);
                }
                startPhoneCodeCountdown();
                break;
            }
            case 90: { // 语音验证码
                if (verifyCodeDialog != null) {
                    //关闭图形验证码
                    verifyCodeDialog.dismiss();
                }
                // Same first-tick setup as message 7, with the voice wording, followed by the
                // voice countdown.
                if (this.countdownSeconds == 60) {

                    // 让验证码输入框自动获得焦点，并弹出软键盘
                    codeEdit.requestFocus();
                    InputMethodUtil2.showSoftInput(codeEdit);

                    String alert = "验证码已发送，请注意接听";
                    ToastUtil.show(alert);
                    //倒计时期间按钮不可点击
                    phoneCodeButton.setClickable(false);
                    phoneCodeButton.setBackgroundResource(R.drawable.button_selector_gray);
                    phoneCodeButton.setTextColor(getResources().getColor(R.color.white));
                        voiceCodeText.setEnabled(false);
                        setClickableLinkText(this, R.color.new_color_gray_note, voiceCodeText);
                }
                startVoiceCountdown();
                break;
            }

            case 9: { //错误的数据提示
                // Any alert already shown is closed first so messages do not stack.
                this.uiHelper.dismissAlert();
                this.uiHelper.showMessage(errMgr, false, false, null);
                break;
            }

            case 32: { // 修改密码成功
                // Opens login with mode 3, then closes this screen.
                ActivityLauncher.openLogin(this, 3);
                finish();
                break;
            }
            case 28:{
                alertDialog3 = AccountHelper.showConfirmDialog(this,true,errMgr,fromType);
                break;
            }
            case 43: {
                if (alertDialog3 != null) {
                    alertDialog3.dismiss();
                }
                String msg_49 = getResources().getString(R.string.StrNewRet49);
                // Replaces any open confirm dialog with the fixed StrNewRet49 text.
                alertDialog3 = AccountHelper.showConfirmDialog(this,false,msg_49,fromType);
                break;
            }
            case 91: { // 图形验证码
                // The captcha dialog opens only when the last response set isVerifyCode2 to 1;
                // otherwise only the message is toasted.
                if (isVerifyCode2 == 1) {
                    if (verifyCodeDialog == null) {
                        verifyCodeDialog = new CaptchaDialog(this, verifyCodeImage3);
                    }
                    verifyCodeDialog.setCaptchaImage(verifyCodeImage3);
                    verifyCodeDialog.setOnClickListener(new CaptchaDialog.CaptchaListener() {
                        @Override
                        public void onSubmit(String captcha) {
                            if (!uiHelper.getSession().isNetworkAvailable()) {
                               ToastUtil.show(getResources().getString(R.string.NoteNetwork));
                                return;
                            }
                            // Submitting re-checks the phone, then re-requests the code with
                            // sendType3, the captcha key and the typed text; an empty captcha does
                            // nothing.
                            boolean isPhoneOk = validateField(phoneType);
                            if (!TextUtils.isEmpty(captcha) && isPhoneOk) {
                               InputMethodUtil.hideSoftInput(ForgetPasswordActivity.this);
                                showLoading3();
                                cancelRequests();
                                requestVerificationCode(sendType3, verifyCodeKey3 , captcha);
                            }
                        }

                        @Override
                        public void onRefreshClick() {
                            if (!uiHelper.getSession().isNetworkAvailable()) {
                               ToastUtil.show(getResources().getString(R.string.NoteNetwork));
                                return;
                            }
                            // Refresh loads a new image for the current phone through
                            // loadVerifyImage, which answers with message 93 or 92.
                            boolean isPhoneOk = validateField(phoneType);
                            if (isPhoneOk) {
                                loadVerifyImage();
                            }
                        }
                    });

                    if (!verifyCodeDialog.isShowing()) {
                        verifyCodeDialog.show();
                    }
                    ToastUtil.show(errMgr);
                    break;
                }
                ToastUtil.show(errMgr);
                break;
            }
            case 92: {
                ToastUtil.show(errMgr);
                break;
            }
            case 93: { // 获取图形验证码成功，刷新验证码
                // Only updates an existing dialog, and only with a non-empty image.
                if (this.verifyCodeDialog != null && !TextUtils.isEmpty(verifyCodeImage3)) {
                    verifyCodeDialog.setCaptchaImage(verifyCodeImage3);
                }
                break;
            }
        }

    }

    /**
     * Holds the activity through a weak reference so pending messages, such as the one-second
     * countdown ticks, do not keep a destroyed activity in memory; once it has been collected,
     * messages are dropped.
     */
    public static class MessageHandler extends Handler {
        public WeakReference<ForgetPasswordActivity> activityRef;

        public MessageHandler(ForgetPasswordActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ForgetPasswordActivity activityInner = this.activityRef.get();
            if (activityInner == null) {
                return;
            }
            // obj is cast to String, so every message posted here carries a String or no object.
            activityInner.handleMessageCode((String) msg.obj, msg.what);
        }
    }

    /**
     * Maps a return code to a user message. 31 keeps the session, all others clear it. "timed"
     * shows the timeout note and refreshes the key; text that is not a number shows the generic
     * error. Listed numbers show their string resources, 4 also refreshes the key, 999 shows the
     * server message.
     */
    public final void handleError(String retCode, VerificationCodeBean resVerifyCode, String message) {
        if ("31".equals(retCode)) {
            this.releaseSession(Boolean.valueOf(false));
        } else {
            this.releaseSession(Boolean.valueOf(true));
        }

        int code = 0;
        // retCode is dereferenced here, so callers always pass a non-null code.
        if (retCode.equals("timed")) { //请求超时
            this.handler.obtainMessage(9, getResources().getString(R.string.StrURLTimedOutNote)).sendToTarget();
            fetchDeviceKey();
            return;
        }

        try {
            code = Integer.valueOf(retCode);
        } catch (NumberFormatException e) {
            this.handler.obtainMessage(9, getResources().getString(R.string.StrNewErro)).sendToTarget();
            return;
        }

        switch (code) {

            case 4: {   //验证超时，重新获取设备密钥
                this.handler.obtainMessage(28, "验证失败：您已验证超时，请重新尝试登录。").sendToTarget();
                fetchDeviceKey();
                break;
            }
            case 31: {
                this.handler.obtainMessage(9, getResources().getString(R.string.StrNewRet31)).sendToTarget();
                break;
            }
            case 32: {
                this.handler.obtainMessage(9, getResources().getString(R.string.StrNewRet32)).sendToTarget();
                break;
            }
            case 34: {
                this.handler.obtainMessage(9, getResources().getString(R.string.StrNewRet34)).sendToTarget();
                break;
            }
            case 40: {
                this.handler.obtainMessage(9, getResources().getString(R.string.StrNewRet40)).sendToTarget();
                break;
            }
            case 47: {
                this.handler.obtainMessage(9, getResources().getString(R.string.StrNewRet47)).sendToTarget();
                break;
            }
            case 51: {
                this.handler.obtainMessage(9, getResources().getString(R.string.StrNewRet51)).sendToTarget();
                break;
            }
            case 68: {
                this.handler.obtainMessage(9, getResources().getString(R.string.StrNewRet68)).sendToTarget();
                break;
            }
            case 999: {
                this.handler.obtainMessage(9, TextUtils.isEmpty(message) ? getResources().getString(R.string.StrNewErro) : message).sendToTarget();
                break;
            }
            default: {
                // Any unlisted number, such as 1, with a verification response copies its captcha
                // flag, key and image and posts 91 with its message; without a response the
                // generic error is shown.
                if (resVerifyCode != null)// 返回需要图形验证码
                {
                    isVerifyCode2 = resVerifyCode.getIsVerifyCode();
                    verifyCodeKey3 = resVerifyCode.getVerifyCodeKey();
                    verifyCodeImage3 = resVerifyCode.getVerifyCodeImage();
                    handler.obtainMessage(91, resVerifyCode.getVerifyCodeMsg()).sendToTarget();
                } else {//默认的失败的提示
                    this.handler.obtainMessage(9, getResources().getString(R.string.StrNewErro)).sendToTarget();

                }
            }
        }

    }


    /**
     * 设置可点击的获取语音验证码链接
     *
     * @param act
     * @param textColorId
     * @param textView
     */
    public final void setClickableLinkText(Activity act, int textColorId, TextView textView) {
        // Colours the characters from index 10 to the end and turns them into a link that requests
        // a voice code after the network and phone checks. Example: for "没收到验证码？可点击获取语音验证码" the
        // span covers the last seven characters, "获取语音验证码". The text needs at least 10 characters
        // for setSpan to accept the range.
        if (textView == null || null == act) {
            return;
        }
        final CharSequence oldText = textView.getText();
        final SpannableString spannable = new SpannableString(oldText);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(act, textColorId));
        spannable.setSpan(colorSpan, 10, textView.getText().length(), 256);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) { //超链接的点击事件
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setText(spannable);
                if (!uiHelper.getSession().isNetworkAvailable()) {
                    ToastUtil.show(getResources().getString(R.string.NoteNetwork));
                    return ;
                }
                boolean isOK = validateField(phoneType);
                if (isOK) { // 请求语音验证码
                    showLoading3();
                    cancelRequests();
                    requestVerificationCode("1", null, null);
                }
            }

            // Left empty so the link keeps the ForegroundColorSpan colour and gets neither the
            // default link colour nor an underline.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
            }
        }, 10, textView.getText().length(), 256);
        // LinkMovementMethod is what lets the ClickableSpan receive taps on the TextView.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannable);
    }

}
