/*
 * Runs the phone-number registration screen and the login step that can follow it. It checks the
 * phone, code and password inputs, gets READ_PHONE_STATE permission or skips it, and refreshes the
 * device login key. It then either asks the server for an SMS or voice code, or sends an encrypted
 * registration. Server results are posted as numbered messages to ActivityHandler, and
 * handleMessageCode turns them into countdowns, dialogs or the captcha popup. validateInput must
 * run before any request, because it fills the phoneNumber, telPhone64, telPhoneHash, pwd32 and
 * verifyCode fields that those requests read. On success, finishLogin marks the login valid,
 * restarts the chat and push services, and goes on to game selection or the main tab.
 */
package com.ixraro.zzb.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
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

import com.google.gson.Gson;
import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.asmack.service.XmppChatService;
import com.ixraro.basemodule.exception.ResponseException;
import com.ixraro.entity.event.comm.GameInfoEvent;
import com.ixraro.mqtt.MqttPushService;
import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.sharefunc.DBLogic;
import com.ixraro.view.custom.KeyDownEditText;
import com.ixraro.zb.CYJSecure;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.CYSecurity_InnerBrowser;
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

import org.jetbrains.annotations.NotNull;

import rxhttp.wrapper.exception.HttpStatusCodeException;

import unnamed.CryptoUtil;
import unnamed.AccountHelper;
import unnamed.CaptchaDialog;
import unnamed.PermissionUtils;
import unnamed.AppUtils;
import com.ixraro.entity.AtomRetBean;
import io.reactivex.Observable;
import unnamed.PhoneStatePermissionHelper2;
import unnamed.DateUtils;
import unnamed.InputMethodUtil;
import unnamed.ToastUtil;
import unnamed.DialogHelper;
import unnamed.StatUtils;
import unnamed.ConfigStore;
import unnamed.DialogUtils;
import unnamed.AppInfo;
import unnamed.GameSettings;
import unnamed.UpdatePrefs;
import unnamed.AppConfig;
import unnamed.ActivityLauncher;
import unnamed.AppUtils2;
import unnamed.KeyboardPopup;
import io.reactivex.schedulers.Schedulers;
import unnamed.CyjApi;
import unnamed.PermissionRequest;
import unnamed.GlobalState;

/**
 * 注册（和登录）
 */
