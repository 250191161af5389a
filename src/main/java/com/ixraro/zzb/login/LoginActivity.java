/*
 * Runs the phone-and-password sign-in screen and its second device step. onCreate reads the caller
 * type, wires the views, binds the push service and, when phone-state permission is already
 * granted, fetches a login key. A login click checks the phone and password, passes a phone-state
 * permission gate, then onActionSelected fetches a fresh key and calls doPasswordLogin. Server
 * result codes are turned into LoginHandler messages that come back through handleMessageCode:
 * message 3 starts submitSignIn, message 5 opens code login, and the rest show errors. Both
 * sign-in paths end in onLoginSuccess, which either finishes or runs the game-switch check, and
 * they pass state through the userId, sessionToken, encodedPhone, accountKey and password fields.
 */
package com.ixraro.zzb.login;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.asmack.service.XmppChatService;
import com.ixraro.entity.event.comm.GameInfoEvent;
import com.ixraro.mqtt.MqttPushService;
import com.ixraro.sharefunc.DBLogic;
import com.ixraro.view.custom.KeyDownEditText;
import com.ixraro.zb.CYJSecure;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.appplate.GameSwitchActivity;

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
import unnamed.CacheCleaner;
import unnamed.ChainFunction;
import unnamed.ConfigStore;
import unnamed.CryptoUtil;
import unnamed.CyjApi;
import unnamed.DateUtils;
import unnamed.DialogHelper;
import unnamed.DialogUtils;
import unnamed.GameSettings;
import unnamed.GlobalState;
import unnamed.InputMethodUtil;
import unnamed.JsonConverter;
import unnamed.KeyboardPopup;
import unnamed.ObservableChain;
import unnamed.PermissionUtils;
import unnamed.PhonePermissionRequest;
import unnamed.PermissionCallback;
import unnamed.PhoneStatePermissionHelper;
import unnamed.RxSchedulers;
import unnamed.StatUtils;
import unnamed.ToastUtil;
import unnamed.UpdatePrefs;

public class LoginActivity extends BaseActivity implements View.OnClickListener, KeyDownEditText.OnKeyDownListener, View.OnFocusChangeListener {

    public TextView titleView;

    public EditText phoneEdit;

    public KeyDownEditText passwordEdit;

    public ImageView passwordEye;

    public TextView phoneZoneView;

    public DialogHelper loginPresenter;

    /**
     * Raw phone text from checkInput(3), written as "zone-number" when the chosen zone is not 86;
     * its digest also goes into the decryption key in doPasswordLogin.
     */
    public String phoneNumber = "";

    /**
     * Base64 of phoneNumber; it is the part of the login payload before the "#".
     */
    public String encodedPhone = "";

    /**
     * ZZBUtil.maskEmail(phoneNumber); used as the key for saveAccount and passed on to the
     * code-login screen.
     */
    public String accountKey = "";

    /**
     * Holds the typed text after checkInput(1), then its lowercase digest once doPasswordLogin
     * runs. Each login click calls checkInput first, so the digest starts again from the raw text
     * every time.
     */
    public String password = "";

    /**
     * Selector for checkInput: 1 checks the password.
     */
    public int passwordCheckType = 1;

    /**
     * Selector for checkInput: 3 checks the phone number.
     */
    public int phoneCheckType = 3;

    /**
     * Caller type taken from the "FROM" extra. It decides whether scheduleConnectCheck disconnects
     * push, whether onLoginSuccess finishes or runs the game check, and how request 8 is handled
     * in onActivityResult.
     */
    public int fromType = 4;

    /**
     * Set only on server code 52, from the decrypted sRet. submitSignIn derives its decryption key
     * from it and message 5 passes it to code login; until then it stays empty.
     */
    public String sessionToken = "";

    /**
     * Stays -1 until a decrypted account record supplies it. syncXmppUser and both saveUserName
     * calls need it to be above 0.
     */
    public int userId = -1;

    /**
     * Set and cleared only through serviceConnection, so it is null until binding finishes.
     */
    public MqttPushService pushService;

    public DBLogic dbLogic4;

    /**
     * Snapshot of ConfigStore.isPushEnabled taken in scheduleConnectCheck; when false, a login
     * click disconnects MQTT before it sends.
     */
    public boolean pushEnabled;

    /**
     * Created in scheduleConnectCheck during initViews, so it exists before any login callback
     * posts to it.
     */
    public LoginHandler handler;

    public AlertDialog alertDialog4;

    /**
     * When true, the login, forgot and register clicks skip the permission prompts and go straight
     * to onActionSelected.
     */
    public boolean phonePermissionDenied;

    /**
     * On-screen keyboard for the password field, built on the first touch and reused after that.
     */
    public KeyboardPopup popupWindow;

    public ConstraintLayout parentLayout;

    public Dialog loadingDialog7;

    public static ImageView getPasswordEye(LoginActivity activity) {
        return activity.passwordEye;
    }

    public static MqttPushService getPushService(LoginActivity activity) {
        return activity.pushService;
    }

    /**
     * Returns the value it stores so callers can chain the assignment.
     */
    public static MqttPushService setPushService(LoginActivity activity, MqttPushService service) {
        activity.pushService = service;
        return service;
    }

    @Override
    public void dismissLoading() {
        // Dismisses, cancels and then nulls the dialog, so callers such as showLoading3 can call
        // this at any time without checking state first.
        if (loadingDialog7 != null) {
            loadingDialog7.dismiss();
            loadingDialog7.cancel();
            loadingDialog7 = null;
        }
    }

