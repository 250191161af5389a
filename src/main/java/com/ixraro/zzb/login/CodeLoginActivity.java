/*
 * Drives the phone-number login screen, where the user receives a one-time code by SMS or voice
 * call, types it in and is logged in. Button clicks check input with checkInput, then call
 * requestSmsCode or submitCodeLogin; both read the cached login key and, if it is missing or
 * malformed, call fetchLoginKey first. Network callbacks post numbered messages to MessageHandler,
 * and handleMessageCode updates the UI on the main thread: countdowns, captcha dialog and error
 * alerts. On success, onLoginSuccess stores account data, starts the chat and push services and
 * moves on to the game picker or MainTabActivity. Fields such as countdown, verifyCodeKey2 and
 * verifyCodeImage2 hold state across these callbacks.
 */
package com.ixraro.zzb.login;

import android.Manifest;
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
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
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
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.asmack.service.XmppChatService;
import com.ixraro.basemodule.exception.ResponseException;
import com.ixraro.entity.AtomRetBean;
import com.ixraro.entity.event.comm.GameInfoEvent;
import com.ixraro.mqtt.MqttPushService;
import com.ixraro.sharefunc.DBLogic;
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
import unnamed.AppInfo;
import unnamed.AppUtils;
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
import unnamed.StatUtils;
import unnamed.ToastUtil;
import unnamed.UpdatePrefs;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Screen that handles verification-code login, and also the device-bound login in login(), for a
 * phone number passed in through the launching intent.
 */
public class CodeLoginActivity extends BaseActivity implements View.OnClickListener {
    public String phone;
    public String encodePhone;
    public Button btPhoneCode;
    public EditText etCode;
    public TextView tvPhone;
    /**
     * Image captcha dialog; it is created lazily on the first captcha request and reused after
     * that.
     */
    public CaptchaDialog dialog2;
    public TextView voiceCodeTv;
    /**
     * Seconds left before another code can be requested. The SMS countdown (message 7) and the
     * voice countdown (message 90) both read and decrement it.
     */
    public int countdown;
    public Button helpButton4;
    public DBLogic dbLogic2;
    public String starPhone;
    public DialogHelper loginHelper;
    public String phoneZone;
    /**
     * Replaced in handleIntent by the intent's "FROM" extra, which becomes 0 when the extra is
     * absent. It chooses where onLoginSuccess and onActivityResult send the user.
     */
    public int fromType = 4;
    public Dialog mLoadingDialog5;
    /**
     * Holds the text typed into etCode, as captured by checkInput(2); submitCodeLogin sends this
     * value.
     */
    public String verifyCode = "";
    /**
     * Session string from the intent. Four concatenated digests of it form the key that decrypts
     * the login response fields.
     */
    public String idSession = "";
    public AlertDialog alertDialog2;
    /**
     * Account id. It comes from the intent or is set by login(), and fetchUserInfo queries the
     * server only when it is positive.
     */
    public long cyjId = -1;
    /**
     * Moves network callback results onto the main thread. It holds the activity only weakly, so
     * delayed countdown messages do not keep a destroyed activity alive.
     */
    public static class MessageHandler extends Handler {

        public WeakReference<CodeLoginActivity> wActivity;

        public MessageHandler(CodeLoginActivity activity) {
            wActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the activity has been collected, the message is dropped.
            CodeLoginActivity activity = wActivity.get();
            if (activity == null)
                return;
            // Messages sent without an obj, such as 7 and 93, arrive here as null.
            String message = (String) msg.obj;
            activity.handleMessageCode(message, msg.what);
        }
    }

    public CodeLoginActivity.MessageHandler handler;
    /**
     * Send type from the last verification-code response; it is reused when the captcha dialog
     * resubmits the request.
     */
    public String sendType2;
    public String verifyCodeKey2;
    public String verifyCodeImage2;
    /**
     * Copied from a failed code request. A value of 1 makes message 91 show the image captcha
     * dialog; any other value only shows a toast.
     */
    public int needVerifyCode;
    public String fullPhone;
    public boolean autoLogin;

    public MqttPushService pushService;
    /**
     * Disconnects MQTT if the push service is bound. initHandler schedules it 800 ms after start
     * when there is no valid login, or when fromType is 1.
     */
    public Runnable pushStopTask = new Runnable() {
        @Override
        public void run() {
            stopPush();
        }

        private void stopPush() {
            if (pushService != null) {
                pushService.disconnectMqtt();
            }
        }
    };
    /**
     * Keeps pushService pointing at the bound MqttPushService instance, or null after it
     * disconnects.
     */
    public ServiceConnection pushConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            pushService = ((MqttPushService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            pushService = null;
        }
    };

    @Override
    public void dismissLoading() {
        if (mLoadingDialog5 != null) {
            mLoadingDialog5.dismiss();
            mLoadingDialog5.cancel();
        }
    }

    @Override
    public void showLoading3() {
        // Closes the previous dialog first, so that mLoadingDialog5 only ever refers to the dialog
        // on screen.
        this.dismissLoading();
        mLoadingDialog5 = loadingHelper.createLoadingDialog(this, "数据加载中……");
        mLoadingDialog5.show();
    }

    /**
     * Starts CyjApi.checkTimeSynced and discards its result. It runs right before each code or
     * login request.
     */
    public final void cancelRequests() {
        CyjApi.checkTimeSynced(this).subscribe();
    }