public class RegisterActivity extends BaseActivity implements
        View.OnClickListener, KeyDownEditText.OnKeyDownListener, View.OnFocusChangeListener {

    // 协议复选框
    public boolean isAgree = false;

    // pwd intput type
    public int passwordCheckType = 1;

    // code check type
    public int codeCheckType = 2;

    // phonenumber check type
    public int phoneCheckType = 3;

    // 注册按钮和协议复选框
    public Button buttonRegister;
    /**
     * Agreement check image. Each tap flips isAgree, and updateAgreeCheckbox swaps the icon and
     * enables the register button only while the box is checked.
     */
    public ImageView checkBox_autoLogin;

    /**
     * The one loading dialog this screen holds. showLoading3 dismisses any earlier one before it
     * assigns a new one, so only the latest is kept.
     */
    public Dialog loadingDialog8;

    /**
     * Set from VerificationCodeBean.getIsVerifyCode in the default branch of handleRegisterError.
     * Message 91 opens the captcha dialog only when this equals 1; any other value just shows a
     * toast.
     */
    public int verifyCode4;

    /**
     * Key that belongs to the current captcha image. It is sent back with the user's captcha
     * answer so the server can match the answer to the image.
     */
    public String verifyCodeKey4;

    /**
     * Captcha image data for CaptchaDialog.setCaptchaImage. It is filled by handleRegisterError or
     * fetchVerifyCodeImage and shown through message 91 or 93.
     */
    public String verifyCodeImage4;

    /**
     * Send type from the last requestSmsCode response. When the captcha is submitted it is passed
     * back as the verifyType argument.
     */
    public String sendType4;

    // 协议和提示
    public TextView register_rule;

    // 后台验证返回
    public DialogHelper uiHelper;

    // 语音验证码倒计时
    public TextView voice_code;

    /**
     * Root layout of the screen. KeyboardPopup is built on it the first time the password field is
     * touched.
     */
    public ConstraintLayout cl_parent;

    // 验证码输入
    public EditText codeEdit;

    // 密码输入
    public KeyDownEditText pwdEdit;

    // 密码键盘弹窗
    public KeyboardPopup keyboardPopup3;

    // 密码可视文本切换
    public ImageView pwd_eye;

    /**
     * Shows the chosen dialing zone, with the code in parentheses at the end, e.g. text ending in
     * "(852)". onActivityResult writes it, and validateInput reads the code from it.
     */
    public TextView phoneZones;

    /**
     * Title view. initViews sets it to the register title only if the layout has it.
     */
    public TextView tv_titleName;

    /**
     * Reads the field once into a local, then both dismisses and cancels it. The field is not
     * cleared here; showLoading3 replaces it.
     */
    @Override
    public void dismissLoading() {
        Dialog loadingDialog8 = this.loadingDialog8;
        if (loadingDialog8 != null) {
            loadingDialog8.dismiss();
            this.loadingDialog8.cancel();
        }
    }

    /**
     * Dismisses any open dialog first, so repeated calls never leave an earlier dialog on screen.
     */
    @Override
    public void showLoading3() {
        dismissLoading();
        loadingDialog8 = loadingHelper.createLoadingDialog(this, "数据加载中……");
        loadingDialog8.show();
    }

    /**
     * Drops the Rx requests tied to this activity, so a late reply from an earlier attempt cannot
     * act on the screen after a new request starts. onPermissionResult and the captcha submit both
     * call it before sending.
     */
    public final void cancelPendingRequests() {
        // 取消所有正在进行的Rxjava请求
        CyjApi.getRequestDisposable(this).cancel();
    }

    /**
     * Local database helper. initViews creates it and onDestroy closes it and sets it to null.
     */
    public DBLogic dbLogic5;

    // 要手机验证码的手机号码
    public String phoneNumber = "";

    /**
     * When true, taps on the code, register and voice-code actions skip the permission flow and
     * call onPermissionResult directly. It starts from AppInfo.isPermissionExempt and can be set
     * later by the permission tip methods.
     */
    public boolean hasPhonePermission;

    /**
     * Phone input. validateInput(3) reads it fresh on every check.
     */
    public EditText phoneNumberEdit;

    /**
     * SMS code button. The countdown makes it unclickable and grey, and restores it when the count
     * reaches zero.
     */
    public Button phoneCodeButton;

    // 验证码倒计时秒数
    public int countdown;

    // 验证信息
    public AlertDialog alertDialog5;
    // 图形验证码弹窗
    public CaptchaDialog verifyCodeDialog;

    // 电话号码和密码，用于后续步骤使用
    public String telPhone64 = "";
    public String telPhoneHash = "";
    public String pwd32 = "";

    // 注册验证码
    public String verifyCode = "";

    // 注册类型
    public int accountType = 1;

    // 来源
    public int fromSource = 1;

    /**
     * Stays -1 until loginWithPassword parses a user id from the server. syncXmppUser and the
     * nickname save run only when it is above zero.
     */
    public int cyjId = -1;

    // 秘钥种子
    public String mSecretText = "";

    /**
     * Bound push service. It is null until the binder arrives and again after a disconnect, so
     * every use checks for null first.
     */
    public MqttPushService pushService;

    /**
     * Copy of ConfigStore.isLoginValid taken when the handler is set up. When it is false, tapping
     * register disconnects MQTT first.
     */
    public boolean mqttflag = false;

    /**
     * Keeps pushService in step with the binding that bindPushService starts and onDestroy ends.
     */
    public ServiceConnection pushServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            pushService = ((MqttPushService.LocalBinder) iBinder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            pushService = null;
        }

    };

    /**
     * Handles only RESULT_OK returns. Request 2018 carries the zone picked on the phone-zone
     * screen; request 8 finishes the flow based on fromSource.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2018:
                    if (data == null) {
                        break;
                    }
                    // The voice-code link stays visible only for a zone whose text contains
                    // "(86)"; any other zone hides it.
                    String phoneZone = data.getStringExtra("PhoneZone");
                    if (AppUtils.isNotBlank(phoneZone) && phoneZones != null) {
                        if (phoneZone.contains("(86)")) {
                            if (this.voice_code != null) {
                                this.voice_code.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (this.voice_code != null) {
                                this.voice_code.setVisibility(View.GONE);
                            }
                        }
                        phoneZones.setText(phoneZone);
                    }
                    break;
                case 8:
                    // fromSource 1 or 4 goes through finishLogin(true). For 3 the from-login flag
                    // is set and the game check runs directly. Every other value just returns OK
                    // and closes.
                    if (fromSource == 1 || fromSource == 4) {
                        finishLogin(true);
                    } else if (fromSource == 3) {
                        ConfigStore.setFromLogin(true);
                        checkGameSwitch();
                    } else {
                        setResult(RESULT_OK);
                        this.finish();
                    }
                    break;
            }
        }
    }

    /**
     * Bundle.getInt gives 0 when the key is missing. So fromSource becomes 0 if extras exist
     * without FROM, and stays 1 only when there are no extras at all.
     */
    public final void readFromIntent(Intent intent) {
        Bundle args = intent.getExtras();
        if (args != null) {
            fromSource = args.getInt("FROM");
        }
    }

    /**
     * These fields are set before super.onCreate. readFromIntent must come before
     * initMessageHandler, because that method tests fromSource.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        pageName = "注册";
        layoutResId = R.layout.activity_register;
        titleText = "注册";
        requireLogin = false;
        super.onCreate(savedInstanceState);
        readFromIntent(this.getIntent());
        initViews();
        initMessageHandler();
        // The service is bound here, but the binder arrives later through pushServiceConnection,
        // so pushService may still be null for a moment.
        this.bindPushService();
        this.hasPhonePermission = AppInfo.isPermissionExempt();
    }

    /**
     * Looks up views, wires listeners and helpers, and refreshes the device key early when
     * phone-state permission is already granted.
     */
    public final void initViews() {
        this.cl_parent = findViewById(R.id.cl_parent);
        this.phoneZones = findViewById(R.id.tv_phoneZone);
        this.phoneZones.setOnClickListener(this);
        this.tv_titleName = findViewById(R.id.tv_titleName);
        // 手机号码
        this.phoneNumberEdit = findViewById(R.id.et_phone);
        // 设置手机输入框焦点监听，隐藏密码键盘
        this.phoneNumberEdit.setOnFocusChangeListener(this);
        this.codeEdit = findViewById(R.id.et_code);
        // 设置验证码输入框焦点监听，隐藏密码键盘
        this.codeEdit.setOnFocusChangeListener(this);
        // 验证码获取
        this.phoneCodeButton = findViewById(R.id.bt_phoneCode);
        this.phoneCodeButton.setOnClickListener(this);
        // 密码
        this.pwdEdit = findViewById(R.id.et_pwd);
        // The eye toggle compares the input type against exactly this TEXT|PASSWORD combination,
        // so changing it here also changes what the toggle sees.
        this.pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        this.pwdEdit.setOnKeyDownListener(this);
        // The system keyboard is turned off for this field. Input comes from KeyboardPopup, which
        // onTouchDown opens.
        AppUtils2.disableSoftInput(pwdEdit);
        this.pwd_eye = (ImageView) findViewById(R.id.password_eye);
        this.pwd_eye.setOnClickListener(this);
        // 同意协议复选框
        this.checkBox_autoLogin = findViewById(R.id.iv_check);
        this.checkBox_autoLogin.setOnClickListener(this);
        // 协议、条款
        this.register_rule = findViewById(R.id.tv_registerRule);

        // 注册按钮
        this.buttonRegister = findViewById(R.id.bt_operation);
        this.buttonRegister.setOnClickListener(this);
        // 返回
        ImageView ivBack = (ImageView) findViewById(R.id.bt_backbtn);
        ivBack.setOnClickListener(this);

        voice_code = findViewById(R.id.voice_code_tv);

        if (tv_titleName != null) {
            this.tv_titleName.setText("注册");
        }

        // Must run after register_rule is found, because it restyles that view's current text by
        // fixed character offsets.
        setupRuleLinks();
        // Colours and links the voice-code prompt from its tenth character onward.
        applyClickableLink(this, R.color.color_3390e9, voice_code);

        if (this.uiHelper == null) {
            this.uiHelper = new DialogHelper(this);
        }

        if (this.dbLogic5 == null) {
            this.dbLogic5 = new DBLogic(this);
        }

        // Without the permission, the key refresh waits until a code or registration request runs
        // prepareAndSendCode.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            this.refreshDeviceCredentials();
        }

        // 监听密码文本框输入事件，输入后，找到文本框后面的密码可视图标；
        pwdEdit.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                if (TextUtils.isEmpty(s)) {
                    // 文本框为空代不可见
                    pwd_eye.setVisibility(View.INVISIBLE);
                } else {
                    // 文本框有内容，可见
                    pwd_eye.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Holds the activity only weakly, so delayed countdown messages do not keep a destroyed
     * activity alive. Messages that arrive after it is collected are dropped.
     */
    public static class ActivityHandler extends Handler {
        public WeakReference<RegisterActivity> cat;

        public ActivityHandler(RegisterActivity loginActivity) {
            cat = new WeakReference<RegisterActivity>(loginActivity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {

            RegisterActivity registerActivity = cat.get();
            if (null == registerActivity) {
                return;
            }

            // Every sender puts a String or nothing in obj. Messages sent without obj reach
            // handleMessageCode with null.
            String message = (String) msg.obj;
            registerActivity.handleMessageCode(message, msg.what);
        }
    }

    public ActivityHandler messageHandler;

    /**
     * When the user is not logged in, or fromSource is 1, MQTT is disconnected 800 ms later. If
     * the service binder has not arrived by then, the runnable does nothing.
     */
    public final void initMessageHandler() {
        messageHandler = new ActivityHandler(this);
        mqttflag = ConfigStore.isLoginValid();
        if (!mqttflag || fromSource == 1) {
            messageHandler.postDelayed(mqttDisconnectRunnable, 800);
        }
    }

    /**
     * Posted by initMessageHandler and removed in onDestroy if it is still pending.
     */
    public Runnable mqttDisconnectRunnable = new Runnable() {
        @Override
        public void run() {
            if (pushService != null) {
                pushService.disconnectMqtt();
            }
        }
    };

    /**
     * BIND_AUTO_CREATE starts the service if needed. onDestroy unbinds it.
     */
    public final void bindPushService() {
        Intent intent = new Intent(this, MqttPushService.class);
        bindService(intent, pushServiceConnection,
                Context.BIND_AUTO_CREATE);
    }

    /**
     * One tick of the SMS countdown, driven by message 7. Each tick shows the count, lowers it and
     * posts message 7 again after one second. After requestSmsCode sets 60, the button reads 60
     * down to 1, and on the next tick (count 0) it becomes clickable again, about 60 seconds
     * later.
     */
    public final void startPhoneCodeCountdown() {
        if (this.countdown > 0) {
            phoneCodeButton.setText(this.countdown + "秒后可重新获取");
            countdown--;
            messageHandler.sendEmptyMessageDelayed(7, 1000);
        } else if (this.countdown == 0) {
            phoneCodeButton
                    .setBackgroundResource(R.drawable.button_selector_white_border_blue);
            phoneCodeButton.setClickable(true);
            phoneCodeButton.setText("获取验证码");
            phoneCodeButton.setTextColor(getResources().getColor(
                    R.color.phoneSendCode));
            this.voice_code.setEnabled(true);
            applyClickableLink(this, R.color.color_3390e9, voice_code);
        }
    }

    /**
     * Shows the go-to-settings dialog. If AppInfo allows working without the permission, the flag
     * is set, so the next tap skips the permission request.
     */
    public void showPhonePermissionTip() {
        DialogUtils.showPermissionDialog(this, getString(R.string.permission_read_phone_to_setting), false);
        if (AppInfo.allowWithoutPermission()) {
            hasPhonePermission = true;
        }
    }

    /**
     * Does the same as the plain tip. It is reached when the system will no longer ask for the
     * permission.
     */
    public void showPhonePermissionNeverAskTip() {
        DialogUtils.showPermissionDialog(this, getString(R.string.permission_read_phone_to_setting), false);
        if (AppInfo.allowWithoutPermission()) {
            hasPhonePermission = true;
        }
    }

    // 重置 密码中间弹窗
    public final void dismissPasswordTipPopup() {
        if (this.keyboardPopup3 != null) {
            this.keyboardPopup3.dismiss();
        }
    }

    /**
     * Asks which game the user has chosen. If the reply fails, has no data, or holds no positive
     * game id, the user is sent to GameSwitchActivity. A positive id is stored and the main tab
     * opens. A network error falls back to game id 1 and the main tab.
     */
    public final void checkGameSwitch() {
        CyjApi.getUserGame(this, CYSecurity_Application.getAppInstance().getCyjUser().getCyjId())
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        Object data = result.getData();
                        if (data == null) {
                            Intent intent = new Intent(this, GameSwitchActivity.class);
                            this.startActivity(intent);
                            this.setResult(RESULT_OK);
                            this.finish();
                        } else {
                            // The data is turned into a string and parsed as JSON. A game id of 0
                            // or less counts as no game.
                            GameInfoEvent theGameInfo = new Gson().fromJson(String.valueOf(data), GameInfoEvent.class);
                            if (theGameInfo == null || theGameInfo.getGameId() <= 0) {
                                Intent intent = new Intent(this, GameSwitchActivity.class);
                                this.startActivity(intent);
                                this.setResult(RESULT_OK);
                                this.finish();
                            } else {
                                GameSettings.setGameId(theGameInfo.getGameId());
                                GameSettings.saveGameInfo(theGameInfo);
                                navigateToMainTab();
                            }
                        }
                    } else {
                        Intent intent0 = new Intent(this, GameSwitchActivity.class);
                        this.startActivity(intent0);
                        this.setResult(RESULT_OK);
                        this.finish();
                    }
                }, throwable -> {
                    GameSettings.setGameId(1);
                    navigateToMainTab();
                });
    }

    /**
     * 请求验证码图片
     */
    public final void fetchVerifyCodeImage() {
        CyjApi.getVerifyCodeImage(this, this.phoneNumber)
                .subscribe(result -> {
                    if (result.getCode() == 200) {
                        VerifyCodeImageBean.DataBean data = result.getData();
                        this.verifyCodeImage4 = data.getVerifyCodeImage();
                        this.verifyCodeKey4 = data.getVerifyCodeKey();
                        messageHandler.obtainMessage(93)
                                .sendToTarget();
                    } else {
                        messageHandler.obtainMessage(92, result.getMsg()).sendToTarget();
                    }
                }, throwable -> {
                    handleRegisterError("99", null, null);
                });
    }

    /**
     * 刷新设备keys
     */
    public void refreshDeviceCredentials() {
        CyjApi.requestLoginKey(this, AppUtils.removeSpaces(Build.MODEL), Base64.encodeToString(ConfigStore.getMdLoginKeyNew().getBytes(), Base64.DEFAULT))
                .subscribe(result -> {
                    ConfigStore.setLoginId(result.getId());
                    ConfigStore.setLoginKey(result.getKey());
                }, throwable -> {
                    handleRegisterError("99", null, null);
                });
    }

    /**
     * Runs only for a known user id. A reply with ret 27 is taken as found: the IM user is written
     * to the local database and set on the application object.
     */
    public final void syncXmppUser() {
        if (cyjId > 0) {
            CyjApi.getXmppUser(this, "cyj_" + cyjId, "1")
                    .subscribe(xc -> {
                        if (xc != null && xc.getRet() == 27) {
                            if (dbLogic5 != null) {
                                XmppUserBean xmppUser = (XmppUserBean) xc.getStrewObj();
                                dbLogic5.updateImUserField(cyjId + "", xmppUser, 0);
                                CYSecurity_Application.getAppInstance().setXmppUser(xmppUser);
                            }
                        }
                    });
        }
    }

    /**
     * Needs a 128-character key from AccountHelper. It sends "AND-1#" plus the Base64 phone,
     * hashed password and code, encrypted with that key, together with the serial id and device
     * sign. Return code "64" shows the protection-period notice, any other non-"0" code goes to
     * handleRegisterError, and "0" decodes the user and session data.
     */
    public final void submitRegistration() {
        String key = AccountHelper.readCachedUserId();

        if (key == null || !key.matches("[0-9,a-f,A-F]{128}")) {
            refreshDeviceCredentials();
            key = AccountHelper.readCachedUserId();
        }

        if (key != null && key.matches("[0-9,a-f,A-F]{128}")) {
            // pwd32 now holds the lowercase hash, not the raw text. This stays correct on a retry,
            // because tapping register runs validateInput(1) again, which reloads the raw text.
            this.pwd32 = CryptoUtil.hash(this.pwd32).toLowerCase();
            CyjApi.register(this,
                    CYJSecure.aesenc("AND-1#" + this.telPhone64 + "#" + this.pwd32 + "#" + this.verifyCode, key),
                    ConfigStore.getSerialId() + "#" + ZZBUtil.deviceSign(this, CYJSecure.de(ConfigStore.getSerialValue())))
                    .subscribe(userResponse -> {
                        String retCode = userResponse.getRetCCode();
                        if ("64".equals(retCode)) {
                            dismissLoading();
                            messageHandler.obtainMessage(9, "您当前号码处于保护期内，暂时无法进行注册，请在保护期结束后尝试登录").sendToTarget();
                        } else if (!"0".equals(retCode)) {
                            handleRegisterError(retCode, null, null);
                        } else {
                            dismissLoading();
                            String response = userResponse.getUserRet();
                            // Key for decoding the reply. It repeats the hash of the phone number
                            // (with any zone prefix) and the hash of the already-hashed password,
                            // twice over.
                            String secretText = CryptoUtil.hash(this.phoneNumber) + CryptoUtil.hash(this.pwd32) + CryptoUtil.hash(this.phoneNumber) + CryptoUtil.hash(this.pwd32);
                            // Only a 400-character hex reply is decoded. The text before the last
                            // "$" is split on "#", keeping empty fields. At least four fields are
                            // needed; the first must parse as an int user id.
                            if (response != null && response.matches("[0-9,a-f,A-F]{400}")) {
                                String str_user_info = CYJSecure
                                        .exaesdec(response, secretText);
                                if (str_user_info != null) {
                                    // 截取"$"之前的内容
                                    int end = str_user_info.lastIndexOf("$");
                                    str_user_info = str_user_info.substring(0, end);
                                    String[] ret_usr_info = str_user_info.split("#", -1);
                                    if (ret_usr_info.length < 4) {
                                        handleRegisterError("99", null, null);
                                        return;
                                    } else {
                                        try {
                                            int userId = Integer.parseInt(ret_usr_info[0]);
                                            String testName = ret_usr_info[1];
                                            String newLairHorizontalPos = ret_usr_info[2];
                                            // 插入账号信息
                                            dbLogic5.insertCyjUser(this.telPhoneHash, userId, testName, newLairHorizontalPos);
                                        } catch (Exception ue) {
                                            handleRegisterError("99", null, null);
                                            return;
                                        }
                                    }
                                }
                            }

                            // The session block is skipped only when accountType is 4.
                            if (accountType != 4) {
                                String sn_session = userResponse.getSnRet();
                                if (sn_session != null && sn_session.matches("[0-9,a-f,A-F]{400}")) {
                                    String sn_session_info = CYJSecure.exaesdec(sn_session, secretText);
                                    if (sn_session_info != null) {
                                        // 截取"$"之前的内容
                                        int end = sn_session_info.lastIndexOf("$");
                                        sn_session_info = sn_session_info.substring(0, end);
                                        // Only a 16-hex "#" 32-hex pair starts a session. Any
                                        // other decoded form is ignored, and registration still
                                        // finishes.
                                        if (sn_session_info.matches("[0-9,a-f,A-F]{16}#[0-9,a-f,A-F]{32}")) {
                                            String[] ret_usr_info = sn_session_info.split("#", -1);

                                            AccountHelper.startSession(ret_usr_info[0], ret_usr_info[1]);
                                        }
                                    }
                                }
                            }

                            // The reset runs before finishLogin(false), which always goes to the
                            // main tab.
                            AccountHelper.resetState();
                            finishLogin(false);
                        }
                    }, throwable -> {
                        handleRegisterError("99", null, null);
                    });
        } else {
            // No usable key was found even after a refresh, so the loading dialog is closed
            // without any message.
            dismissLoading();
        }
    }

    // 设置文本高亮显示
    public final void setupRuleLinks() {
        CharSequence originalText = register_rule.getText();
        SpannableString spannable = new SpannableString(originalText);

        // 设置协议文字高亮显示
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_1884FF));
        spannable.setSpan(colorSpan1, 6, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // updateDrawState is left empty, so the link keeps the ForegroundColorSpan colour and gets
        // no default link colour or underline.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(widget.getContext(), CYSecurity_InnerBrowser.class);
                intent.putExtra("loadUrl", ConstantValue.getH5Url() + "EULA.html?openInner=openInner");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {

            }
        };
        spannable.setSpan(clickableSpan1, 6, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置隐私政策文字高亮显示，并添加点击事件
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_1884FF));
        spannable.setSpan(colorSpan2, 18, originalText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ActivityLauncher.openWebPage(RegisterActivity.this, AppConfig.webHost + "/cxgIndex.html#/IosPolicy", "隐私政策", false);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {

            }
        };
        spannable.setSpan(clickableSpan2, 18, originalText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        register_rule.setMovementMethod(LinkMovementMethod.getInstance());
        register_rule.setText(spannable);
    }

    /**
     * Starts the forum cookie sync without waiting for it, opens the main tab with four flag
     * extras, returns OK and closes this screen.
     */
    public final void navigateToMainTab() {
        // 同步Cookie，跳转到主页
        CyjApi.bbsCookieSync("login").subscribe();
        Intent theIntent = new Intent(RegisterActivity.this, MainTabActivity.class);
        theIntent.putExtra(getResources().getString(R.string.StrExtKeyFActive), true);
        theIntent.putExtra(getResources().getString(R.string.StrExtKeyABSUC), true);
        theIntent.putExtra(getResources().getString(R.string.StrExtKeySet), false);
        theIntent.putExtra(getResources().getString(R.string.ExtraNotify), true);
        startActivity(theIntent);
        setResult(RESULT_OK);
        this.finish();
    }

    /**
     * 登录校验完毕后，执行所有需要认证的后续接口
     */
    public final void runPostLoginTasks() {
        Observable.just(1)
                .subscribeOn(Schedulers.io())
                .flatMap(t -> CyjApi.validateTokenResult())
                .flatMap(t -> CyjApi.getSessionKey(true))
                .flatMap(atomRetBean -> {
                    long lastQueryAccountStatusTime = ConfigStore.getAccStatusTime();
                    if (!DateUtils.isSameDay(lastQueryAccountStatusTime, System.currentTimeMillis())) {
                        return CyjApi.queryAccountStatus("" + cyjId).map(accountStatusResponse -> 1);
                    }
                    return Observable.just(1);
                })
                .subscribe();
    }

    /**
     * Handles back, zone, SMS code, agreement, register and password-eye taps.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_backbtn:
                // 返回：隐藏软键盘，注册页销毁
                InputMethodUtil.hideSoftInput(this);
                this.finish();
                break;
            case R.id.tv_phoneZone:
                // 获取手机归属地
                dismissPasswordTipPopup();
                InputMethodUtil.hideSoftInput(this);
                // 跳转到手机归属地界面
                ActivityLauncher.openPhoneZone(this);
                break;
            case R.id.bt_phoneCode:
                // 获取验证码
                if (!uiHelper.getHelper().isNetworkAvailable()) {
                    ToastUtil.show(getResources().getString(R.string.NoteNetwork));
                    break;
                } else {
                    dismissPasswordTipPopup();
                    // Phone validation also fills telPhone64, which requestSmsCode encrypts, so it
                    // must pass before any code request.
                    boolean phoneFlag = validateInput(this.phoneCheckType);
                    if (phoneFlag) {
                        // Three paths lead to the same request code 5. With the flag set, the
                        // request goes straight on. If PermissionUtils reports true, a tip is
                        // shown first and the request runs from its callback. Otherwise the system
                        // request starts at once.
                        if (hasPhonePermission) {
                            onPermissionResult("获取验证码", 5);
                        } else if (PermissionUtils
                                .checkPermission("unique_identification", Manifest.permission.READ_PHONE_STATE)) {
                            PermissionUtils.showPermissionTip(
                                    getSupportFragmentManager(),
                                    "unique_identification",
                                    Manifest.permission.READ_PHONE_STATE,
                                    v1 -> PhoneStatePermissionHelper2.requestWithCallback(this, "获取验证码", 5));
                        } else {
                            PhoneStatePermissionHelper2.requestWithCallback(this, "获取验证码", 5);
                        }
                    }
                }
                break;
            case R.id.iv_check:
                // 协议复选框打钩与否标记
                isAgree = !isAgree;
                this.updateAgreeCheckbox(isAgree);
                break;
            case R.id.bt_operation:
                // 点击注册
                InputMethodUtil.hideSoftInput(this);
                // 没有联网
                if (!uiHelper.getHelper().isNetworkAvailable()) {
                    ToastUtil.show(getResources().getString(R.string.NoteNetwork));
                    return;
                } else {
                    // A user who was not logged in when the screen opened has MQTT disconnected
                    // again before registering.
                    if (!mqttflag) {
                        if (pushService != null) {
                            pushService.disconnectMqtt();
                        }
                    }

                    // Checks run in the order phone, code, password and stop at the first failure,
                    // so the user sees only one error at a time.
                    boolean phoneFlag = validateInput(this.phoneCheckType);
                    if (!phoneFlag) {
                        return;
                    }
                    boolean codeFlag = validateInput(this.codeCheckType);
                    if (!codeFlag) {
                        return;
                    }
                    boolean pwdFlag = validateInput(this.passwordCheckType);
                    if (!pwdFlag) {
                        return;
                    }
                    if (phoneFlag && pwdFlag && codeFlag) {
                        if (hasPhonePermission) {
                            onPermissionResult("注册", 14);
                        } else if (PermissionUtils
                                .checkPermission("unique_identification", Manifest.permission.READ_PHONE_STATE)) {
                            PermissionUtils.showPermissionTip(
                                    getSupportFragmentManager(),
                                    "unique_identification",
                                    Manifest.permission.READ_PHONE_STATE,
                                    v12 -> PhoneStatePermissionHelper2.requestWithCallback(this, "注册", 14));
                        } else {
                            PhoneStatePermissionHelper2.requestWithCallback(this, "注册", 14);
                        }
                    }
                }
                break;
            case R.id.password_eye:
                // 密码可视和不可视切换
                int pos = pwdEdit.getSelectionEnd();
                if (pwdEdit.getInputType() == (InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    pwd_eye.setImageResource(R.drawable.password_noeye);

                } else {
                    pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    pwd_eye.setImageResource(R.drawable.password_eye);
                }
                pwdEdit.setSelection(pos);
                break;
        }
    }

    /**
     * Closes the database, resets the helper, unbinds the service, removes the pending MQTT
     * runnable and closes both dialogs. Unbinding is wrapped in a try, because unbindService
     * throws when no binding is registered.
     */
    @Override
    public void onDestroy() {
        if (dbLogic5 != null) {
            dbLogic5.close();
            dbLogic5 = null;
        }

        onResponseFinished(true);
        dismissLoading();

        try {
            unbindService(pushServiceConnection);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (messageHandler != null) {
            messageHandler.removeCallbacks(mqttDisconnectRunnable);
        }

        if (verifyCodeDialog != null) {
            verifyCodeDialog.dismiss();
            verifyCodeDialog.cancel();
        }

        if (alertDialog5 != null) {
            alertDialog5.dismiss();
            alertDialog5.cancel();
        }

        super.onDestroy();
    }

    /**
     * Closes the loading dialog shown by loadingHelper whenever the screen pauses.
     */
    @Override
    public void onPause() {
        if (loadingHelper != null) {
            loadingHelper.dismissLoading();
        }
        super.onPause();
    }

    /**
     * Passes the phone-state result to PhoneStatePermissionHelper2, which handles the request
     * codes 5, 14 and 23 used on this screen.
     */
    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PhoneStatePermissionHelper2.onRequestResult(this, requestCode, grantResults);
    }

    // 其他输入框获得焦点的时候，隐藏密码键盘弹窗
    @Override
    public void onFocusChange(View v, boolean isFocus) {
        if (isFocus) {
            dismissPasswordTipPopup();
        }
    }

    /**
     * The register button's enabled state always follows the checkbox, so it cannot be used while
     * the agreement is unchecked.
     */
    public final void updateAgreeCheckbox(boolean checked) {
        if (checked) {
            checkBox_autoLogin.setImageResource(R.drawable.icon_check);
        } else {
            checkBox_autoLogin.setImageResource(R.drawable.icon_uncheck);
        }
        buttonRegister.setEnabled(checked);
    }

    /**
     * Voice version of the countdown, driven by message 90. The count is shown in the voice prompt
     * instead of on the button. At zero the button is restored and the prompt text and link are
     * put back.
     */
    public final void updateVoiceCodeCountdown() {
        if (this.countdown > 0) {
            voice_code.setText("语音验证码已发送，请接听\n" +
                    this.countdown + "秒后可重新获取");
            countdown--;

            messageHandler.sendEmptyMessageDelayed(90,
                    1000);

        } else if (this.countdown == 0) {
            phoneCodeButton
                    .setBackgroundResource(R.drawable.button_selector_white_border_blue);
            phoneCodeButton.setClickable(true);
            voice_code.setText("没收到验证码？可点击获取语音验证码");
            phoneCodeButton.setTextColor(getResources().getColor(
                    R.color.phoneSendCode));
            this.voice_code.setEnabled(true);
            applyClickableLink(RegisterActivity.this, R.color.color_3390e9, voice_code);
        }
    }

    // 校验密码，手机号码和手机验证码
    public final boolean validateInput(int whichOne) {
        boolean result = false;
        switch (whichOne) {

            case 1:
                this.pwd32 = this.pwdEdit.getText().toString();
                if (this.pwd32 == null || "".equals(this.pwd32)) {
                    ToastUtil.show("咦？还没输入密码呢！");
                    result = false;
                } else {
                    // 检查输入框中的密码的合法性
                    if (!AppUtils.isValidPassword(this.pwd32)) {
                        uiHelper.showMessage(
                                getString(R.string.modifypass_note), false,
                                false, null);
                        result = false;
                    } else {
                        result = true;
                    }
                }
                break;
            case 2:
                this.verifyCode = this.codeEdit.getText().toString();
                if (this.verifyCode == null || "".equals(this.verifyCode)) {
                    ToastUtil.show("咦？还没输入验证码呢！");
                    result = false;
                } else {
                    // 检查输入框中的验证码的合法性
                    if (!this.verifyCode.matches("[0-9A-Za-z]{6}")) {
                        uiHelper
                                .showMessage("验证码输入有误", false, false, null);
                        result = false;
                    } else {
                        result = true;
                    }
                }
                break;
            case 3:
                // 获取手机号码
                this.phoneNumber = this.phoneNumberEdit.getText().toString();
                if (AppUtils.isBlank(this.phoneNumber)) {
                    ToastUtil.show("咦？还没输入手机号呢！");
                    return false;
                }
                String phoneZone = "";
                try {
                    phoneZone = this.phoneZones.getText().toString();
                    // The text between "(" and the last character is taken as the zone code. For
                    // "xx(852)" and "61234567", phoneNumber becomes "852-61234567". For "(86)" the
                    // number stays as typed. Text without "(" is ignored.
                    int begin = phoneZone.indexOf("(");
                    if (begin > -1) {
                        int end = phoneZone.length() - 1;
                        phoneZone = phoneZone.substring(begin + 1, end);
                        if (!"86".equals(phoneZone)) {
                            this.phoneNumber = phoneZone + "-" + this.phoneNumber;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 转为base64
                byte[] data2 = null;
                try {
                    // Base64.DEFAULT adds a trailing newline, and telPhone64 is used with that
                    // newline as it is.
                    data2 = Base64.encode(this.phoneNumber.getBytes("UTF-8"), Base64.DEFAULT);
                    // Base64所需2进制数据
                    this.telPhone64 = new String(data2, "UTF-8");

                    if (AppUtils.isBlank(this.telPhone64)) {
                        return false;
                    } else {
                        // 获取电话号码的hash值
                        telPhoneHash = ZZBUtil.hashPhone(this.phoneNumber);
                        result = true;
                    }
                } catch (UnsupportedEncodingException e3) {
                    result = false;
                }
                break;
            default:
                break;
        }
        return result;
    }

    // 刷新登录密钥后注册或获取验证码
    public void prepareAndSendCode(int value) {
        CyjApi.requestLoginKey(this, AppUtils.removeSpaces(Build.MODEL), Base64.encodeToString(ConfigStore.getMdLoginKeyNew().getBytes(), Base64.DEFAULT))
                .subscribe(result0 -> {
                    if (result0.isSuccess()) {
                        ConfigStore.setLoginId(result0.getId());
                        ConfigStore.setLoginKey(result0.getKey());
                        if (value == 2) {        // 注册
                            submitRegistration();
                        } else if (value == 5) { // 手机验证码
                            requestSmsCode(null, null, null);
                        }
                    } else {
                        handleRegisterError(99 + "", null, null);
                    }
                }, throwable -> {
                    handleRegisterError("99", null, null);
                });
    }

    /**
     * Reached through handler message 3, whose text arrives as str_dytz. Builds a device
     * fingerprint hash from the model, the ANDROID_ID setting, a device id and str_dytz, then
     * sends it with the model, OS release and MD key, encrypted with the cached 128-character key.
     */
    public final void loginWithPassword(String str_dytz) {
        String key = AccountHelper.readCachedUserId();

        if (key == null || !key.matches("[0-9,a-f,A-F]{128}")) {
            refreshDeviceCredentials();
            key = AccountHelper.readCachedUserId();
        }

        if (key == null || !key.matches("[0-9,a-f,A-F]{128}")) {
            dismissLoading();
            return;
        }

        String mdVal = Build.MODEL;
        String android_id = Settings.System.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String mdDesID = "";

        // getDeviceId is read only below Android 10 and only with phone-state permission.
        // Otherwise, or when it is empty, AppInfo.getUniqueId fills in.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    mdDesID = tm.getDeviceId();
                }
            }
        }

        if (TextUtils.isEmpty(mdDesID)) {
            mdDesID = AppInfo.getUniqueId();
        }

        String mdString = mdVal + android_id + mdDesID + str_dytz + "exampleapp";
        String md5Value = CryptoUtil.hash(mdString);

        String sub = Build.VERSION.RELEASE;
        String str_sub = md5Value + "#" + mdVal + "#" + "Android" + "#"
                + sub + "#" + ConfigStore.getMdKey();

        // Shortens the payload when it is over 99 characters: first the model is cut to 16
        // characters, then, if still too long, the release is cut to 6. For example, a
        // 105-character string with a 20-character model drops 4 characters to 101, so the release
        // cut also applies.
        if (str_sub != null && str_sub.length() > 99) {

            if (!TextUtils.isEmpty(mdVal) && mdVal.length() > 16) {
                mdVal = mdVal.substring(0, 16);
                str_sub = buildDeviceInfoString(md5Value, mdVal, sub);
            }

            if (str_sub.length() > 99 && !TextUtils.isEmpty(sub) && sub.length() > 6) {
                str_sub = buildDeviceInfoString(md5Value, mdVal, sub.substring(0, 6));
            }
        }

        str_sub = CYJSecure.aesenc(AppUtils.removeSpaces(str_sub), key);
        // A result that is not 200 hex characters is only logged as a stat event, and the request
        // is still sent.
        if (AppUtils.isBlank(str_sub) || !str_sub.matches("[0-9,a-f,A-F]{200}")) {
            StatUtils.onEvent(this, "signin_encrypt_fail",
                    "登录加密算法失败", 1);
        }
        CyjApi.userLogin2(this, str_sub)
                .subscribe(result -> {
                    String retCode = result.getRetCCode();
                    // Code "92" keeps the helper state. It clears the old login, then posts
                    // message 5 and returns before any user data is stored.
                    if (!"92".equals(retCode)){
                        onResponseFinished(true);
                    }
                    if ("0".equals(retCode) || "92".equals(retCode)) {
                        try {
                            uiHelper.logoutAndClear();
                        } catch (Exception ex) {
                        }
                        GlobalState.isLoggedOut = false;
                        dismissLoading();
                        if("92".equals(retCode)){
                            dismissLoading();
                            messageHandler.obtainMessage(5).sendToTarget();
                            return;
                        }
                        ConfigStore.setHaveNative(false);
                        ConfigStore.setAcLogin(true);
                        String userRet = result.getUserRet();
                        // The decode key is the hash of mSecretText repeated four times.
                        String secretText = CryptoUtil.hash(this.mSecretText) + CryptoUtil.hash(this.mSecretText)
                                + CryptoUtil.hash(this.mSecretText) + CryptoUtil.hash(this.mSecretText);
                        String telStatusTime = "";
                        String idcNum = "";
                        // After decoding, the fields are id, name, icon, phone-status time and an
                        // optional fifth id-card field that defaults to empty.
                        if (userRet != null && userRet.matches("[0-9,a-f,A-F]{400}")) {
                            userRet = CYJSecure.exaesdec(userRet, secretText);
                            if (userRet != null) {
                                // 截取"$"之前的内容
                                int end = userRet.lastIndexOf("$");
                                userRet = userRet.substring(0, end);
                                String[] ret_usr_info = userRet.split("#", -1);
                                if (ret_usr_info.length < 4) {
                                    handleRegisterError("99", null, null);
                                    return;
                                } else {
                                    try {
                                        cyjId = Integer.parseInt(ret_usr_info[0]);
                                        String userName = ret_usr_info[1];
                                        String userIcon = ret_usr_info[2];
                                        telStatusTime = ret_usr_info[3];
                                        idcNum = ret_usr_info.length > 4 ? ret_usr_info[4] : "";

                                        // 更新账号
                                        dbLogic5.insertCyjUser(
                                                this.telPhoneHash,
                                                cyjId, userName, userIcon);
                                    } catch (Exception ue) {
                                        handleRegisterError("99", null, null);
                                        return;
                                    }
                                }
                            }
                        }

                        // Each 400-hex entry is decoded and cut at its last "$". Only entries with
                        // exactly four fields are saved, in the order session, sn, type, nick.
                        // Null entries and other counts are skipped.
                        ArrayList<String> zzb_info = result.getZZBRet();
                        int len = 0;
                        if (zzb_info != null) {
                            len = zzb_info.size();
                        }
                        for (int i = 0; i < len; i++) {

                            String str_zzb_info = zzb_info.get(i);
                            if (str_zzb_info == null) {
                                continue;
                            }

                            if (str_zzb_info.matches("[0-9,a-f,A-F]{400}")) {
                                // 保存ck
                                str_zzb_info = CYJSecure.exaesdec(str_zzb_info, secretText);
                                if (str_zzb_info != null) {
                                    int end = str_zzb_info.lastIndexOf("$");
                                    str_zzb_info = str_zzb_info.substring(0, end);

                                    String[] ck_infos = str_zzb_info.split("#", -1);
                                    if (ck_infos.length == 4) {
                                        String sn = ck_infos[1];
                                        String session = ck_infos[0];
                                        String ckType = ck_infos[2];
                                        String nick = ck_infos[3];

                                        // 存储ck
                                        dbLogic5.saveAccountInfo(ckType, sn, session, nick);
                                    }
                                }
                            }
                        }


                        // 更新sn seesion
                        String snsession = result.getSnRet();
                        if (snsession != null && snsession.matches("[0-9,a-f,A-F]{400}")) {
                            // 获取sn session
                            snsession = CYJSecure.exaesdec(snsession, secretText);
                            if (snsession != null) {
                                // 截取"$"之前的内容
                                int end = snsession.lastIndexOf("$");
                                snsession = snsession.substring(0, end);
                                if (snsession.matches("[0-9,a-f,A-F]{16}#[0-9,a-f,A-F]{32}")) {
                                    String[] ret_usr_info = snsession.split("#", -1);

                                    AccountHelper.startSession(ret_usr_info[0], ret_usr_info[1]);
                                }
                            }
                        }

                        // 昵称返回
                        String decodedUserName = result.getUName();
                        if (decodedUserName != null) {
                            decodedUserName = URLDecoder.decode(decodedUserName, "utf-8");
                            if (decodedUserName != null && !decodedUserName.equals("") && cyjId > 0) {
                                dbLogic5.saveCyjUser(cyjId + "", decodedUserName,
                                        telStatusTime, idcNum);
                            }
                        }


                        // A non-empty nickname leads to finishLogin(true), which goes to the game
                        // check; otherwise finishLogin(false) goes to the main tab.
                        AccountHelper.resetState();
                        if (decodedUserName != null
                                && !decodedUserName.equals("")) {
                            // 已绑定
                            finishLogin(true);

                        } else {
                            // 未绑定
                            finishLogin(false);
                        }
                    } else {
                        handleRegisterError(retCode, null, null);
                    }
                }, throwable -> {
                    handleRegisterError("99", null, null);
                });
    }

    // 通过手机号获取验证码
    public final void requestSmsCode(String verifyType, String verifyKey, String verifyCode) {
        String key = AccountHelper.readCachedUserId();
        if (key == null || !key.matches("[0-9,a-f,A-F]{128}")) {
            refreshDeviceCredentials();
            key = AccountHelper.readCachedUserId();
        }

        if (key == null || !key.matches("[0-9,a-f,A-F]{128}")) {
            dismissLoading();
            return;
        }

        String source = this.telPhone64 + "#" + "1";
        String token = CYJSecure.aesenc(source, key);

        CyjApi.requestVerifyCode(this, token, verifyType, verifyKey, verifyCode)
                .subscribe(result -> {
                    dismissLoading();
                    int ret = result.getResult();
                    String ret_message = result.getErrMsg();
                    this.sendType4 = result.getSendType();
                    if (result.getCode() > 0) {
                        String msg = result.getMsg();
                        if (TextUtils.isEmpty(msg)) {
                            msg = getResources().getString(R.string.StrNewErro);
                        }
                        messageHandler.obtainMessage(28, msg).sendToTarget();
                    } else if (ret == 0 && TextUtils.isEmpty(verifyType)) {   // 发手机验证码
                        countdown = 60;
                        messageHandler.obtainMessage(7).sendToTarget();
                    } else if (ret == 0 && verifyType.equals("1")) {              // 语音验证码
                        countdown = 60;
                        messageHandler.obtainMessage(90).sendToTarget();
                    } else {
                        handleRegisterError(ret + "", result, ret_message);
                    }
                }, throwable -> {
                    // HTTP 550 is logged and treated as a timeout. Any other status falls through,
                    // so a ResponseException uses its own code and other errors become "99".
                    if (throwable instanceof HttpStatusCodeException) {
                        int statusCode;
                        try {
                            statusCode = Integer
                                    .valueOf(((HttpStatusCodeException) throwable).getStatusCode());
                            // 请求短信发送接口无响应
                            if (550 == statusCode) {
                                StatUtils.onEvent(this, "Error_loginmessage",
                                        "示例+请求短信码无响应", 1);
                                handleRegisterError("timed", null, null);
                                return;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    if (throwable instanceof ResponseException) {
                        handleRegisterError(((ResponseException) throwable).getErrorCode(), null, null);
                    } else {
                        handleRegisterError("99", null, null);
                    }
                });
    }

    /**
     * Explains why phone-state access is needed before the request goes on.
     */
    public void showPermissionRationale(PermissionRequest permissionRequest) {
        DialogUtils.showProceedDialog(this, permissionRequest, getString(R.string.permission_read_phone));
    }

    /**
     * Hides the system keyboard, creates the popup once over cl_parent, and points it at the
     * touched field before showing it.
     */
    @Override
    public void onTouchDown(KeyDownEditText edit) {

        InputMethodUtil.hideKeyboard(this);

        if (keyboardPopup3 == null) {
            keyboardPopup3 = new KeyboardPopup(this, cl_parent);
        }

        keyboardPopup3.setEditText(edit);
        keyboardPopup3.show();
    }

    /**
     * Runs on the main thread for every numbered message. 7 and 90 are countdown ticks, 9 and 28
     * show message dialogs, 43 shows a fixed confirm dialog, 91 opens the captcha, 92 shows a
     * toast, 93 refreshes the captcha image and 3 starts the password login.
     */
    public void handleMessageCode(String notifyContent, int what) {
        switch (what) {
            case 43:
                if (alertDialog5 != null) {
                    alertDialog5.dismiss();
                }
                // Any earlier confirm dialog is closed first, so only one stays open.
                alertDialog5 = AccountHelper.showConfirmDialog(RegisterActivity.this, false, getResources().getString(R.string.StrNewRet49), fromSource);
                break;
            case 3:
                loginWithPassword(notifyContent);
                break;
            case 28:
                alertDialog5 = AccountHelper.showConfirmDialog(this, false, notifyContent, fromSource);
                break;
            case 93:
                //显示验证码图片
                if (this.verifyCodeDialog != null && !TextUtils.isEmpty(this.verifyCodeImage4)) {
                    this.verifyCodeDialog.setCaptchaImage(this.verifyCodeImage4);
                }
                break;
            // The listener is set again every time. Submitting checks the network and phone, then
            // requests the code again with the captcha answer. Refreshing loads a new image
            // through fetchVerifyCodeImage and message 93.
            case 91:
                if (this.verifyCode4 == 1) {
                    // 显示人机验证图
                    if (this.verifyCodeDialog == null) {
                        this.verifyCodeDialog = new CaptchaDialog(this, verifyCodeImage4);
                    }
                    this.verifyCodeDialog.setCaptchaImage(this.verifyCodeImage4);

                    this.verifyCodeDialog.setOnClickListener(new CaptchaDialog.CaptchaListener() {

                        @Override
                        public void onSubmit(String verifyCode) {

                            if (!uiHelper.getHelper().isNetworkAvailable()) {
                                ToastUtil.show(getResources().getString(R.string.NoteNetwork));
                                return;
                            }
                            // 校验手机号码是否输入为空
                            boolean phoneFalg = validateInput(phoneCheckType);

                            if (TextUtils.isEmpty(verifyCode) || !phoneFalg) {
                                return;
                            }
                            // 隐藏键盘
                            InputMethodUtil.hideKeyboard(RegisterActivity.this);
                            //显示loading
                            RegisterActivity.this.showLoading3();
                            // 请求手机验证码接口
                            RegisterActivity.this.cancelPendingRequests();
                            RegisterActivity.this.requestSmsCode(RegisterActivity.this.sendType4, RegisterActivity.this.verifyCodeKey4, verifyCode);
                        }

                        @Override
                        public void onRefreshClick() {
                            if (!uiHelper.getHelper().isNetworkAvailable()) {
                                ToastUtil.show(getResources().getString(R.string.NoteNetwork));
                                return;
                            }

                            boolean phoneFalg = validateInput(phoneCheckType);
                            if (!phoneFalg) {
                                return;
                            }
                            // 发送刷新图片和重置随机码
                            fetchVerifyCodeImage();
                        }
                    });
                    // 判断图片是否显示...
                    if (!this.verifyCodeDialog.isShowing()) {
                        this.verifyCodeDialog.show();
                    }
                    ToastUtil.show(notifyContent);

                } else
                    ToastUtil.show(notifyContent);
                break;
            case 7:
                // 倒计时
                // 隐藏人机验证
                if (this.verifyCodeDialog != null) {
                    this.verifyCodeDialog.dismiss();
                }
                // 第一次请求手机短信验证码
                if (this.countdown == 60) {
                    this.codeEdit.requestFocus();
                    InputMethodUtil.showSoftInput(this, this.codeEdit);
                    ToastUtil.show("验证码已发送，请注意查收");

                    phoneCodeButton.setClickable(false);
                    phoneCodeButton
                            .setBackgroundResource(R.drawable.button_selector_gray);
                    phoneCodeButton.setTextColor(getResources().getColor(
                            R.color.white));
                    this.voice_code.setEnabled(false);
                    applyClickableLink(RegisterActivity.this, R.color.new_color_gray_note, voice_code);
                }
                startPhoneCodeCountdown();
                break;
            case 90:
                // 隐藏人机验证
                if (this.verifyCodeDialog != null) {
                    this.verifyCodeDialog.dismiss();
                }
                // 第一次请求语音验证码，将注册码编辑框置为焦点
                if (this.countdown == 60) {
                    this.codeEdit.requestFocus();
                    InputMethodUtil.showSoftInput(this, this.codeEdit);
                    ToastUtil.show("验证码已发送，请注意接听");
                    phoneCodeButton.setClickable(false);
                    phoneCodeButton
                            .setBackgroundResource(R.drawable.button_selector_gray);
                    phoneCodeButton.setTextColor(getResources().getColor(
                            R.color.white));
                    this.voice_code.setEnabled(false);
                    applyClickableLink(RegisterActivity.this, R.color.new_color_gray_note, voice_code);
                }
                updateVoiceCodeCountdown();
                break;
            case 92:
                ToastUtil.show(notifyContent);
                break;
            // Closes the current alert before showing the new text, so messages replace each other
            // instead of stacking.
            case 9:
                // 弹框
                uiHelper.dismissAlert();
                uiHelper.showMessage(notifyContent, false, false, null);
                break;

            default:
                break;

        }

    }

    // 登录完毕后的处理
    public final void finishLogin(boolean fromZZBShowGameLayout) {

        // 标记登陆状态为有效
        ConfigStore.setLoginValid(true);

        UpdatePrefs.setLoginMode("1");

        // 手动登录成功后,更新下先前登录过
        ZZBUtil.markLoggedIn(this);

        this.runPostLoginTasks();

        XmppChatService.restartService();
        // 手动登录mqtt
        MqttPushService.startMqttService();

        this.syncXmppUser();

        if (fromZZBShowGameLayout) {
            this.setResult(RESULT_OK);
            if (fromSource != 2) {
                ConfigStore.setFromLogin(true);
                checkGameSwitch();
            }
        } else {
            this.setResult(RESULT_OK);
            navigateToMainTab();
        }
    }

    /**
     * Shows loading and cancels earlier requests, then sends 23 as a voice-code request, 5 as an
     * SMS request after a key refresh, and 14 as a registration after a key refresh.
     */
    public void onPermissionResult(String type, int requestCode) {
        showLoading3();
        cancelPendingRequests();
        switch (requestCode) {
            case 23:
                requestSmsCode("1", null, null);
                break;
            case 5:
                // 获取验证码
                prepareAndSendCode(5);
                break;
            case 14:
                // 注册
                prepareAndSendCode(2);
                break;
        }
    }

    /**
     * Always closes loading. The helper is reset only when the reply counts as finished, which
     * handleRegisterError denies only for code 31.
     */
    public void onResponseFinished(Boolean succeeded) {
        dismissLoading();
        if (succeeded) {
            uiHelper.getHelper().reset();
        }
    }

    /**
     * Maps a server or local code to a message. "timed" shows the timeout note and refreshes keys.
     * Known numbers show fixed strings, and 4 also refreshes keys. 999 shows the server text or a
     * default. Other numbers with a bean go to the captcha, and non-numeric codes get a generic
     * error.
     */
    public final void handleRegisterError(String checkCode, VerificationCodeBean message, String rsp) {
        if ("31".equals(checkCode)) {
            onResponseFinished(false);
        } else {
            onResponseFinished(true);
        }
        if (checkCode.equals("timed")) {
            StatUtils.onEvent(this, "xiu_roomfllow", "直播间关注", 1);
            messageHandler.obtainMessage(9,
                    getResources().getString(R.string.StrURLTimedOutNote)).sendToTarget();
            // 重置手机密钥对和登录密钥对
            refreshDeviceCredentials();
        } else {
            try {
                switch (Integer.valueOf(checkCode)) {
                    case 31:
                        messageHandler.obtainMessage(9,
                                getResources().getString(R.string.StrNewRet31)).sendToTarget();
                        break;
                    case 4:
                        messageHandler.obtainMessage(28,
                                "验证失败：您已验证超时，请重新尝试登录。").sendToTarget();
                        refreshDeviceCredentials();
                        break;
                    case 47:
                        messageHandler.obtainMessage(9,
                                getResources().getString(R.string.StrNewRet47)).sendToTarget();
                        break;
                    case 32:
                        messageHandler.obtainMessage(9,
                                getResources().getString(R.string.StrNewRet32)).sendToTarget();
                        break;
                    case 34:
                        messageHandler.obtainMessage(9,
                                getResources().getString(R.string.StrNewRet34)).sendToTarget();
                        break;
                    case 40:
                        messageHandler.obtainMessage(9,
                                getResources().getString(R.string.StrNewRet40)).sendToTarget();
                        break;
                    case 51:
                        messageHandler.obtainMessage(9,
                                getResources().getString(R.string.StrNewRet51)).sendToTarget();
                        break;
                    case 68:
                        messageHandler.obtainMessage(9,
                                getResources().getString(R.string.StrNewRet68)).sendToTarget();
                        break;
                    case 999:
                        messageHandler.obtainMessage(9, TextUtils.isEmpty(rsp) ?
                                getResources().getString(R.string.StrNewErro) : rsp).sendToTarget();
                        break;
                    default:
                        // For example, ret 12 with a bean stores its captcha flag, key and image,
                        // then posts 91 with the bean's message. Without a bean the generic error
                        // dialog is shown.
                        if (message != null) {
                            this.verifyCode4 = message.getIsVerifyCode();
                            this.verifyCodeKey4 = message.getVerifyCodeKey();
                            this.verifyCodeImage4 = message.getVerifyCodeImage();

                            messageHandler.obtainMessage(91, message.getVerifyCodeMsg()).sendToTarget();
                        } else {
                            messageHandler.obtainMessage(9,
                                    getResources().getString(R.string.StrNewErro)).sendToTarget();
                        }
                        break;
                }
            } catch (NumberFormatException e) {
                messageHandler.obtainMessage(9,
                        getResources().getString(R.string.StrNewErro)).sendToTarget();
            }
        }
    }

    /**
     * Builds the same hash#model#Android#release#key layout that loginWithPassword starts from,
     * using the shortened parts.
     */
    @NotNull
    public final String buildDeviceInfoString(String md5Value, String model, String str_sub) {
        return md5Value + "#"
                + model + "#"
                + "Android" + "#"
                + str_sub + "#"
                + ConfigStore.getMdKey();
    }

    /**
     * 使用SpannableString可以设置多个样式的文字，它不仅可以用来对文字设置风格、样式等属性，还可以在文本中加入图片和超链接
     */
    public final void applyClickableLink(Activity activity, int color, final TextView address) {
        if (address != null && activity != null) {
            SpannableString styledText = new SpannableString(address.getText());
            styledText.setSpan(new ForegroundColorSpan(ContextCompat
                            .getColor(activity, color)), 10,
                    address.getText().length(),
                    Spanned.SPAN_COMPOSING);
            styledText.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (!uiHelper.getHelper().isNetworkAvailable()) {
                        ToastUtil.show(getResources().getString(R.string.NoteNetwork));
                        return;
                    }
                    if (validateInput(phoneCheckType)) {
                        if (hasPhonePermission) {
                            onPermissionResult("获取语音验证码", 23);
                        } else {
                            PhoneStatePermissionHelper2
                                    .requestWithCallback(RegisterActivity.this, "获取语音验证码", 23);
                        }
                    }
                    address.setMovementMethod(LinkMovementMethod.getInstance());
                    address.setText(styledText);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                }
            }, 10, address.getText().length(), Spanned.SPAN_COMPOSING);
            address.setMovementMethod(LinkMovementMethod.getInstance());
            address.setText(styledText);
        }
    }

}