    @Override
    public void showLoading3() {
        // Closes any earlier dialog first, so only one loading dialog is ever shown.
        dismissLoading();
        loadingDialog7 = loadingHelper.createLoadingDialog(this, "数据加载中……");
        loadingDialog7.show();
    }

    public final void cancelAccountRequest() {
        // Runs the time-sync check as the first step of a login attempt, before the key fetch.
        CyjApi.checkTimeSynced(this).execute();
    }

    /**
     * Shows the go-to-settings dialog. The flag is only set when AppInfo allows skipping, and
     * later clicks then leave out the permission request.
     */
    public void showReadPhonePermissionTip() {
        DialogUtils.showPermissionDialog(this, getString(R.string.permission_read_phone_to_setting), false);
        if (AppInfo.canSkipPhonePermission()) {
            phonePermissionDenied = true;
        }
    }

    /** Explains why the phone state is needed; proceed asks again, cancel gives up. */
    public void requestPhonePermission(PermissionCallback request) {
        DialogUtils.showProceedDialog(this, request, getString(R.string.permission_read_phone));
    }

    public void showReadPhonePermissionSetting() {
        // Same dialog and flag rule as showReadPhonePermissionTip.
        DialogUtils.showPermissionDialog(this, getString(R.string.permission_read_phone_to_setting), false);
        if (AppInfo.canSkipPhonePermission()) {
            phonePermissionDenied = true;
        }
    }

    public final void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Asks the server for the current user's game option. A game id above 0 is saved and the app
     * goes to the main tab. A failed result, null data or an id of 0 or less opens
     * GameSwitchActivity and closes this screen with RESULT_OK. A request error falls back to game
     * 1.
     */
    public final void checkGameSwitch() {
        CyjApi.getGameOpt(this, CYSecurity_Application.getAppInstance().getCyjUser().getCyjId()).subscribe(resultData -> {
            if (resultData.isSuccess()) {
                Object data = resultData.getData();
                if (data != null) {
                    GameInfoEvent gameInfoEvent = new JsonConverter().parse(String.valueOf(data), GameInfoEvent.class);
                    if (gameInfoEvent != null && gameInfoEvent.getGameId() > 0) {
                        GameSettings.setGameId(gameInfoEvent.getGameId());
                        GameSettings.saveGameInfo(gameInfoEvent);
                        finishLogin();
                        return;
                    }
                }
            }
            // Reached when the result fails, has no data, or the id is not positive.
            startActivity(new Intent(this, GameSwitchActivity.class));
            setResult(RESULT_OK);
            finish();
        }, e -> {
            // On a network error the game is set to 1 and login still goes on.
            GameSettings.setGameId(1);
            finishLogin();
        });
    }

    /**
     * Sends the model with spaces removed and the Base64 client info, then stores the key id and
     * key that doPasswordLogin and submitSignIn read through AccountHelper. An unsuccessful result
     * changes nothing, while a request error is reported as code "99".
     */
    public void registerDevice() {
        CyjApi.getLoginKey(this,
                AppUtils.removeSpaces(Build.MODEL),
                Base64.encodeToString(ConfigStore.getClientInfo().getBytes(), Base64.DEFAULT))
                .subscribe(
                        resultData -> {
                            if (resultData.isSuccess()) {
                                ConfigStore.saveLoginKeyId(resultData.getId());
                                ConfigStore.saveLoginKey(resultData.getKey());
                            }
                        },
                        e -> handleLoginCode("99")
                );
    }

    /**
     * When push is off or fromType is 1, posts connectRunnable to run after 800 ms; if the service
     * is bound by then, it disconnects MQTT.
     */
    public final void scheduleConnectCheck() {
        if (handler == null) {
            handler = new LoginHandler(this);
        }
        pushEnabled = ConfigStore.isPushEnabled();
        if (!pushEnabled || fromType == 1) {
            handler.postDelayed(connectRunnable, 800);
        }
    }