    /**
     * Encrypts the mdKey, a "#" and the typed code with the 128-character login key, then sends it
     * as a certificate-code request. On success it decodes the user, account and serial fields
     * from the response, stores them and calls onLoginSuccess; on failure it routes a code to
     * handleLoginError.
     */
    public final void submitCodeLogin() {
        String key = AccountHelper.readCachedUserId();
        // If the cached key is absent or fails the 128-character pattern, a new one is requested
        // before the cache is read again.
        if (key == null || !key.matches("[0-9,a-f,A-F]{128}")){
            fetchLoginKey();
            key = AccountHelper.readCachedUserId();
        }
        if (key != null && key.matches("[0-9,a-f,A-F]{128}")) {
                // The plaintext has the form mdKey#code, for example "<mdKey>#12ab3C" after the
                // user types 12ab3C.
                String str = ConfigStore.getMdKey() + "#" + verifyCode;
                String str2 = CYJSecure.exaesenc(str, key);
                CyjApi.requestCerCode(this, str2, 3, "1").subscribe(response -> {
                    if (response.isSuccess()) {

                        GlobalState.isLoggedOut = false;
                        dismissLoading();
                        try {
                            // Clears the previous account state before the new login data is
                            // saved; any failure there is ignored.
                            loginHelper.logoutAndClear();
                        } catch (Exception ignored) {
                        }
                        ConfigStore.setHaveNative(false);
                        ConfigStore.setAcLogin(true);
                        String value = response.getUserRet();
                        // The decryption key is the digest of idSession repeated four times.
                        String str5 = CryptoUtil.digest(idSession) + CryptoUtil.digest(idSession) + CryptoUtil.digest(
                                idSession) + CryptoUtil.digest(idSession);
                        String uData = null;
                        String uName = null;
                        int uId = -1;

                        // Only a 400-character value is decrypted. Anything else leaves uId at -1,
                        // so saveCyjUser is skipped further down.
                        if (value != null && value.matches("[0-9,a-f,A-F]{400}")) {
                            String str3;
                            if ((str3 = CYJSecure.exaesdec(value, str5)) != null) {
                                // Everything from the last "$" onward is cut off before the fields
                                // are split.
                                str3 = str3.substring(0, str3.lastIndexOf("$"));
                                // The -1 limit keeps trailing empty fields, so "5#name#no#u#"
                                // gives five entries. Index 0 is the user id, 1 the certificate
                                // name, 2 the certificate number, 3 the user name and 4 optional
                                // extra data.
                                String[] resultArray = str3.split("#", -1);
                                if (resultArray.length < 4) {
                                    handleLoginError("99",null,null);
                                    return;
                                }
                                try {
                                    uId = Integer.parseInt(resultArray[0]);
                                    uData = resultArray.length > 4 ? resultArray[4] : null;
                                    uName = resultArray[3];
                                    String certName = resultArray[1];
                                    String certNo = resultArray[2];
                                    // Saves the masked phone together with the decoded certificate
                                    // data. A parse failure above aborts the login with code 99.
                                    dbLogic2.insertCyjUser(starPhone, uId, certName, certNo);
                                } catch (Exception e) {
                                    handleLoginError("99",null,null);
                                    return;
                                }
                            }
                        }
                        ArrayList<String> zzbRet = response.getZZBRet();
                        if (zzbRet != null) {
                            for (int j = 0; j < zzbRet.size(); j++) {
                                String zzbStr = zzbRet.get(j);
                                // Each 400-character account record is decrypted the same way, and
                                // only records with exactly four fields are saved.
                                if (zzbStr != null && zzbStr.matches("[0-9,a-f,A-F]{400}")) {
                                    String value2 = CYJSecure.exaesdec(zzbStr, str5);
                                    if (value2 != null) {
                                        String[] resultArray = value2.substring(0, value2.lastIndexOf("$")).split("#", -1);
                                        if (resultArray.length == 4) {
                                            // The first three fields are passed in reverse order,
                                            // so a record a#b#c#d is saved as (c, b, a, d).
                                            dbLogic2.saveAccount(resultArray[2],
                                                    resultArray[1],
                                                    resultArray[0],
                                                    resultArray[3]);
                                        }

                                    }
                                }
                            }
                        }
                        String sn = response.getSnRet();
                        if (sn != null && sn.matches("[0-9,a-f,A-F]{400}")) {
                            String val = CYJSecure.exaesdec(sn, str5);
                            if (val != null) {
                                String sn2 = val.substring(0, val.lastIndexOf("$"));
                                // Starts a session only if the decrypted value is 16 characters,
                                // "#", then 32 characters from the pattern's character class.
                                if (sn2.matches("[0-9,a-f,A-F]{16}#[0-9,a-f,A-F]{32}")) {
                                    String[] sku = sn2.split("#", -1);
                                    AccountHelper.startSession(sku[0], sku[1]);
                                }
                            }
                        }
                        String userName = "";
                        String name = response.getUName();
                        if (name != null) {
                            // The name arrives URL-encoded; for example "%E5%BC%A0" decodes to a
                            // single UTF-8 character.
                            name = URLDecoder.decode(name, "utf-8");
                            if (name != null && !name.equals("")) {
                                userName = name;
                                if (uId > 0) {
                                    dbLogic2.saveCyjUser(uId + "", name, uName, uData);
                                }
                            }
                        }
                        AccountHelper.resetState();
                        // A non-empty display name calls onLoginSuccess(true), which goes through
                        // the game-info lookup. Without one, onLoginSuccess(false) opens the main
                        // tab directly.
                        if (userName != null && !userName.equals("")) {
                            onLoginSuccess(true);
                        } else {
                            onLoginSuccess(false);
                        }
                    } else handleLoginError(response.getRetCCode(),null,null);
                }, error -> {
                    if (error instanceof HttpStatusCodeException) {
                        try {
                            // An HTTP status of 550 is reported as "timed", so the user sees the
                            // timeout note and a fresh login key is requested. Every other failure
                            // becomes code 99.
                            int var = Integer.valueOf(((HttpStatusCodeException) error).getStatusCode());
                            if (550 == var) {
                                StatUtils.onEvent(CodeLoginActivity.this, "Error_Passwordlogin",
                                        "星途汇密码验证无响应", 1);
                                handleLoginError("timed",null,null);
                                return;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    handleLoginError("99",null,null);
                });
                return;
        }
        // Reached only when no usable key exists, even after the refetch; the loading dialog is
        // just closed.
        dismissLoading();
    }

    /**
     * Binds the views and click listeners, styles the voice-code link and shows the masked phone
     * from the intent. It therefore has to run after handleIntent.
     */
    public final void initViews() {
        ImageView backBtn = findViewById(R.id.bt_backbtn);
        backBtn.setOnClickListener(this::onClick);
        btPhoneCode = findViewById(R.id.bt_phoneCode);
        btPhoneCode.setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.tv_titleName);
        etCode = findViewById(R.id.et_code);
        tvPhone = findViewById(R.id.tv_phone);
        tvPhone.setVisibility(View.VISIBLE);
        helpButton4 = findViewById(R.id.bt_helpbtn_new);
        helpButton4.setOnClickListener(this);
        helpButton4.setVisibility(View.VISIBLE);
        voiceCodeTv = findViewById(R.id.voice_code_tv);
        // Colours and links the voice-code text from character 10 to the end; see
        // setClickableText.
        setClickableText(this, R.color.color_3390e9, voiceCodeTv);
        helpButton4.setText("确定");
        if (loginHelper == null) {
            loginHelper = new DialogHelper(this);
        }
        if (this.dbLogic2 == null) {
            this.dbLogic2 = new DBLogic(this);
        }
        tvPhone.setText("手机号：" + this.starPhone);
        if (tvTitle != null) {
            tvTitle.setText("登录");
        }
    }

    /**
     * Must run before any network callback, because every callback posts through handler.
     */
    public final void initHandler() {
        handler = new CodeLoginActivity.MessageHandler(this);
        // autoLogin records whether a login was already valid when the screen opened.
        autoLogin = ConfigStore.isLoginValid();
        if (!autoLogin || fromType == 1) {
            handler.postDelayed(pushStopTask, 800L);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_backbtn:
                InputMethodUtil.closeSoftInput(CodeLoginActivity.this);
                finish();
                break;
            case R.id.bt_phoneCode:
                // Requests a code only when the network helper reports a connection. checkInput(3)
                // first builds fullPhone, encodePhone and starPhone.
                boolean networkConnected = loginHelper.getNetworkHelper().isConnected();
                if (!networkConnected) {
                    ToastUtil.show(getResources().getString(R.string.NoteNetwork));
                } else {
                    if (checkInput(3)) {
                        InputMethodUtil.hideSoftInput(CodeLoginActivity.this);
                        showLoading3();
                        cancelRequests();
                        // Null arguments request a plain SMS code with no captcha answer.
                        requestSmsCode(null, null, null);
                    }
                }
                break;
            case R.id.bt_helpbtn_new:
                // 手机验证码登录按钮
                if (checkInput(2)) {
                    InputMethodUtil2.hideSoftInput(etCode);
                    InputMethodUtil.hideSoftInput(CodeLoginActivity.this);
                    showLoading3();
                    cancelRequests();
                    submitCodeLogin();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These base-class fields are set before super.onCreate, so they are already in place when
        // it runs.
        pageName = "验证码登录";
        layoutResId = R.layout.activity_code_login;
        requireLogin = false;
        super.onCreate(savedInstanceState);
        // The intent is read before the views are built, because initViews shows starPhone.
        handleIntent(getIntent());
        initViews();
        initHandler();
    }

    @Override
    public void onDestroy() {
        if (dbLogic2 != null) {
            dbLogic2.close();
            dbLogic2 = null;
        }

        this.dismissLoading();

        // Passing true also resets the network helper.
        handleSessionResult(true);

        try {
            // unbindService throws if the connection was never bound, so the exception is caught
            // and only printed.
            unbindService(pushConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (handler != null) {
            // Removes a pending MQTT stop task so that it cannot run after destruction.
            handler.removeCallbacks(pushStopTask);
        }
        if (dialog2 != null) {
            dialog2.dismiss();
            dialog2.cancel();
        }
        if (alertDialog2 != null) {
            alertDialog2.dismiss();
            alertDialog2.cancel();
            alertDialog2 = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Dismisses the base class's loading dialog, which is separate from mLoadingDialog5.
        if (this.loadingHelper != null) {
            this.loadingHelper.dismissLoading();
        }
        super.onPause();
    }

    /**
     * Validates input for one action and returns true only if it may go ahead. Case 2 checks the
     * typed code, case 3 checks and encodes the phone number, and any other value returns false.
     */
    public final boolean checkInput(int position) {
        boolean checkResult = false;
        switch (position) {
            case 2:
                verifyCode = etCode.getText().toString();
                if (verifyCode == null || "".equals(verifyCode)) {
                    ToastUtil.show("哦？还没输入验证码呢！");
                } else {
                    // Exactly six letters or digits are accepted, for example "12ab3C"; "12345"
                    // shows an error dialog instead.
                    if (!verifyCode.matches("[0-9A-Za-z]{6}")) {
                        loginHelper.showMessage("验证码输入有误", false,false,null);
                    }else {
                        checkResult = true;
                    }
                }
                break;
            case 3:
                if (AppUtils.isBlank(phone)) {
                    ToastUtil.show("哦？还没输入手机号呢！");
                    return false;
                }
                fullPhone = phone;
                try {
                    // phoneZone carries the country code in parentheses. For "UK(44)" the
                    // substring between "(" and the final character is "44", so fullPhone becomes
                    // "44-" plus the phone; "(86)" leaves it unchanged. Any exception keeps
                    // fullPhone equal to phone.
                    int index = phoneZone.indexOf("(");
                    if (index > -1) {
                        String countryCode = phoneZone.substring(index + 1, phoneZone.length() - 1);
                        if (!"86".equals(countryCode)) {
                            fullPhone = countryCode + "-" + fullPhone;
                        }
                    }
                } catch (Exception e) {
                }
                try {
                    byte[] encodeByte;
                    // Base64.DEFAULT ends its output with a line break, and encodePhone keeps it.
                    encodeByte = Base64.encode(fullPhone.getBytes("UTF-8"), Base64.DEFAULT);
                    encodePhone = new String(encodeByte, "UTF-8");
                    if (AppUtils.isBlank(encodePhone)) {
                        return false;
                    }
                    // starPhone is the masked form that initViews shows and that is stored with
                    // the user record.
                    this.starPhone = ZZBUtil.maskEmail(fullPhone);
                } catch (UnsupportedEncodingException e) {
                    return false;
                }
                checkResult = true;
                break;
            default:
                break;
        }
        return checkResult;
    }

    /**
     * 调用登录接口
     */
    public final void login(String code) {
        // Same key handling as submitCodeLogin, but the request is a device-bound login: a digest
        // of model, Android ID, device id and the given code is wrapped into a tracking string and
        // encrypted. The user's phone code is not sent here.
        String key = AccountHelper.readCachedUserId();
        if (key == null || !key.matches("[0-9,a-f,A-F]{128}")){
            fetchLoginKey();
            key = AccountHelper.readCachedUserId();
        }
        if (key != null && key.matches("[0-9,a-f,A-F]{128}")) {
                String model = android.os.Build.MODEL; // 手机型号
                String androId = Settings.System.getString(
                        this.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                String imei = null;
                // The IMEI is read only below Android Q and only with READ_PHONE_STATE granted. In
                // every other case AppInfo.getDeviceId supplies the value.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                        ContextCompat.checkSelfPermission(this,Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    final TelephonyManager manager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                    if (manager != null) {
                        imei = manager.getDeviceId();
                    }
                }
                if (TextUtils.isEmpty(imei)){
                    imei = AppInfo.getDeviceId();
                }
                String smk = CryptoUtil.digest(model + androId +
                        imei +
                        code + "xingtuhui");
                String release = Build.VERSION.RELEASE;
                String str = AccountHelper.buildTrackingId(smk,model, release);
                // Keeps the tracking string within 99 characters. A model longer than 16
                // characters is cut to 16 first; if the string is still too long, a release longer
                // than 6 characters is cut to 6. For example, a 20-character model drops 4
                // characters.
                if (str.length() > 99){
                    if (!TextUtils.isEmpty(model) && model.length() > 16){
                        model = model.substring(0,16);
                        str = AccountHelper.buildTrackingId(smk,model, release);
                    }
                    if (str.length() > 99){
                        if (!TextUtils.isEmpty(release) && release.length() > 6){
                            release = release.substring(0,6);
                            str = AccountHelper.buildTrackingId(smk,model, release);
                        }
                    }
                }
                String encryLoginKey = CYJSecure.aesenc(AppUtils.removeSpaces(str), key);
                // A result that is not 200 characters is only logged as an event, and the request
                // is still sent.
                if (AppUtils.isBlank(encryLoginKey) || !encryLoginKey.matches("[0-9,a-f,A-F]{200}")){
                    StatUtils.onEvent(CodeLoginActivity.this,
                            "signin_encrypt_fail","登录加密算法失败",1);
                }
                CyjApi.userLogin2(this,encryLoginKey).subscribe(response -> {
                    String tag = response.getRetCCode();
                    // For any tag other than "92" the session result is handled and the network
                    // helper reset, before the tag is checked.
                    if (!"92".equals(tag)) {
                        handleSessionResult(true);
                    }
                    if ("0".equals(tag) || "92".equals(tag)) {
                            try {
                                loginHelper.logoutAndClear();
                            } catch (Exception ignore) {
                            }
                            GlobalState.isLoggedOut = false;
                            dismissLoading();
                            // Tag "92" stops after clearing the old account and posts message 5,
                            // without storing any login data.
                            if ("92".equals(tag)) {
                                dismissLoading();
                                handler.obtainMessage(5).sendToTarget();
                                return;
                            }

                            ConfigStore.setHaveNative(false);
                            ConfigStore.setAcLogin(true);
                            String value1 = response.getUserRet();
                            String str5 = CryptoUtil.digest(idSession) + CryptoUtil.digest(idSession) + CryptoUtil.digest(
                                    idSession) + CryptoUtil.digest(idSession);
                            String uData = null;
                            String uName = null;

                            if (value1 != null && value1.matches("[0-9,a-f,A-F]{400}")) {
                                String str3;
                                if ((str3 = CYJSecure.exaesdec(value1, str5)) != null) {
                                    str3 = str3.substring(0, str3.lastIndexOf("$"));
                                    String[] resultArray = str3.split("#", -1);
                                    if (resultArray.length < 4) {
                                        handleLoginError("99", null, null);
                                        return;
                                    }
                                    try {
                                        int uId = Integer.parseInt(resultArray[0]);
                                        // Unlike submitCodeLogin, the decoded id is stored in
                                        // cyjId, so fetchUserInfo and saveCyjUser use it.
                                        cyjId = uId;
                                        uData = resultArray.length > 4 ? resultArray[4] : null;
                                        uName = resultArray[3];
                                        String certName = resultArray[1];
                                        String certNo = resultArray[2];
                                        dbLogic2.insertCyjUser(starPhone, uId, certName, certNo);
                                    } catch (Exception e) {
                                        handleLoginError("99", null, null);
                                        return;
                                    }
                                }
                            }

                            ArrayList<String> zzbRet = response.getZZBRet();
                            if (zzbRet != null) {
                                for (int j = 0; j < zzbRet.size(); j++) {
                                    String zzbStr = zzbRet.get(j);
                                    if (zzbStr != null && zzbStr.matches("[0-9,a-f,A-F]{400}")) {
                                        String value2;
                                        if ((value2 = CYJSecure.exaesdec(zzbStr, str5)) != null) {
                                            String[] resultArray = value2.substring(0, value2.lastIndexOf("$")).split(
                                                    "#", -1);
                                            if (resultArray.length == 4) {
                                                dbLogic2.saveAccount(resultArray[2],
                                                        resultArray[1],
                                                        resultArray[0],
                                                        resultArray[3]);
                                            }

                                        }
                                    }
                                }
                            }
                            String value3 = response.getSnRet();
                            if (value3 != null && value3.matches("[0-9,a-f,A-F]{400}")) {
                                String value5 = CYJSecure.exaesdec(value3, str5);
                                if (value5 != null) {
                                    String value4 = value5.substring(0, value5.lastIndexOf("$"));
                                    if (value4.matches("[0-9,a-f,A-F]{16}#[0-9,a-f,A-F]{32}")) {
                                        String[] sku = value4.split("#", -1);
                                        AccountHelper.startSession(sku[0], sku[1]);
                                    }
                                }
                            }
                            String userName = "";
                            String name = response.getUName();
                            if (name != null) {
                                name = URLDecoder.decode(name, "utf-8");
                                if (name != null && !name.equals("")) {
                                    userName = name;
                                    if (cyjId > 0)
                                        dbLogic2.saveCyjUser(cyjId + "", name, uName, uData);
                                }
                            }
                            AccountHelper.resetState();
                            if (userName != null && !userName.equals("")) {
                                onLoginSuccess(true);
                            } else {
                                onLoginSuccess(false);
                            }
                        } else {
                            handleLoginError(tag,null, null);
                        }
                }, error -> {
                    handleLoginError("99",null,null);
                });
                return;
        }
        dismissLoading();
    }

    /**
     * Each tick shows the remaining seconds, decrements countdown and reposts message 7 one second
     * later. Starting from 60, the button shows 60 down to 1; at 0 it is clickable again and the
     * voice link is re-enabled.
     */
    public final void updateSendButton() {
        if (countdown > 0) {
            btPhoneCode.setText(countdown + "秒后可重新获取");
            countdown--;
            handler.sendEmptyMessageDelayed(7, 1000);
        } else if (countdown == 0) {
            btPhoneCode.setBackgroundResource(R.drawable.button_selector_white_border_blue);
            btPhoneCode.setClickable(true);
            btPhoneCode.setText("获取验证码");
            btPhoneCode.setTextColor(getResources().getColor(R.color.phoneSendCode));
            voiceCodeTv.setEnabled(true);
            setClickableText(this, R.color.color_3390e9, voiceCodeTv);
        }
    }

    /**
     * Marks the login as valid, saves the current user and starts status sync, chat, push and
     * user-info loading. After that, a true argument goes through fetchGameInfo and false opens
     * the main tab.
     */
    public final void onLoginSuccess(boolean downloadResource) {
        // 登录成功
        ConfigStore.setLoginValid(true);
        UpdatePrefs.setIfOpen("1");
        ZZBUtil.saveCurrentUser(this);
        syncLoginStatus();
        XmppChatService.requestStart();
        MqttPushService.startMqttService();
        fetchUserInfo();
        if (downloadResource) {
            setResult(RESULT_OK);
            // When fromType is 2, only the OK result is set and the screen stays open.
            if (fromType != 2) {
                ConfigStore.setFromLogin(true);
                fetchGameInfo();// memorise the gameInfo
            }
        } else {
            setResult(RESULT_OK);
            goMainTab();
        }
    }

    /**
     * Always closes the loading dialog. Passing false skips the network helper reset, which
     * handleLoginError uses for code 31.
     */
    public void handleSessionResult(Boolean serviceAlive) {
        dismissLoading();
        if (serviceAlive) {
            loginHelper.getNetworkHelper().reset();
        }
    }

    public final void goMainTab() {
        // Starts the forum cookie sync without waiting for it, then opens the main tab with four
        // flags and closes this screen.
        CyjApi.bbsCookieSync("login").subscribe();
        Intent mainTab = new Intent(CodeLoginActivity.this, MainTabActivity.class);
        mainTab.putExtra(getResources().getString(R.string.StrExtKeyFActive), true);
        mainTab.putExtra(getResources().getString(R.string.StrExtKeyABSUC), true);
        mainTab.putExtra(getResources().getString(R.string.StrExtKeySet), false);
        mainTab.putExtra(getResources().getString(R.string.ExtraNotify), true);
        startActivity(mainTab);
        finish();
    }

    /**
     * Loads the user's saved game. A game id above 0 is stored and the main tab opens; a missing
     * or invalid answer opens GameSwitchActivity, and a network error falls back to game id 1.
     */
    public final void fetchGameInfo() {
        CyjApi.getGameOpt(this, CYSecurity_Application.getAppInstance().getCyjUser().getCyjId())
                .subscribe(gameGameInfoResp -> {
                    if (gameGameInfoResp.isSuccess()) {
                        Object data = gameGameInfoResp.getData();
                        if (data != null) {
                            // The data object is turned back into text with String.valueOf and
                            // then parsed by Gson as GameInfoEvent.
                            GameInfoEvent gameInfo = new Gson().fromJson(String.valueOf(data), GameInfoEvent.class);
                            if (gameInfo != null && gameInfo.getGameId() > 0) {
                                GameSettings.setGameId(gameInfo.getGameId());
                                GameSettings.saveGameInfo(gameInfo);
                                goMainTab();
                                return;
                            }
                        }
                    }
                    startActivity(new Intent(CodeLoginActivity.this, GameSwitchActivity.class));
                    finish();
                }, error -> {
                    GameSettings.setGameId(1);
                    goMainTab();
                });
    }

    /**
     * Asks the server to send a code to encodePhone, encrypted together with "#3" under the login
     * key. A null or empty sendType means SMS and "1" means voice call; verifyCodeKey and
     * verifyCode carry a captcha answer when one was requested.
     */
    public final void requestSmsCode(String sendType, String verifyCodeKey, String verifyCode) {
        String key = AccountHelper.readCachedUserId();
        if (key == null || !key.matches("[0-9,a-f,A-F]{128}")){
            fetchLoginKey();
            key = AccountHelper.readCachedUserId();
        }
        if (key != null && key.matches("[0-9,a-f,A-F]{128}")) {
            String str = CYJSecure.aesenc(encodePhone + "#3", key);
            CyjApi.requestVerifyCode(this, str, sendType, verifyCodeKey, verifyCode)
                    .subscribe(verificationCodeBean -> {
                        dismissLoading();
                        final int code = verificationCodeBean.getCode();
                        int result = verificationCodeBean.getResult();
                        String message = verificationCodeBean.getErrMsg();
                        // Stores the server's send type, so that a later captcha submission
                        // repeats the same kind of request.
                        sendType2 = verificationCodeBean.getSendType();
                        // A positive code is a server message, shown as a toast or as the generic
                        // error text when the message is empty.
                        if (code > 0) {
                            String msg = verificationCodeBean.getMsg();
                            if (TextUtils.isEmpty(msg)) {
                                msg = getResources().getString(R.string.StrNewErro);
                            }
                            handler.obtainMessage(28, msg).sendToTarget();
                        } else if (result == 0 && TextUtils.isEmpty(sendType)) {
                            countdown = 60;
                            handler.obtainMessage(7).sendToTarget();
                        } else if (result == 0 && sendType.equals("1")) {
                            countdown = 60;
                            handler.obtainMessage(90).sendToTarget();
                        } else {
                            // Other results go to handleLoginError together with the response
                            // bean, so that captcha data can reach the default branch.
                            handleLoginError(String.valueOf(result),verificationCodeBean, message);
                        }
                    }, error -> {
                        if (error instanceof HttpStatusCodeException) {
                            try {
                                int var = Integer.valueOf(((HttpStatusCodeException) error).getStatusCode());
                                if (550 == var) {
                                    StatUtils.onEvent(CodeLoginActivity.this, "Error_loginmessage", "星途汇请求短信码无响应", 1);
                                    handleLoginError("timed",null,null);
                                    return;
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        // A ResponseException passes its own error code on; anything else is
                        // reported as 99.
                        if (error instanceof ResponseException) {
                            handleLoginError(((ResponseException) error).getErrorCode(),null,null);
                            return;
                        }
                        handleLoginError("99",null,null);
                    });
            return;
        }
        dismissLoading();
    }

    /**
     * Maps an error tag to a message for the user. "timed" and code 4 also request a new login
     * key, and unlisted numeric codes open the captcha flow when a response bean is given. A tag
     * that is not a number shows the generic error.
     */
    public final void handleLoginError(String tag, VerificationCodeBean data, String msg) {
        if ("31".equals(tag)) {
            handleSessionResult(false);
        } else {
            handleSessionResult(true);
        }
        if (tag.equals("timed")) {
            StatUtils.onEvent(this,
                    "xiu_roomfllow",
                    "直播间关注",
                    1);
            handler.obtainMessage(9, getResources().getString(R.string.StrURLTimedOutNote)).sendToTarget();
            fetchLoginKey();
            return;
        }
        try {
            // For example, tag "40" shows the StrNewRet40 alert through message 9, while "abc"
            // throws NumberFormatException and shows StrNewErro.
            switch (Integer.valueOf(tag)) {
                case 4:
                    handler.obtainMessage(28, "验证失败：您已验证超时，请重新尝试登录。").sendToTarget();
                    fetchLoginKey();
                    return;
                case 31:
                    handler.obtainMessage(9, getResources().getString(R.string.StrNewRet31)).sendToTarget();
                    break;
                case 32:
                    handler.obtainMessage(9, getResources().getString(R.string.StrNewRet32)).sendToTarget();
                    break;
                case 34:
                    handler.obtainMessage(9, getResources().getString(R.string.StrNewRet34)).sendToTarget();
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
                case 999:
                    // Code 999 shows the server's own message, or the generic text when the
                    // message is empty.
                    msg = TextUtils.isEmpty(msg) ? getResources().getString(R.string.StrNewErro) : msg;
                    handler.obtainMessage(9, msg).sendToTarget();
                    break;
                default:
                    if (data != null) {
                        // Keeps the captcha state for message 91 and for the dialog's later
                        // resubmission.
                        needVerifyCode = data.getIsVerifyCode();
                        verifyCodeKey2 = data.getVerifyCodeKey();
                        verifyCodeImage2 = data.getVerifyCodeImage();
                        handler.obtainMessage(91, data.getVerifyCodeMsg()).sendToTarget();
                    } else {
                        handler.obtainMessage(9, getResources().getString(R.string.StrNewErro)).sendToTarget();
                    }
                    break;
            }
        } catch (NumberFormatException e) {
            handler.obtainMessage(9, getResources().getString(R.string.StrNewErro)).sendToTarget();
        }
    }

    /**
     * Runs on the main thread for each message posted to handler. what selects the action, and msg
     * is the optional text attached to the message.
     */
    public void handleMessageCode(String msg, int what) {
        switch (what) {
            case 7:
                if (dialog2 != null) {// 清除校验码弹窗
                    dialog2.dismiss();
                }
                // The inputs are locked only on the first tick, while countdown is still 60; later
                // ticks just update the label.
                if (countdown == 60) {
                    etCode.requestFocus();// 获取焦点
                    InputMethodUtil2.showSoftInput(etCode);
                    ToastUtil.show("验证码已发送，请注意查收");
                    btPhoneCode.setClickable(false);
                    btPhoneCode.setBackgroundResource(R.drawable.button_selector_gray);
                    btPhoneCode.setTextColor(getResources().getColor(R.color.white));
                    voiceCodeTv.setEnabled(false);
                    setClickableText(this, R.color.new_color_gray_note, voiceCodeTv);
                }
                updateSendButton();
                break;
            case 3:
                login(msg);
                break;
            case 91:
                // The dialog is reused, and its image and listener are refreshed, each time the
                // server asks for a captcha.
                if (needVerifyCode == 1) {
                    if (dialog2 == null) {
                        dialog2 = new CaptchaDialog(this, verifyCodeImage2);
                    }
                    dialog2.setImage(verifyCodeImage2);
                    dialog2.setOnClickListener(new CaptchaDialog.CaptchaListener() {
                        @Override
                        public void onSubmit(String verifyCode) {
                            boolean networkConnected = loginHelper.getNetworkHelper().isConnected();
                            if (!networkConnected) {
                                ToastUtil.show(getResources().getString(R.string.NoteNetwork));
                            } else {
                                // checkInput(3) rebuilds encodePhone before the captcha answer is
                                // resent with the stored send type and key.
                                boolean canRequest = checkInput(3);
                                if (!TextUtils.isEmpty(verifyCode) && canRequest) {
                                    InputMethodUtil.hideSoftInput(CodeLoginActivity.this);
                                    showLoading3();
                                    cancelRequests();
                                    requestSmsCode(sendType2, verifyCodeKey2, verifyCode);
                                }
                            }
                        }

                        @Override
                        public void onRefreshClick() {
                            boolean networkConnected = loginHelper.getNetworkHelper().isConnected();
                            if (!networkConnected) {
                                ToastUtil.show(getResources().getString(R.string.NoteNetwork));
                            } else if (checkInput(3)) {
                                // Asks for a new captcha image for fullPhone; the result comes
                                // back as message 93 or 92.
                                fetchVerifyCodeImage();
                            }
                        }
                    });
                    if (!dialog2.isShowing()) {
                        dialog2.show();
                    }
                    ToastUtil.show(msg);
                } else {
                    ToastUtil.show(msg);
                }
                break;
            case 93:
                // Message 93 swaps in the image that fetchVerifyCodeImage just stored.
                if ((dialog2 != null) && !TextUtils.isEmpty(verifyCodeImage2)) {
                    dialog2.setImage(verifyCodeImage2);// 获取图片验证码
                }
                break;
            case 92:
                ToastUtil.show(msg);
                break;
            case 90:
                if (dialog2 != null) {// 清除校验码弹窗
                    dialog2.dismiss();
                }
                // Same first-tick locking as message 7, but the toast asks the user to answer a
                // call and the voice countdown follows.
                if (countdown == 60) {
                    etCode.requestFocus();// 获取焦点
                    InputMethodUtil2.showSoftInput(etCode);
                    ToastUtil.show("验证码已发送，请注意接听");
                    btPhoneCode.setClickable(false);
                    btPhoneCode.setBackgroundResource(R.drawable.button_selector_gray);
                    btPhoneCode.setTextColor(getResources().getColor(R.color.white));
                    voiceCodeTv.setEnabled(false);
                    setClickableText(this, R.color.new_color_gray_note, voiceCodeTv);
                }
                updateVoiceCodeCountdown();
                break;
            case 9:
                // Closes any alert already open, so that only one error message shows at a time.
                loginHelper.dismissAlert();
                loginHelper.showMessage(msg, false, false, null);
                break;
            case 28:
                ToastUtil.show(msg);
                break;
            case 43:
                if (alertDialog2 != null) {
                    alertDialog2.dismiss();
                }
                // Replaces an open confirmation dialog with a new one, so that alertDialog2 refers
                // to the dialog on screen.
                alertDialog2 = AccountHelper.showConfirmDialog(this, false, getResources().getString(R.string.StrNewRet49),fromType);
                break;
            default:
                break;
        }
    }

    /**
     * Voice-call version of updateSendButton. It writes the remaining seconds into the voice text
     * and reposts message 90 each second; at 0 it restores the link text and the send button.
     */
    public final void updateVoiceCodeCountdown() {
        if (countdown > 0) {
            voiceCodeTv.setText("语音验证码已发送，请接听\n" + countdown + "秒后可重新获取");
            countdown--;
            handler.sendEmptyMessageDelayed(90, 1000);
        } else if (countdown == 0) {
            btPhoneCode.setBackgroundResource(R.drawable.button_selector_white_border_blue);
            btPhoneCode.setClickable(true);
            voiceCodeTv.setText("没收到验证码？可点击获取语音验证码");
            btPhoneCode.setTextColor(getResources().getColor(R.color.phoneSendCode));
            voiceCodeTv.setEnabled(true);
            setClickableText(this, R.color.color_3390e9, voiceCodeTv);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            if (requestCode == 8) {
                if (fromType == 1 || fromType == 4) {
                    onLoginSuccess(true);
                } else if (fromType == 3) {
                    ConfigStore.setFromLogin(true);
                    fetchGameInfo();// memorise the gameInfo
                } else {
                    finish();
                }
            }
        }
    }

    public final void fetchUserInfo() {
        // The query uses the "cyj_" prefix and the id. Only a response with ret 27 updates the
        // stored chat user and the application's copy.
        if (cyjId > 0)
            CyjApi.queryUserInfoDefault(this, "cyj_" + cyjId, "1")
                    .subscribe(chatUserRet -> {
                        if (chatUserRet != null && chatUserRet.getRet() == 27) {
                            if (dbLogic2 != null) {
                                XmppUserBean xump = (XmppUserBean) chatUserRet.getStrewObj();
                                dbLogic2.updateImUserField(cyjId + "", xump,0);
                                CYSecurity_Application.getAppInstance().setXmppUser(xump);
                            }
                        }
                    });
    }

    /**
     * Reads the phone, zone, masked phone, session and account id passed in by the caller. The
     * voice-code link is shown only for numbers whose zone contains "(86)".
     */
    public final void handleIntent(Intent intent) {
        starPhone = intent.getStringExtra("star_phone");
        fromType = intent.getIntExtra("FROM", 0);
        cyjId = intent.getLongExtra("cyjId",0);
        phone = intent.getStringExtra("phone");
        phoneZone = intent.getStringExtra("phone_zone");
        idSession = intent.getStringExtra("idSession");
        // phoneZone has to be present, because contains is called on it without a null check.
        boolean isChina = phoneZone.contains("(86)");
        // The null check lets this method run before initViews has bound voiceCodeTv.
        if(voiceCodeTv != null) {
            voiceCodeTv.setVisibility(isChina?View.VISIBLE:View.GONE);
        }
    }

    public final void syncLoginStatus() {
        // On an io thread, validates the token, then fetches the session key, then queries the
        // account status. The status query runs only when the stored status time is not on the
        // same day as now; the result is discarded.
        Observable.just(1)
                .subscribeOn(Schedulers.io())
                .flatMap(intnum -> CyjApi.validateTokenResult())
                .flatMap(aBoolean -> CyjApi.getSessionKey(true))
                .flatMap(s -> {
                    if (!DateUtils.isSameDay(ConfigStore.getAccStatusTime(), System.currentTimeMillis())) {
                        return CyjApi.queryAccountStatus(cyjId+"").map(queryAccountStatusResponse -> 1);
                    } else {
                        return Observable.just(1);
                    }
                })
                .subscribe();
    }

    /**
     * Fetches a new captcha image for fullPhone. A code of 200 stores the image and key and posts
     * message 93; any other code posts the server message as 92.
     */
    public final void fetchVerifyCodeImage() {
        CyjApi.getVerifyCodeImage(this, fullPhone).subscribe(data -> {
            int code = data.getCode();
            if (200 == code) {
                VerifyCodeImageBean.DataBean da = data.getData();
                verifyCodeImage2 = da.getVerifyCodeImage();
                verifyCodeKey2 = da.getVerifyCodeKey();
                handler.obtainMessage(93).sendToTarget();
            } else {
                handler.obtainMessage(92, data.getMsg()).sendToTarget();
            }
        }, error -> handleLoginError("99",null,null));
    }

    /**
     * get codeLogin key
     */
    public void fetchLoginKey() {
        // Sends the spaces-removed device model and the Base64 form of the md login key. A
        // successful response stores the new login id and key in ConfigStore, and errors go to
        // handleLoginError as code 99.
        CyjApi.getLoginKey(this,
                AppUtils.removeSpaces(Build.MODEL),
                Base64.encodeToString(ConfigStore.getMdLoginKeyNew().getBytes(), Base64.DEFAULT))
                .subscribe(loginKeyResponse -> {
                    if (loginKeyResponse.isSuccess()) {
                        ConfigStore.setLoginId(loginKeyResponse.getId());
                        ConfigStore.setLoginKey(loginKeyResponse.getKey());
                    }
                }, error -> handleLoginError("99",null,null));
    }

    /**
     * 设置点击事件
     */
    public final void setClickableText(final Activity context, final int color, final TextView textView) {
        // Makes the text from index 10 to the end coloured and clickable, so that a tap requests a
        // voice code with sendType "1". For "没收到验证码？可点击获取语音验证码" that is "获取语音验证码". Text shorter
        // than 10 characters makes setSpan throw.
        if (textView == null || context == null) {
            return;
        }
        CharSequence text = textView.getText();
        final SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, color)), 10,
                textView.getText().length(), 256);
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                // Re-applies the span on each tap, because the countdown replaces the text view's
                // content.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setText(spannableString);
                boolean networkConnected = loginHelper.getNetworkHelper().isConnected();
                if (!networkConnected) {
                    ToastUtil.show(getResources().getString(R.string.NoteNetwork));
                } else {
                    if (checkInput(3)) {
                        showLoading3();
                        cancelRequests();
                        requestSmsCode("1",null,null);
                    }
                }
            }
            // Left empty so the link does not get the default underline and link colour, and the
            // ForegroundColorSpan colour shows instead.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {

            }
        };
        spannableString.setSpan(clickableSpan, 10, textView.getText().length(), 256);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
    }
}