    public final void bindPushService() {
        // BIND_AUTO_CREATE starts the service if needed. onDestroy unbinds it.
        bindService(new Intent(this, MqttPushService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public final void initViews() {
        parentLayout = (ConstraintLayout) findViewById(R.id.cl_parent);
        titleView = findViewById(R.id.tv_titleName);
        passwordEdit = findViewById(R.id.et_pwd);
        // The field starts hidden. The eye toggle compares against this exact flag value, so both
        // places must use the same combination.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEdit.setOnKeyDownListener(this);
        // Turns off the system soft input for this field; onTouchDown shows the custom keyboard
        // popup in its place.
        AppUtils2.disableSoftInput(passwordEdit);
        passwordEye = findViewById(R.id.password_eye);
        passwordEye.setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        phoneEdit.setOnFocusChangeListener(this);
        phoneZoneView = findViewById(R.id.tv_phoneZone);
        (findViewById(R.id.tv_phoneZone)).setOnClickListener(this::onClick);
        // 返回按钮
        (findViewById(R.id.bt_backbtn)).setOnClickListener(this::onClick);
        // 登  陆
        (findViewById(R.id.bt_operation)).setOnClickListener(this::onClick);
        // 忘记密码
        (findViewById(R.id.tv_fogetPwd)).setOnClickListener(this::onClick);
        // 注册
        (findViewById(R.id.tv_register)).setOnClickListener(this::onClick);

        if (titleView != null) {
            titleView.setText("登录");
        }
        if (dbLogic4 == null) {
            dbLogic4 = new DBLogic(this);
        }

        if (loginPresenter == null) {
            loginPresenter = new DialogHelper(this);
        }

        // Binding is started before scheduleConnectCheck, so the delayed disconnect can find a
        // service that connected within the 800 ms.
        bindPushService();

        scheduleConnectCheck();

        // A key is fetched now only when permission is already granted; in every case
        // fetchLoginKey gets a new one on login.
        if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            registerDevice();
        }

        passwordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The eye icon is hidden while the field is empty and shown once it has any text.
                if (TextUtils.isEmpty(charSequence)){
                    getPasswordEye(LoginActivity.this).setVisibility(View.INVISIBLE);
                }else {
                    getPasswordEye(LoginActivity.this).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            // 返回按钮
            case R.id.bt_backbtn:
                dismissPopup();
                InputMethodUtil.hideSoftInput(this);
                finish();
                break;
            // 普通登录
            case R.id.bt_operation:
                dismissPopup();
                // Stops with a toast when loginPresenter reports no connection, before any input
                // is checked.
                if (!loginPresenter.getHelper().isConnected()) {
                    ToastUtil.show(getResources().getString(R.string.NoteNetwork));
                    return;
                }

                // With push turned off, MQTT is disconnected before the login request.
                if (!pushEnabled && pushService != null) {
                    pushService.disconnectMqtt();
                }

                // The phone is checked before the password. Each failure shows its own message and
                // stops the click.
                if (!checkInput(phoneCheckType)) return;

                if (!checkInput(passwordCheckType)) return;

                // There are three routes to action 15: the skip flag calls it directly, a pending
                // rationale shows a tip first, and otherwise the permission is requested. The
                // helper gets the title and code to use once it resolves.
                if (phonePermissionDenied) {
                    onActionSelected("登陆", 15);
                } else if (PermissionUtils.checkPermission("unique_identification", Manifest.permission.READ_PHONE_STATE)) {
                    PermissionUtils.showPermissionTip(getSupportFragmentManager(), "unique_identification", Manifest.permission.READ_PHONE_STATE, view1 -> PhoneStatePermissionHelper.requestPhoneState(LoginActivity.this, "登陆", 15));
                } else {
                    PhoneStatePermissionHelper.requestPhoneState(LoginActivity.this, "登陆", 15);
                }
                break;
            case R.id.password_eye:
                // setInputType resets the cursor, so its end position is saved here and put back
                // after the toggle.
                int index = passwordEdit.getSelectionEnd();
                // A hidden field becomes visible-password with the no-eye icon; any other type
                // goes back to hidden with the eye icon.
                if (passwordEdit.getInputType() == (InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordEye.setImageResource(R.drawable.password_noeye);
                } else {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordEye.setImageResource(R.drawable.password_eye);
                }
                passwordEdit.setSelection(index);
                break;
            case R.id.tv_fogetPwd:
                dismissPopup();
                // Same permission gate as login, leading to action 22.
                if (phonePermissionDenied) {
                    onActionSelected("忘记密码", 22);
                } else if (PermissionUtils.checkPermission("unique_identification", Manifest.permission.READ_PHONE_STATE)) {
                    PermissionUtils.showPermissionTip(getSupportFragmentManager(), "unique_identification", Manifest.permission.READ_PHONE_STATE, view12 -> PhoneStatePermissionHelper.requestPhoneState(LoginActivity.this, "忘记密码", 22));
                } else {
                    PhoneStatePermissionHelper.requestPhoneState(LoginActivity.this, "忘记密码", 22);
                }
                break;
            case R.id.tv_phoneZone:
                dismissPopup();
                InputMethodUtil.hideSoftInput(this);
                // The picker returns through onActivityResult with request code 2018 and a
                // "PhoneZone" extra.
                ActivityLauncher.openPhoneZone(this);
                break;
            case R.id.tv_register:
                dismissPopup();
                // Same permission gate as login, leading to action 14.
                if (phonePermissionDenied) {
                    onActionSelected("注册", 14);
                } else if (PermissionUtils.checkPermission("unique_identification", Manifest.permission.READ_PHONE_STATE)) {
                    PermissionUtils.showPermissionTip(getSupportFragmentManager(), "unique_identification", Manifest.permission.READ_PHONE_STATE, view3 -> PhoneStatePermissionHelper.requestPhoneState(LoginActivity.this, "注册", 14));
                } else {
                    PhoneStatePermissionHelper.requestPhoneState(LoginActivity.this, "注册", 14);
                }
                break;
            default:
                break;
        }
    }

    public final void readIntentExtras(Bundle bundle) {
        // With a bundle present but no "FROM" key, getInt returns 0 and replaces the default 4. A
        // null bundle keeps 4.
        if (bundle != null) {
            fromType = bundle.getInt("FROM");
        }
    }

    public void showPhonePermissionRationale(PhonePermissionRequest request) {
        // Same proceed/cancel dialog as requestPhonePermission, but for the PhonePermissionRequest
        // type.
        DialogUtils.showProceedDialog(this, request, getString(R.string.permission_read_phone));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        pageName = "登录";
        layoutResId = R.layout.activity_login;
        titleText = "登录";
        requireLogin = false;
        super.onCreate(savedInstanceState);
        // Extras are read before initViews because scheduleConnectCheck tests fromType.
        readIntentExtras(getIntent().getExtras());
        initViews();
        // Read after initViews, so a registerDevice started there does not depend on this flag.
        phonePermissionDenied = AppInfo.isPhonePermissionSkipped();
    }

    @Override
    public void onDestroy() {
        // The database is closed and nulled so late callbacks skip their saves; syncXmppUser
        // checks for null.
        if (dbLogic4 != null) {
            dbLogic4.close();
            dbLogic4 = null;
        }

        resetLoadingState(true);
        dismissLoading();

        // unbindService throws IllegalArgumentException when the connection is not bound; it is
        // caught here so destruction can finish.
        try {
            unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (handler != null) {
            // A null token removes every pending message and runnable, including the delayed
            // connectRunnable.
            handler.removeCallbacksAndMessages(null);
        }

        if (loadingHelper != null) {
            loadingHelper.dismissLoading();
            loadingHelper.release();
            // Clears the helper's closed flag, as resetLoadingState(true) does.
            loadingHelper.getHelper().closed = false;
        }

        if (alertDialog4 != null) {
            alertDialog4.dismiss();
            alertDialog4.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Gaining focus on the phone field closes the custom keyboard popup.
        if (b){
            dismissPopup();
        }

    }

    @Override
    public void onPause() {
        if (loadingHelper != null) {
            loadingHelper.dismissLoading();
        }
        super.onPause();
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper gets the request code and results and decides whether the queued action goes
        // ahead.
        PhoneStatePermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public final void handleLoginCode(String message) {
        // With an empty message, unknown or non-numeric codes fall back to the generic StrNewErro
        // text.
        handleLoginError(message, "");
    }

    /**
     * userVisible true sets RESULT_OK. When fromType is 2, the activity just finishes; any
     * other fromType goes on to the game-switch check.
     */
    public final void onLoginSuccess(boolean userVisible) {
        // Flags, current-user save, status sync and chat/push start-up all happen before the
        // result branch, so they run whichever way the screen closes.
        ConfigStore.setLoggedIn(true);
        UpdatePrefs.setFlag("1");
        ZZBUtil.saveCurrentUser(this);
        checkAtomStatus();
        XmppChatService.requestStart();
        MqttPushService.startMqttService();
        syncXmppUser();
        if (userVisible) {
            setResult(RESULT_OK);
            // The game-switch check finishes the activity itself, either through finishLogin or
            // through GameSwitchActivity.
            if (fromType != 2) {
                ConfigStore.setGameSwitchShown(true);
                checkGameSwitch();
            } else {
                finish();
            }
        } else {
            setResult(RESULT_OK);
            // With no display name, the game check is skipped and the app goes straight to the
            // main tab.
            finishLogin();
        }
    }

    public final void syncXmppUser() {
        // Uses the userId field that the password or device sign-in set.
        if (userId > 0) {
            // Looks up "cyj_" plus the id. Only a ret of 27 with the database still open saves the
            // chat user and puts it on the application.
            CyjApi.queryUserInfoDefault(this, "cyj_" + userId, "1").subscribeResult(atomRetBean -> {
                if (atomRetBean != null && atomRetBean.getRet() == 27 && dbLogic4 != null) {
                    XmppUserBean obj = (XmppUserBean)atomRetBean.getStrewObj();
                    dbLogic4.saveXmppUser("" + userId, obj, 0);
                    CYSecurity_Application.getAppInstance().setXmppUser(obj);
                }
            });
        }
    }

    public final void checkAtomStatus() {
        // Runs in the background: login-state sync, then the read-flag update, then an
        // account-status query only when the last one was not today. The seed 1 and the mapping to
        // 1 just carry the chain forward.
        ObservableChain.of(1)
                .runOn(RxSchedulers.background())
                .then((ChainFunction) integer -> CyjApi.syncLoginState())
                .then((ChainFunction) atomRetBean -> CyjApi.updateReadFlag(true))
                .then((ChainFunction) atomRetBean -> {
                    if (!DateUtils.isSameDay(ConfigStore.getAccountStatusTime(), System.currentTimeMillis())) {
                        return CyjApi.queryAccountStatus("" + userId).mapTo(queryAccountStatusResponse -> 1);
                    } else {
                        return ObservableChain.of(1);
                    }
                })
                .start();
    }

    public final boolean checkInput(int cmdInput) {
        // Code 3 reads the phone; blank input shows a toast and returns false.
        if (cmdInput == 3) {
            phoneNumber = phoneEdit.getText().toString();
            if (AppUtils.isBlank(phoneNumber)) {
                ToastUtil.show("咦？还没输入手机号呢！");
                return false;
            }

            String phoneZone;
            // The zone label's text between "(" and its last character is taken as the code. For
            // example "Hong Kong(852)" gives "852", so "61234567" becomes "852-61234567", while
            // "(86)" leaves the number as typed. Any exception here is ignored and the number
            // stays without a prefix.
            try {
                phoneZone = phoneZoneView.getText().toString();
                int index = phoneZone.indexOf("(");
                if (index > -1) {
                    phoneZone = phoneZone.substring(index + 1, phoneZone.length() - 1);
                    if (!"86".equals(phoneZone)) {
                        phoneNumber = phoneZone + "-" + phoneNumber;
                    }
                }
            } catch(Exception e) {

            }

            try {
                // The UTF-8 bytes are Base64-encoded; an empty result or an encoding failure
                // rejects the input.
                byte[] key = Base64.encode(phoneNumber.getBytes("UTF-8"), Base64.DEFAULT);
                encodedPhone = new String(key, "UTF-8");
                if (AppUtils.isBlank(encodedPhone)) {
                    return false;
                }

                accountKey = ZZBUtil.maskEmail(phoneNumber);
            } catch(UnsupportedEncodingException e) {
                return false;
            }

            return true;
        } else if (cmdInput == 1) {
            this.password = passwordEdit.getText().toString();

            // Code 1 reads the password; empty input shows a toast.
            if (password == null || "".equals(password)) {
                ToastUtil.show("咦？还没输入密码呢！");
                return false;
            }

            // Length must be 4 to 16 inclusive: "abc" is rejected and a 16-character password is
            // accepted.
            if (password.length() < 4 || password.length() > 16) {
                loginPresenter.showMessage("密码输入有误", false, false, null);
                return false;
            }
            return true;
        } else {
            // Any other selector value fails the check.
            return false;
        }
    }

    public final void startPasswordLogin() {
        fetchLoginKey(1);
    }

    public void fetchLoginKey(int cmd) {
        // Always gets a new key before the password login, so doPasswordLogin reads the key this
        // call has just saved. An unsuccessful result and a request error both end in code "99".
        CyjApi.getLoginKey(this,
                AppUtils.removeSpaces(Build.MODEL),
                Base64.encodeToString(ConfigStore.getClientInfo().getBytes(), Base64.DEFAULT))
                .subscribe(
                        resultData -> {
                            if (resultData.isSuccess()) {
                                ConfigStore.saveLoginKeyId(resultData.getId());
                                ConfigStore.saveLoginKey(resultData.getKey());
                                doPasswordLogin();
                            } else {
                                handleLoginCode("99");
                            }
                        },
                        e -> handleLoginCode("99")
                );
    }

    public final void doPasswordLogin() {
        String masterKey = AccountHelper.readCachedUserId();
        // The cached key must be exactly 128 hex characters. Otherwise the loading dialog closes
        // and nothing is sent or shown.
        if (masterKey == null || !masterKey.matches("[0-9,a-f,A-F]{128}")) {
            dismissLoading();
            return;
        }

        // From here on the field holds the digest, so the key built below uses the digest of this
        // digest.
        password = CryptoUtil.digest(password).toLowerCase();

        // Payload is encodedPhone, "#", then the password digest, encrypted with the 128-character
        // key.
        String uinfo = encodedPhone + "#" + password;

        String encrypted = CYJSecure.aesenc(uinfo, masterKey);

        CyjApi.userLogin(this, encrypted).subscribe(atomRetBean -> {

            String code = atomRetBean.getNRet();

            // Code 52 keeps the loading state because submitSignIn follows; every other code
            // resets it.
            if (!"52".equals(code)) {
                resetLoadingState(true);
            }

            // Message 43 shows the not-registered confirm dialog through handleMessageCode.
            if ("49".equals(code)) { // 用户未注册
                handler.obtainMessage(43, "用户未注册").sendToTarget();
                return;
            }

            if ("64".equals(code)) {
                dismissLoading();
                handler.obtainMessage(9, "您当前号码处于保护期内，请在保护期结束后尝试登录").sendToTarget();
                return;
            }

            // Codes 0 and 52 both clear the cache and then decrypt with the same key.
            if ("0".equals(code) || "52".equals(code)) {

                CacheCleaner.clean(this);

                boolean isAuthAtom = "52".equals(code);

                String srtxt = atomRetBean.getSRet();

                // Key is digest(phone)+digest(password digest), repeated twice, so four digests
                // joined together.
                String key = CryptoUtil.digest(phoneNumber) + CryptoUtil.digest(password) +
                        CryptoUtil.digest(phoneNumber) + CryptoUtil.digest(password);

                String secretKey;

                // The field: syncXmppUser and checkAtomStatus read it.
                userId = -1;
                String lastModify = "", passPid = "", contactKey = "", contactUserId = "";

                // sRet must be 400 hex characters and must decrypt with the key above. If not, the
                // account fields stay empty and userId stays -1, so no account or name is saved,
                // but on code 0 login still goes on.
                if (srtxt != null && srtxt.matches("[0-9,a-f,A-F]{400}")
                        && (secretKey = CYJSecure.exaesdec(srtxt, key)) != null) {
                    // The decrypted text ends with a "$" trailer, and everything from the last "$"
                    // on is removed.
                    int index = secretKey.lastIndexOf("$");
                    secretKey = secretKey.substring(0, index);

                    // On code 52 the stripped sRet becomes sessionToken. sRet2 must decrypt too,
                    // and its text goes out as message 3 to become the extra input of
                    // submitSignIn.
                    if (isAuthAtom) {

                        dismissLoading();

                        sessionToken = secretKey;

                        String authContent = atomRetBean.getSRet2();

                        if (!TextUtils.isEmpty(authContent) && authContent.matches("[0-9,a-f,A-F]{400}")) {
                            authContent = CYJSecure.exaesdec(authContent, key);
                            if (!TextUtils.isEmpty(authContent)) {
                                index = authContent.lastIndexOf("$");
                                authContent = authContent.substring(0, index);
                                handler.obtainMessage(3, authContent).sendToTarget();
                                return;
                            }
                        }
                        // Reached when sRet2 is missing, is not 400 hex, or does not decrypt.
                        handler.obtainMessage(9, "登陆异常，请稍候再试").sendToTarget();
                        return;
                    }

                    // Limit -1 keeps trailing empty fields, so "123#a#b#c#" gives 5 fields with an
                    // empty contactUserId. Fewer than 5 fields ends in code "99".
                    String[] result = secretKey.split("#", -1);
                    if (result.length < 5) {
                        handleLoginCode("99");
                        return;
                    }

                    try {
                        userId = Integer.parseInt(result[0]);
                        lastModify = result[1];
                        passPid = result[2];
                        contactKey = result[3];
                        contactUserId = result[4];
                        dbLogic4.saveAccount(accountKey, userId, lastModify, passPid);
                    } catch (Exception e) {
                        handleLoginCode("99");
                        e.printStackTrace();
                        return;
                    }
                }

                // Code 52 with an sRet that is not usable ends here with the retry message.
                if (isAuthAtom) {
                    dismissLoading();
                    handler.obtainMessage(9, "登陆异常，请稍候再试").sendToTarget();
                    return;
                }

                String cyjname = "";

                String srtxt2 = atomRetBean.getSRet2();
                if (!TextUtils.isEmpty(srtxt2)) {
                    // The name is URL-decoded and saved only when it is not empty and userId is
                    // above 0.
                    cyjname = URLDecoder.decode(srtxt2, "UTF-8");
                    if (cyjname != null && !cyjname.equals("") && userId > 0) {
                        dbLogic4.saveUserName("" + userId, cyjname, contactKey, contactUserId);
                    }
                }

                String sessionContent = atomRetBean.getSNRet();
                // The session block must decrypt to 16 hex, "#", 32 hex; only then is the session
                // started with its two parts.
                if (sessionContent != null && sessionContent.matches("[0-9,a-f,A-F]{400}")) {
                    String content = CYJSecure.exaesdec(sessionContent, key);
                    if (content != null) {
                        //检验内容格式是否正确
                        int index = content.lastIndexOf("$");
                        content = content.substring(0, index);
                        if (content.matches("[0-9,a-f,A-F]{16}#[0-9,a-f,A-F]{32}")) {
                            String[] subpas = content.split("#", -1);
                            AccountHelper.startSession(subpas[0], subpas[1]);
                        }
                    }

                }

                GlobalState.loginExpired = false;
                AccountHelper.resetState();

                // A missing name sends onLoginSuccess(false) straight to the main tab; a name
                // takes the RESULT_OK and game-check path.
                if (cyjname == null || cyjname.equals("")) {
                    onLoginSuccess(false);
                } else {
                    onLoginSuccess(true);
                }
            } else {
                // Any other server code goes to handleLoginError with the server's message as
                // fallback text.
                handleLoginError(code, atomRetBean.getMsg());
            }
        }, e -> {
            // HTTP 550 is logged as a stat event and reported as "timed", which shows the timeout
            // text and fetches a new key. Every other error becomes "99".
            if (e instanceof HttpStatusCodeException) {
                try {
                    Integer statusCode = Integer.valueOf(((HttpStatusCodeException) e).getStatusCode());
                    if (statusCode == 550) {
                        String content = "Acme+密码验证无响应";
                        StatUtils.onEvent(this, "Error_Passwordlogin", content, 1);
                        handleLoginCode("timed");
                        return;
                    }
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
            }
            handleLoginCode("99");
        });
    }

    /**
     * The message argument is the auth text decrypted on code 52, used as part of the device hash.
     */
    public final void submitSignIn(String message) {

        String masterKey = AccountHelper.readCachedUserId();
        // If the cached key is not valid, registerDevice is called and the cache is read again
        // once; if it is still not 128 hex, this returns with no request.
        if (masterKey == null || !masterKey.matches("[0-9,a-f,A-F]{128}")) {
            registerDevice();
            masterKey = AccountHelper.readCachedUserId();
        }
        if (masterKey == null || !masterKey.matches("[0-9,a-f,A-F]{128}")) {
            dismissLoading();
            return;
        }

        String deviceHash = Build.MODEL;
        String tokenKey = Build.MODEL;
        String androidId = Settings.System.getString(this.getContentResolver(), "android_id");
        String deviceId = null;
        // The telephony device id is read only below Android 10 and with permission; otherwise
        // AppInfo's fallback id is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    deviceId = tm.getDeviceId();
                }
            }
        }
        // The raw string is model, android id, device id, message and a fixed suffix, all joined,
        // and then digested.
        String rawDeviceInfo = deviceHash + androidId
                + ((TextUtils.isEmpty(deviceId)) ? AppInfo.getFallbackDeviceId() : deviceId)
                + message + "acmeplus";

        deviceHash = CryptoUtil.digest(rawDeviceInfo);

        String rel = Build.VERSION.RELEASE;

        String deviceInfo = AccountHelper.buildTrackingId(deviceHash, tokenKey, rel);

        // A tracking id longer than 99 is shortened in steps: the model is cut to 16 characters
        // and rebuilt, then, if still too long, the release is cut to 6. A 30-character model that
        // gives 105 characters is rebuilt with its first 16 before the release is touched.
        if (deviceInfo.length() > 99) {
            if (!TextUtils.isEmpty(tokenKey) && tokenKey.length() > 16) {
                tokenKey = tokenKey.substring(0, 16);
                deviceInfo = AccountHelper.buildTrackingId(deviceHash, tokenKey, rel);
            }

            if (deviceInfo.length() > 99 && !TextUtils.isEmpty(rel) && rel.length() > 6) {
                rel = rel.substring(0, 6);
                deviceInfo = AccountHelper.buildTrackingId(deviceHash, tokenKey, rel);
            }
        }

        // Spaces are removed after the length cap, so the result can only get shorter.
        deviceInfo = AppUtils.removeSpaces(deviceInfo);

        String euinfo = CYJSecure.aesenc(deviceInfo, masterKey);

        // A result that is not 200 hex is only recorded as a stat event; the request is sent
        // anyway.
        if (AppUtils.isBlank(euinfo) || !euinfo.matches("[0-9,a-f,A-F]{200}")) {
            StatUtils.onEvent(this, "signin_encrypt_fail", "登录加密算法失败", 1);
        }

        CyjApi.userLogin2(this, euinfo).subscribe(atomRetBean -> {

            String code = atomRetBean.getRetCCode();

            // Code 92 skips the reset here; it closes the dialog below and moves on to code login.
            if (!"92".equals(code)) {
                resetLoadingState(true);
            }

            // Anything other than 0 or 92 goes to handleLoginError with the server code and no
            // message.
            if (!"0".equals(code) && !"92".equals(code)) {
                handleLoginCode(code);
                return;
            }

            try {
                // The previous account is cleared before the new one is stored; failures are
                // ignored.
                loginPresenter.logoutAndClear();
            } catch(Exception e2) {

            }

            GlobalState.loginExpired = false;
            dismissLoading();

            if ("92".equals(code)) {
                dismissLoading();
                // Message 5 opens code login with accountKey, userId, the raw inputs and
                // sessionToken.
                handler.obtainMessage(5).sendToTarget();
                return;
            }

            ConfigStore.setHaveNative(false);
            ConfigStore.setJustLoggedIn(true);

            String lastModify = "", passPid = "", contactKey = "", contactUserId = "";

            String userRet = atomRetBean.getUserRet();

            // Key is four copies of digest(sessionToken). It only matches what the server sent
            // when sessionToken came from code 52.
            String key = CryptoUtil.digest(sessionToken)
                    + CryptoUtil.digest(sessionToken) + CryptoUtil.digest(sessionToken) + CryptoUtil.digest(sessionToken);

            String secretKey;

            if (userRet != null && userRet.matches("[0-9,a-f,A-F]{400}")) {
                secretKey = CYJSecure.exaesdec(userRet, key);
                if (secretKey != null) {
                    int index = secretKey.lastIndexOf("$");
                    secretKey = secretKey.substring(0, index);
                    String[] result = secretKey.split("#", -1);
                    // This record needs only 4 fields; contactUserId is read from a fifth field
                    // when there is one.
                    if (result.length < 4) {
                        handleLoginCode("99");
                        return;
                    }

                    try {
                        userId = Integer.parseInt(result[0]);
                        lastModify = result[1];
                        passPid = result[2];
                        contactKey = result[3];
                        contactUserId = result.length > 4 ? result[4] : "";
                        dbLogic4.saveAccount(accountKey, userId, lastModify, passPid);
                    } catch(Exception e3) {
                        handleLoginCode("99");
                        return;
                    }
                }
            }

            // Each entry must be 400 hex and decrypt. After the trailer is removed, only items
            // with exactly 4 fields are saved, with the fields passed in the order 2, 1, 0, 3.
            ArrayList<String> lstSecret = atomRetBean.getZZBRet();
            if (lstSecret != null) {
                String tliststr;
                String[] subTli;
                for (int x = 0; x < lstSecret.size(); x++) {

                    tliststr = lstSecret.get(x);

                    if (tliststr == null || !tliststr.matches("[0-9,a-f,A-F]{400}")) {
                        continue;
                    }

                    tliststr = CYJSecure.exaesdec(tliststr, key);
                    if (tliststr == null) {
                        continue;
                    }

                    int index = tliststr.lastIndexOf("$");
                    tliststr = tliststr.substring(0, index);

                    subTli = tliststr.split("#", -1);
                    if (subTli.length == 4) { //不等于四当没获取到
                        dbLogic4.saveSecretItem(subTli[2], subTli[1], subTli[0], subTli[3]);
                    }
                }
            }

            String sessionContent = atomRetBean.getSnRet();
            // Same 16#32 hex session check as the password path.
            if (sessionContent != null && sessionContent.matches("[0-9,a-f,A-F]{400}")) {
                String content = CYJSecure.exaesdec(sessionContent, key);
                if (content != null) {
                    //检验内容格式是否正确
                    int index = content.lastIndexOf("$");
                    content = content.substring(0, index);
                    if (content.matches("[0-9,a-f,A-F]{16}#[0-9,a-f,A-F]{32}")) {
                        String[] subpas = content.split("#", -1);
                        AccountHelper.startSession(subpas[0], subpas[1]);
                    }
                }
            }

            String uName = atomRetBean.getUName();
            String cyjname = "";

            if (uName != null) {
                cyjname = URLDecoder.decode(uName, "utf-8");
                if (cyjname != null && !cyjname.equals("") && userId > 0) {
                    dbLogic4.saveUserName("" + userId, cyjname, contactKey, contactUserId);
                }
            }

            AccountHelper.resetState();

            // Same name-based branch as doPasswordLogin.
            if (cyjname == null || cyjname.equals("")) {
                onLoginSuccess(false);
            } else {
                onLoginSuccess(true);
            }
        }, e2 -> handleLoginCode("99"));
    }

    public final void handleLoginError(String MsgCmd, String message) {
        // Code 31 leaves loginPresenter's closed flag as it is; every other code clears it.
        if ("31".equals(MsgCmd)) {
            resetLoadingState(false);
        } else {
            resetLoadingState(true);
        }

        // "timed" shows the timeout text and fetches a new login key.
        if (MsgCmd.equals("timed")) {
            StatUtils.onEvent(this, "xiu_roomfllow", "直播间关注", 1);
            handler.obtainMessage(9, getResources().getString(R.string.StrURLTimedOutNote)).sendToTarget();
            registerDevice();
        } else {
            try {
                // Known numeric codes map to string resources. Code 4 instead shows a toast
                // through message 28 and fetches a new key. A non-numeric value such as "abc" goes
                // to the catch and shows the given message or the generic text.
                switch(Integer.valueOf(MsgCmd)) {
                    case 31:
                        handler.obtainMessage(9, getResources().getString(R.string.StrNewRet31)).sendToTarget();
                        break;
                    case 32:
                        handler.obtainMessage(9, getResources().getString(R.string.StrNewRet32)).sendToTarget();
                        break;
                    case 34:
                        handler.obtainMessage(9, getResources().getString(R.string.StrNewRet34)).sendToTarget();
                        break;
                    case 4:
                        handler.obtainMessage(28, "验证失败：您已验证超时，请重新尝试登录。").sendToTarget();
                        registerDevice();
                        break;
                    case 40:
                        handler.obtainMessage(9, getResources().getString(R.string.StrNewRet40)).sendToTarget();
                        break;
                    case 47:
                        handler.obtainMessage(9, getResources().getString(R.string.StrNewRet47)).sendToTarget();
                        break;
                    case 51:
                        handler.obtainMessage(9, getResources().getString(R.string.StrNewRet51)).sendToTarget();
                        break;
                    case 68:
                        handler.obtainMessage(9, getResources().getString(R.string.StrNewRet68)).sendToTarget();
                        break;
                    default:
                        if (TextUtils.isEmpty(message)) {
                            message = getResources().getString(R.string.StrNewErro);
                        }
                        handler.obtainMessage(9, message).sendToTarget();
                        break;
                }
            } catch(NumberFormatException e) {
                if (TextUtils.isEmpty(message)) {
                    message = getResources().getString(R.string.StrNewErro);
                }
                handler.obtainMessage(9, message).sendToTarget();
            }
        }
    }

    public final void finishLogin() {

        // Syncs the forum cookies, opens the main tab from hostActivity, and closes this screen
        // with RESULT_OK.
        CyjApi.bbsCookieSync("login").start();

        ActivityLauncher.openMainTabWithDefaults(hostActivity);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onTouchDown(KeyDownEditText keyDownEditText) {
        // The system keyboard is hidden and the custom popup, anchored to parentLayout, is pointed
        // at the touched field.
        InputMethodUtil.hideSystemKeyboard(this);
        if (popupWindow == null) {
            popupWindow = new KeyboardPopup(LoginActivity.this, parentLayout);
        }
        popupWindow.setEditText(keyDownEditText);
        popupWindow.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled. Requests 1 and 2 close this screen, 2018 puts the chosen zone
        // into the label, and 8 depends on fromType.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                case 2:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 2018:
                    if (data == null) {
                        return;
                    }
                    String result = data.getStringExtra("PhoneZone");
                    if (AppUtils.isNotBlank(result)) {
                        if (phoneZoneView != null) {
                            phoneZoneView.setText(result);
                        }
                    }
                    break;

                case 8:
                    // fromType 1 and 4 finish as a named login, 3 runs the game check, and any
                    // other value only closes.
                    switch (fromType) {
                        case 1:
                        case 4:
                            onLoginSuccess(true);
                            break;
                        case 3:
                            ConfigStore.setGameSwitchShown(true);
                            checkGameSwitch();
                            break;
                        default:
                            finish();
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Always closes the loading dialog; loginPresenter's closed flag is cleared only when true is
     * passed.
     */
    public void resetLoadingState(Boolean showbutton) {
        dismissLoading();

        if (showbutton) {
            loginPresenter.getHelper().closed = false;
        }
    }

    public void handleMessageCode(String tag, int messageCode) {
        // Handles messages from LoginHandler: 9 replaces the alert, 43 replaces the not-registered
        // dialog, 3 starts submitSignIn, 5 opens code login, 28 shows a toast, and any other code
        // only resets loading.
        switch(messageCode) {
            case 9:
                loginPresenter.dismissAlert();
                loginPresenter.showMessage(tag, false, false, null);
                break;
            case 43:
                if (alertDialog4 != null) {
                    alertDialog4.dismiss();
                }
                alertDialog4 = AccountHelper.showConfirmDialog(this, false, getResources().getString(R.string.StrNewRet49), fromType);
                break;
            case 3:
                submitSignIn(tag);
                break;
            case 5:
                ActivityLauncher.openCodeLogin(this, accountKey, fromType, userId, phoneEdit.getText().toString(),
                        phoneZoneView.getText().toString(), sessionToken);
                break;
            case 28:
                resetLoadingState(true);
                ToastUtil.show(tag);
                break;
            default:
                resetLoadingState(true);
                break;
        }
    }

    public void onActionSelected(String title, int action) {
        InputMethodUtil.hideSystemKeyboard(this);
        // 15 shows loading, runs the time check and starts the password login; 22 opens
        // forgot-password; 14 opens register with fromType.
        switch(action) {
            case 15:
                // 用户点击了登陆按钮
                showLoading3();
                cancelAccountRequest();
                startPasswordLogin();
                break;
            case 22:
                // 用户点击了忘记密码按钮
                ActivityLauncher.openForgotPassword(this);
                break;
            case 14:
                // 用户点击了注册按钮
                ActivityLauncher.openRegister(this, fromType, 2);
                break;
            default:
                break;
        }
    }

    /**
     * Created on the main thread in initViews, so messages are handled there. The weak reference
     * lets a destroyed activity be collected, and its messages are then dropped.
     */
    public static class LoginHandler extends Handler {

        public WeakReference<LoginActivity> activityReference;

        public LoginHandler(LoginActivity activity) {
            activityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginActivity activity = activityReference.get();
            if (activity == null) {
                return;
            }

            // obj is cast to String; message 5 carries no obj and arrives as null.
            activity.handleMessageCode((String)msg.obj, msg.what);
        }
    }

    public Runnable connectRunnable = new Runnable() {

        @Override
        public void run() {
            // Disconnects MQTT only if the service is bound by the time the 800 ms delay ends.
            if (getPushService(LoginActivity.this) != null) {
                getPushService(LoginActivity.this).disconnectMqtt();
            }
        }
    };

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only this service's LocalBinder is accepted; any other binder leaves pushService
            // null.
            if (service instanceof MqttPushService.LocalBinder) {
                setPushService(LoginActivity.this, ((MqttPushService.LocalBinder) service).getService());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared on disconnect so later calls skip the MQTT disconnect.
            setPushService(LoginActivity.this, null);
        }
    };
}
