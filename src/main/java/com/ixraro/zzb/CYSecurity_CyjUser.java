/*
 * Drives a phone-number account screen that switches between password login, registration,
 * password reset and an SMS-code step. The current mode lives in the forgetPassword, registerMode,
 * phoneCodeMode and operation fields, and view visibility is toggled to match. Each submit passes
 * an action id through the permission dispatcher into handleAction, which starts the matching
 * request. Every request first needs a device session key, decrypted from AppSettings with a key
 * derived from the device id and fetched again through registerDevice or checkDeviceThen. The
 * request encrypts its payload with that key and decrypts the '#'-separated reply fields into
 * DBLogic and AppSettings. Callbacks reach the views by posting numbered messages that UiHandler
 * hands to handleUiMessage, and a successful login ends in onLoginSuccess.
 */
package com.ixraro.zzb;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import androidx.lifecycle.Lifecycle;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.asmack.service.XmppChatService;
import com.ixraro.basemodule.exception.ResponseException;
import com.ixraro.entity.event.comm.GameInfoEvent;
import com.ixraro.mqtt.MqttPushService;
import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.sharefunc.DBLogic;
import com.ixraro.zb.CYJSecure;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.appplate.GameSwitchActivity;
import com.ixraro.zzb.bean.OtherJsonResponse;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;

import rxhttp.wrapper.exception.HttpStatusCodeException;

import unnamed.PermissionChecker;
import unnamed.PanelOwner;
import androidx.lifecycle.LifecycleRegistry;
import unnamed.ActivityHelper;
import unnamed.StringUtil;
import unnamed.TimeUtil;
import unnamed.ThreadPoolHelper;
import unnamed.KeyboardUtil;
import unnamed.PermissionUtil;
import unnamed.CyjUserPermissionsDispatcher;
import unnamed.ImEventType;
import unnamed.CryptoUtil;
import unnamed.ChatConfigApi;
import unnamed.LiveApi;
import unnamed.JsonConverter;
import unnamed.ToastUtil;
import unnamed.AppSettings;
import unnamed.TabConfig;
import unnamed.InputMethodUtil;
import unnamed.PermissionDeniedException;
import unnamed.UpdatePrefs;
import unnamed.TipToast;

/**
 * 应用登录页面
 */


public class CYSecurity_CyjUser extends Activity implements View.OnClickListener, PanelOwner {
    /**
     * Set by the forget-password link and cleared by back or by message 32. While it is true and
     * operation is CGP, the operation button resets the password and SMS requests are sent with
     * type 2.
     */
    public Boolean forgetPassword = false;// true：表示为忘记密码状态下的页面，false反之
    /**
     * True only while the layout from showPhoneCodeInput is shown. The title-bar confirm button
     * acts only in this mode, and back restores the password layout.
     */
    public Boolean phoneCodeMode = false; // true:表示手机验证界面，false反之
    /**
     * Operation value for login. getButtonText maps 3 to the login title, while 1 and 4 are
     * handled as registration throughout this class.
     */
    private final static int CGP = 3; // 登录操作
    /**
     * Caller origin read from the FROM extra. Values 1, 2 and 3 change what back, login success
     * and the profile-screen result do; 4 is kept when the intent has no extras.
     */
    public int fromType = 4;
    public Activity activity;
    public TextView titleText;
    public EditText phoneEdit;
    public EditText pwdEdit;
    public EditText codeEdit;
    public TextView phoneZoneText;
    public RelativeLayout codeLayout;
    public Button phoneCodeButton;
    public Button operationButton;
    public TextView registerText;
    public TextView forgetPwdText;
    public TextView phoneText;
    public TextView noteText;
    public RelativeLayout titleLayout;
    public Button confirmButton;
    /**
     * Created in onCreate before initViews. Request callbacks post their UI work here as message
     * codes that handleUiMessage interprets.
     */
    public UiHandler handler;
    /**
     * Set by the register link. While it is set, back restarts this activity in login operation
     * instead of resetting views in place.
     */
    public Boolean registerMode = false;//是否注册模式

    public Dialog loadingDialog;
    public LinearLayout registerRuleLayout;
    public TextView registerRuleText;
    public ImageView checkImage;
    /**
     * Loaded from AppSettings in onCreate. When true, back skips setResult on some paths, the
     * operation button does not connect the push service, and the delayed push connection runs
     * only for FROM 1.
     */
    public boolean skipResult = false;

    /**
     * Shows tips, exposes the network state that is checked before requests and reset after
     * errors, and supplies the title text size used in onCreate.
     */
    public PermissionChecker tipHelper;
    /**
     * Selector values passed to validateInput: 1 checks the password, 2 the SMS code and 3 the
     * phone number.
     */
    public int pwdValidateType = 1;
    public int codeValidateType = 2;
    public int phoneValidateType = 3;

    public TipToast toast = null;
    /**
     * Seconds left before the SMS button is re-enabled. requestSmsCode sets it to 60 and
     * tickCountdown counts it down once per second.
     */
    public int countdown;
    /**
     * Mirrors the agreement check box. The operation button is enabled only while this is true.
     */
    public boolean agreeChecked = true;

    /**
     * Filled by validateInput(3). phone holds the typed number with any non-86 zone prefix,
     * encodedPhone holds its Base64 form sent in payloads, and displayPhone holds the form shown
     * in the code step and stored in the database.
     */
    public String phone = "";
    public String encodedPhone = "";
    public String displayPhone = "";
    /**
     * Read from the password box by validateInput(1). loginRequest and registerRequest then
     * overwrite it with its lowercase digest before building payloads and reply keys.
     */
    public String password = "";
    /**
     * Six-character code read by validateInput(2) and sent by loginWithPassword and
     * registerRequest.
     */
    public String verifyCode = "";
    public int operation = CGP;
    /**
     * Holds the decrypted SRet text that loginRequest stores on code 52. Its digest, repeated four
     * times, is the decryption key for the signIn and loginWithPassword replies, so those calls
     * rely on the 52 step having run first.
     */
    public String sessionToken = "";
    /**
     * Stays -1 until a reply's first field is parsed. loadUserInfo does nothing while it is not
     * positive, and LoginStatusTask reports it as text.
     */
    public int userId = -1;
    /**
     * Opened in onCreate, then closed and set to null in onDestroy.
     */
    public DBLogic dbLogic;
    /**
     * Returned by getLifecycle and moved back to CREATED when instance state is saved.
     */
    public LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    /**
     * Second login step after loginRequest got code 52. It hashes a fingerprint built from the
     * model, ANDROID_ID, telephony device id, signInnerId and a fixed suffix, then sends it
     * AES-encrypted with the session key. Code 92 leads to the SMS-code screen through message 5.
     * Code 0 decrypts userRet, ZZBRet, SNRet, uName and OtherJson with the sessionToken-derived
     * key and ends in onLoginSuccess. Any other code, or a failed request, goes to showErrorCode.
     */
    public final void signIn(String signInnerId) {
        // 取sessionKey
        String sessionKey = getSessionKey();

        // getSessionKey()返回的sesseionkey为空
        if (sessionKey == null || !sessionKey.matches("[0-9,a-f,A-F]{128}")) {
            // 字符串不能匹配符合表达式[0-9,a-f,A-F]{128}
            registerDevice();
            // registerDevice only starts a request, and the key is read again straight away. If it
            // still fails the 128-hex check below, loading is dismissed and nothing is sent.
            sessionKey = getSessionKey();
        }

        // 再次确认，若getSessionKey()依然失败，则不执行登陆
        if (sessionKey != null && sessionKey.matches("[0-9,a-f,A-F]{128}")) {
            // The parts are concatenated without separators before hashing, so changing their
            // order or the suffix changes the digest the server receives.
            String mFACommVal = android.os.Build.MODEL
                    + Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID)
                    + ((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
                    .getDeviceId() + signInnerId + "SALT_PLACEHOLDER";

            mFACommVal = CryptoUtil.digest(mFACommVal);
            String model = android.os.Build.MODEL;
            String os = "Android";
            String osVer = android.os.Build.VERSION.RELEASE;
            // The clear text is digest#model#Android#osVersion#clientInfo, the same layout that
            // buildDeviceInfo produces.
            String strClearParams = mFACommVal + "#" + model + "#" + os + "#" + osVer + "#" + AppSettings.getClientInfo();
            int totalLength = strClearParams.length();
            // Keeps the clear text within 99 characters by first cutting the model to 16
            // characters and, if that is not enough, the OS version to 6. Example: with 104
            // characters and a 20-character model, cutting the model to 16 gives 100, so the
            // version is cut too. If both cuts fall short, the longer text is sent unchanged.
            if (totalLength > 99) {
                if (!TextUtils.isEmpty(model) && model.length() > 16) {
                    model = model.substring(0, 16);
                    strClearParams = mFACommVal + "#" + model + "#" + os + "#" + osVer + "#" + AppSettings.getClientInfo();
                    totalLength = strClearParams.length();
                }

                if (totalLength > 99 && !TextUtils.isEmpty(osVer) && osVer.length() > 6) {
                    osVer = osVer.substring(0, 6);
                    strClearParams = mFACommVal + "#" + model + "#" + os + "#" + osVer + "#" + AppSettings.getClientInfo();
                }
            }
            // Encoded before encryption. A well-formed encrypted result is checked below as
            // exactly 200 hex characters.
            strClearParams = StringUtil.encode(strClearParams);
            String strEncParams = CYJSecure.aesenc(strClearParams,
                    sessionKey);
            // A mismatch only records a statistics event; the request below is still sent with
            // whatever the encryption returned.
            if (StringUtil.isEmpty(strEncParams) || !strEncParams.matches("[0-9,a-f,A-F]{200}")) {
                // 字符串不能匹配符合表达式[0-9,a-f,A-F]{200}
                StatService.onEvent(this, "signin_encrypt_fail", "登录加密算法失败", 1);

            }
            ChatConfigApi.signIn(this, strEncParams).subscribe(response -> {
                String cRet = response.getRetCCode();
                // Code 92 keeps the network state and continues into the SMS-code step. Every
                // other code, including 0, resets it here before the reply is handled.
                if (!"92".equals(cRet)) {
                    finishLoading(true);
                }
                if ("0".equals(cRet) || "92".equals(cRet)) {
                    try {
                        // Exceptions from restore are swallowed so they cannot stop the login from
                        // completing.
                        tipHelper.restore();
                    } catch (Exception e) {
                    }
                    ImEventType.needRelogin = false;
                    dismissLoading();
                    if ("92".equals(cRet)) {
                        dismissLoading();
                        // Message 5 makes handleUiMessage show the phone-code layout. The user
                        // then requests and enters a code, and the confirm button runs
                        // loginWithPassword.
                        handler.obtainMessage(5)
                                .sendToTarget();
                    } else {
                        AppSettings.setTempAccount(false);
                        AppSettings.setPhoneAccount(true);
                        // 从返回结果中获取userId#sessionid#sessionkey#skey
                        String userRet = response.getUserRet();

                        // Reply fields are decrypted with digest(sessionToken) repeated four
                        // times, matching the token that loginRequest stored on code 52.
                        String key = CryptoUtil.digest(sessionToken)
                                + CryptoUtil.digest(sessionToken)
                                + CryptoUtil.digest(sessionToken)
                                + CryptoUtil.digest(sessionToken);
                        String szPass;
                        String userName = "";
                        String sessionid = "";
                        String sessionkey = "";
                        String userSkey = "";
                        String userExtra = "";
                        if (userRet != null) {
                            // Each encrypted field must be exactly 400 hex characters. Otherwise
                            // it is skipped without an error and the remaining fields are still
                            // processed.
                            if (userRet.matches("[0-9,a-f,A-F]{400}")) {
                                szPass = CYJSecure.exaesdec(userRet, key);
                                if (szPass != null) {
                                    // The decrypted text ends with a '$' terminator; everything
                                    // from the last '$' on is dropped before splitting.
                                    szPass = szPass.substring(0,
                                            szPass.lastIndexOf("$"));
                                    // Limit -1 keeps trailing empty fields, so 'id#sid#key#'
                                    // yields four fields with an empty last one instead of three.
                                    String[] array = szPass.split("#", -1);
                                    // 字段少于4个则为非法的
                                    if (array.length < 4) {
                                        // 解密后数据格式错误
                                        showErrorCode("99");
                                        return;
                                    } else {
                                        try {
                                            // A non-numeric id throws into the catch, which
                                            // reports code 99 and returns before any later reply
                                            // field is stored.
                                            userId = Integer.parseInt(array[0]);
                                            sessionid = array[1];
                                            sessionkey = array[2];
                                            userSkey = array[3];
                                            // A fifth field is optional here, whereas loginRequest
                                            // requires it.
                                            userExtra = array.length > 4 ? array[4] : "";
                                            dbLogic.insertCyjUser(displayPhone, userId, sessionid, sessionkey);
                                        } catch (Exception e) {
                                            // 解密后数据格式错误
                                            showErrorCode("99");
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                        // 从返回结果中获取ZZBRet
                        ArrayList<String> zzbList = response.getZZBRet();
                        String skey;
                        String acnt;
                        if (zzbList != null) {
                            // Each entry is a separate account record. Entries that are not 400
                            // hex characters, or that do not split into exactly four fields, are
                            // skipped. The field order is account#sessionkey#sessionid#skey, which
                            // differs from the user record, where sessionid comes before
                            // sessionkey.
                            for (int i = 0; i < zzbList.size(); i++) {
                                szPass = zzbList.get(i);
                                if (szPass != null
                                        && szPass.matches("[0-9,a-f,A-F]{400}")) {
                                    szPass = CYJSecure.exaesdec(szPass,
                                            key);
                                    if (szPass != null) {
                                        szPass = szPass.substring(0,
                                                szPass.lastIndexOf("$"));
                                        String[] s = szPass.split("#", -1);
                                        if (s.length == 4) {
                                            acnt = s[0];
                                            sessionkey = s[1];
                                            sessionid = s[2];
                                            skey = s[3];
                                            dbLogic.saveLoginAccount(sessionid, sessionkey, acnt, skey);
                                        }
                                    }
                                }
                            }
                        }
                        // 从返回结果中获取SNRet
                        String strEncSNRet = response.getSnRet();
                        String szClearSNRet;
                        if (strEncSNRet != null) {
                            if (strEncSNRet.matches("[0-9,a-f,A-F]{400}")) {
                                szClearSNRet = CYJSecure.exaesdec(strEncSNRet,
                                        key);
                                if (szClearSNRet != null) {
                                    szClearSNRet = szClearSNRet.substring(0,
                                            szClearSNRet.lastIndexOf("$"));
                                    // Accepts only 16 hex characters, '#', then 32 hex characters.
                                    // The first part becomes the serial and the second the key in
                                    // saveLoginInfo.
                                    if (szClearSNRet.matches("[0-9,a-f,A-F]{16}#[0-9,a-f,A-F]{32}")) {

                                        String deviceId = szClearSNRet.split("#", -1)[0];
                                        String kuaiKin = szClearSNRet.split("#", -1)[1];
                                        saveLoginInfo(deviceId, kuaiKin);
                                    }
                                }
                            }
                        }
                        // 从uName中获取用户名，存入数据库
                        String uName = response.getUName();
                        if (uName != null) {
                            // The name is decoded as UTF-8 and stored only when a positive userId
                            // was parsed from userRet; userSkey and userExtra come from that same
                            // record.
                            userName = URLDecoder.decode(uName, "utf-8");
                            if (userName != null && !userName.equals("")
                                    && userId > 0) {
                                dbLogic.saveUserName(userId + "", userName, userSkey, userExtra);
                            }
                        }

                        // 从OtherJson中获取
                        String OtherJson = response.getOthJson();
                        // OtherJson values are copied into AppSettings. The ShiWaiLongYuan flag is
                        // only switched on here, never off.
                        OtherJsonResponse jsonObject =
                                new OtherJsonResponse(OtherJson);
                        AppSettings.setVipOther(jsonObject.getVipOther());
                        if (jsonObject.isShiWaiLongYuan()) {
                            AppSettings.setShiWaiLongYuan(true);
                        }
                        // Caches are cleared after all new values are stored and before
                        // onLoginSuccess starts the follow-up work.
                        clearLoginCache();
                        // A non-empty name leads to onLoginSuccess(true), which continues to game
                        // info. An empty name opens the profile screen instead.
                        if (userName != null && !userName.equals("")) {
                            onLoginSuccess(true);
                        } else {
                            onLoginSuccess(false);
                        }
                    }

                } else {
                    showErrorCode(cRet);
                }
            }, e -> {
                // Any request failure here, including HTTP status errors, is shown as code 99.
                showErrorCode("99");

            });
        } else {
            // There is still no usable session key after registerDevice, so the dialog is closed
            // and the user can press again.
            dismissLoading();
        }
    }

    /**
     * 保存登陆成功的deviceid和kuaiKin
     *
     * @param deviceId
     * @param kuaiKin
     */
    public final void saveLoginInfo(String deviceId, String kuaiKin) {
        // Marks the SN as bound and stores the serial encoded through CYJSecure.en, with the key
        // kept as given. It also clears the extra value and the expired flag.
        AppSettings.setSnBound(true);
        AppSettings.setSnSerial(CYJSecure.en(deviceId));
        AppSettings.setSnKey(kuaiKin);
        AppSettings.setSnExtra("");
        AppSettings.setSnExpired(false);
    }

    @Override
    // 监听手机返回键
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down event of a back press is handled. Repeats from a held key fall
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            handleBack();
            // Returning true stops the platform's own back handling, so handleBack alone decides
            // whether the activity finishes.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 处理返回键的步骤
    public final void handleBack() {
        // Unwinds one mode per press in a fixed order: register mode, then forget-password, then
        // the phone-code step, and only then leaves the screen.
        InputMethodUtil.hideSystemKeyboard(activity);
        if (registerMode) {
            registerMode = false;
            operation = CGP;
            // Register mode is left by starting a fresh copy of this activity in login operation
            // and finishing this one, rather than resetting the views.
            Intent mIntent = new Intent(this, CYSecurity_CyjUser.class);
            mIntent.putExtra("FROM", fromType);
            mIntent.putExtra("OPERATION", operation);
            startActivity(mIntent);
            setResult(RESULT_OK);
            finish();
        } else if (forgetPassword) {

            forgetPassword = false;
            // Leaving forget-password in login operation also restarts the activity. In register
            // operations 1 and 4, the register layout is restored in place.
            if (CGP == operation) {
                Intent mIntent = new Intent(this, CYSecurity_CyjUser.class);
                mIntent.putExtra("FROM", fromType);
                mIntent.putExtra("OPERATION", operation);
                startActivity(mIntent);
                if (!skipResult) {
                    setResult(RESULT_OK);
                }
                finish();
            } else if (1 == operation || 4 == operation) {
                codeLayout.setVisibility(View.VISIBLE);
                operationButton.setText("同意协议并注册");
                phoneEdit.setHint("手机号注册【示例+】");
                forgetPwdText.setVisibility(View.GONE);
                registerText.setVisibility(View.GONE);
                noteText.setVisibility(View.GONE);
                // 注册时显示手机注册协议
                registerRuleLayout.setVisibility(View.VISIBLE);
                /*添加《用户注册协议》和《隐私保护政策》跳转规则*/
                setRuleSpans();
            }
        } else if (phoneCodeMode) {
            phoneCodeMode = false;
            phoneText.setVisibility(View.GONE);
            phoneEdit.setVisibility(View.VISIBLE);
            phoneZoneText.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.GONE);
            pwdEdit.setVisibility(View.VISIBLE);
            operationButton.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.GONE);
            forgetPwdText.setVisibility(View.VISIBLE);
            registerText.setVisibility(View.VISIBLE);
            // The note text appears only for FROM 2, as in initViews.
            if (fromType == 2) {
                noteText.setVisibility(View.VISIBLE);
            }
        } else {
            // Leaving the screen: FROM 3 loads game info, which finishes when the request
            // completes. FROM 1 reports RESULT_OK unless skipResult is set, and other callers just
            // finish.
            if (fromType == 3) {
                AppSettings.setNeedGameInfo(true);
                loadGameInfo();
            } else if (fromType == 1) {
                if (!skipResult) {
                    setResult(RESULT_OK);
                }
                finish();
            } else {
                finish();
            }
        }
    }

    /**
     * Shows the same settings dialog as onPhonePermissionRefused, with the phone-permission
     * refusal note.
     */
    public void showPhonePermissionRefused() {
        // 提示用户去设置界面设置权限
        String permissionNote = getResources().getString(R.string.permission_sdkReadPhone_refuse);
        PermissionUtil.showSettingDialog(this, permissionNote, false);
    }

    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the request code and grant results to CyjUserPermissionsDispatcher, the same
        // helper that onClick and handleUiMessage use to start actions.
        CyjUserPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public void finishLoading(Boolean errorFlag) {
        // A true errorFlag also resets the tracked network state. showErrorCode passes false only
        // for code 31.
        dismissLoading();
        if (errorFlag) {
            tipHelper.getNetState().reset();
        }
    }

    public void handleAction(String params, int actionId) {
        // Target of the action ids used with the permission dispatcher: 21 signIn, 15 login, 5 SMS
        // code, 16 code login, and 14 register or reset. Pending ChatConfigApi requests are
        // cancelled first so an older reply cannot act on the new state. An unknown id just ends
        // loading.
        InputMethodUtil.hideSystemKeyboard(this);
        showLoading();
        clearRequests();
        switch (actionId) {
            case 21:
                signIn(params);
                break;
            case 15:
                startLogin();
                break;
            case 5:
                requestSmsCode();
                break;
            case 16:
                loginWithPassword();
                break;
            case 14:
                // Action 14 fetches a fresh device key and then runs registerRequest (follow-up id
                // 2).
                checkDeviceThen(2);
                break;
            default:
                finishLoading(true);
        }
    }

    public final void clearRequests() {
        // Cancels requests tied to this activity through ChatConfigApi, so their callbacks are not
        // delivered afterwards.
        ChatConfigApi.of(this).cancel();
    }

    public final void showPhoneCodeInput() {
        // Switches to the SMS-code step. The phone entry is replaced by a fixed label with
        // displayPhone, the password box and main button are hidden, and the title-bar confirm
        // button becomes the submit.
        phoneCodeMode = true;
        phoneText.setVisibility(View.VISIBLE);
        phoneText.setText("手机号：" + displayPhone);
        phoneEdit.setVisibility(View.GONE);
        phoneZoneText.setVisibility(View.GONE);
        codeLayout.setVisibility(View.VISIBLE);
        pwdEdit.setVisibility(View.GONE);
        operationButton.setVisibility(View.GONE);
        forgetPwdText.setVisibility(View.GONE);
        registerText.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);
        noteText.setVisibility(View.GONE);

    }

    //清理登录缓存信息
    public final void clearLoginCache() {
        // Failures are only logged, so clearing a cache cannot block the login path.
        try {
            AppSettings.clearUserCache();
            AppSettings.clearSessionCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 验证码输入后提交登陆
     */
    public final void loginWithPassword() {
        // 取sessionKey
        String sessionKey = getSessionKey();

        // getSessionKey()返回的sesseionkey为空
        if (sessionKey == null || !sessionKey.matches("[0-9,a-f,A-F]{128}")) {
            // 字符串不能匹配符合表达式[0-9,a-f,A-F]{128}
            registerDevice();
            // Same retry as signIn: one registerDevice call, then the key is read and checked
            // again.
            sessionKey = getSessionKey();
        }

        // 再次确认，若getSessionKey()依然失败，则不执行登陆
        if (sessionKey != null && sessionKey.matches("[0-9,a-f,A-F]{128}")) {
            //加密
            String text = AppSettings.getClientInfo() + "#" + verifyCode;
            //进行登陆加密
            String params = CYJSecure.exaesenc(text, sessionKey);
            // Sends clientInfo#verifyCode encrypted with the session key; for example, client info
            // 'C' and code 'a1b2c3' give 'C#a1b2c3'. The current operation and "1" go as separate
            // arguments. Success is judged by isSuccess rather than a list of codes, and the reply
            // is parsed like signIn's.
            ChatConfigApi.loginByCode(this, params, operation, "1"
            ).subscribe(response -> {
                if (response.isSuccess()) {
                    ImEventType.needRelogin = false;
                    dismissLoading();

                    try {
                        tipHelper.restore();
                    } catch (Exception ignored) {
                    }
                    AppSettings.setTempAccount(false);
                    AppSettings.setPhoneAccount(true);

                    String szPass;
                    int parsedUserId = -1;
                    String userName = "";
                    String sessionid = "";
                    String sessionkey = "";
                    String userSkey = "";
                    String userExtra = "";

                    // 从返回结果中获取userId#sessionid#sessionkey#skey
                    String userRet = response.getUserRet();

                    // The key comes from sessionToken, so this path relies on loginRequest having
                    // stored the token on code 52.
                    String key = CryptoUtil.digest(sessionToken)
                            + CryptoUtil.digest(sessionToken)
                            + CryptoUtil.digest(sessionToken)
                            + CryptoUtil.digest(sessionToken);
                    if (userRet != null) {

                        if (userRet.matches("[0-9,a-f,A-F]{400}")) {
                            szPass = CYJSecure.exaesdec(userRet, key);
                            if (szPass != null) {
                                szPass = szPass.substring(0,
                                        szPass.lastIndexOf("$"));
                                String[] array = szPass.split("#", -1);
                                // 字段少于4个则为非法的
                                if (array.length < 4) {
                                    // 解密后数据格式错误
                                    showErrorCode("99");
                                    return;
                                } else {
                                    try {
                                        parsedUserId = Integer.parseInt(array[0]);
                                        // Both a local copy and the field are set. The local copy
                                        // gates the user-name save below, and the field feeds
                                        // loadUserInfo and LoginStatusTask.
                                        userId = parsedUserId;
                                        sessionid = array[1];
                                        sessionkey = array[2];
                                        userSkey = array[3];
                                        userExtra = array.length > 4 ? array[4] : "";
                                        dbLogic.insertCyjUser(displayPhone, parsedUserId, sessionid, sessionkey);
                                    } catch (Exception e) {
                                        // 解密后数据格式错误
                                        showErrorCode("99");
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    // 从返回结果中获取ZZBRet
                    ArrayList<String> zzbList = response.getZZBRet();
                    String skey;
                    String acnt;
                    if (zzbList != null) {
                        for (int i = 0; i < zzbList.size(); i++) {
                            szPass = zzbList.get(i);
                            if (szPass != null
                                    && szPass.matches("[0-9,a-f,A-F]{400}")) {
                                szPass = CYJSecure.exaesdec(szPass,
                                        key);
                                if (szPass != null) {
                                    szPass = szPass.substring(0,
                                            szPass.lastIndexOf("$"));
                                    String[] s = szPass.split("#", -1);
                                    if (s.length == 4) {
                                        acnt = s[0];
                                        sessionkey = s[1];
                                        sessionid = s[2];
                                        skey = s[3];
                                        dbLogic.saveLoginAccount(sessionid, sessionkey, acnt, skey);
                                    }
                                }
                            }
                        }
                    }
                    // 从返回结果中获取SNRet
                    String strEncSNRet = response.getSnRet();
                    String szClearSNRet;
                    if (strEncSNRet != null) {
                        if (strEncSNRet.matches("[0-9,a-f,A-F]{400}")) {
                            szClearSNRet = CYJSecure.exaesdec(strEncSNRet,
                                    key);
                            if (szClearSNRet != null) {
                                szClearSNRet = szClearSNRet.substring(0,
                                        szClearSNRet.lastIndexOf("$"));
                                if (szClearSNRet.matches("[0-9,a-f,A-F]{16}#[0-9,a-f,A-F]{32}")) {
                                    String deviceId = szClearSNRet.split("#", -1)[0];
                                    String kuaiKin = szClearSNRet.split("#", -1)[1];
                                    saveLoginInfo(deviceId, kuaiKin);
                                }
                            }
                        }
                    }
                    // 从uName中获取用户名，存入数据库
                    String uName = response.getUName();
                    if (uName != null) {
                        userName = URLDecoder.decode(uName, "utf-8");
                        if (userName != null && !userName.equals("")
                                && parsedUserId > 0) {
                            dbLogic.saveUserName(parsedUserId + "", userName, userSkey, userExtra);
                        }
                    }
                    // 从OtherJson中获取
                    String OtherJson = response.getOthJson();
                    OtherJsonResponse jsonObject =
                            new OtherJsonResponse(OtherJson);
                    AppSettings.setVipOther(jsonObject.getVipOther());
                    if (jsonObject.isShiWaiLongYuan()) {
                        AppSettings.setShiWaiLongYuan(true);
                    }

                    clearLoginCache();
                    if (userName != null && !userName.equals("")) {
                        onLoginSuccess(true);
                    } else {
                        onLoginSuccess(false);
                    }
                } else {
                    showErrorCode(response.getRetCCode());
                }
            }, e -> {
                // HTTP status 550 is reported as 'timed', which shows the timeout note and
                // re-registers the device. Any other error falls back to code 99.
                if (e instanceof HttpStatusCodeException) {
                    try {
                        // The status code is parsed as an integer. A non-numeric value is logged
                        // and treated as the generic error.
                        int statusCode = Integer.valueOf(((HttpStatusCodeException) e).getStatusCode());
                        if (550 == statusCode) {
                            StatService.onEvent(activity, "Error_Passwordlogin", "示例+密码验证无响应", 1);
                            showErrorCode("timed");
                            return;
                        }
                    } catch (NumberFormatException e1) {
                        e1.printStackTrace();
                    }
                }
                showErrorCode("99");
            });
        } else {
            dismissLoading();
        }
    }

    /*
     * 请求手机验证码
     */
    public final void requestSmsCode() {
        // 取sessionKey
        String sessionKey = getSessionKey();
        String content;
        // getSessionKey()返回的sesseionkey为空
        if (sessionKey == null || !sessionKey.matches("[0-9,a-f,A-F]{128}")) {
            // 字符串不能匹配符合表达式[0-9,a-f,A-F]{128}
            registerDevice();
            sessionKey = getSessionKey();
        }

        // 再次确认，若getSessionKey()依然失败，则不执行登陆
        if (sessionKey != null && sessionKey.matches("[0-9,a-f,A-F]{128}")) {
            // 手机短信验证码接口的加密串格式为phone#2或phone#操作类型
            if (forgetPassword && CGP == operation) {
                // A password reset from the login screen asks with type 2; otherwise the current
                // operation is the type, so a registration sends '<base64 phone>#1'. encodedPhone
                // ends with the newline from Base64.DEFAULT, and that newline is part of the
                // encrypted text.
                content = CYJSecure.aesenc(encodedPhone + "#2", sessionKey);
            } else {
                content = CYJSecure.aesenc(encodedPhone + "#" + operation, sessionKey);
            }
            ChatConfigApi.sendSmsCode(this, content).subscribe(response -> {
                dismissLoading();

                // Set to 60 before posting message 7. handleUiMessage disables the button only
                // when it sees exactly 60, so this first tick marks the start of a new countdown.
                countdown = 60;
                handler.obtainMessage(7)
                        .sendToTarget();

            }, e -> {
                if (e instanceof HttpStatusCodeException) {
                    try {
                        int statusCode = Integer.valueOf(((HttpStatusCodeException) e).getStatusCode());
                        if (550 == statusCode) {
                            StatService.onEvent(activity, "Error_loginmessage", "示例+请求短信码无响应", 1);
                            showErrorCode("timed");
                            return;
                        }

                    } catch (NumberFormatException e1) {
                        e1.printStackTrace();
                    }
                }
                // Server-side rejections carry their own code, which showErrorCode maps to a
                // message. Other failures show code 99.
                if (e instanceof ResponseException) {
                    showErrorCode(((ResponseException) e).getErrorCode());
                } else {
                    showErrorCode("99");
                }

            });
        } else {
            dismissLoading();
        }
    }

    /**
     * 更新倒计时
     */
    public final void tickCountdown() {
        // Shows the current value, decrements it, and schedules itself again one second later.
        // Starting at 60, the label goes 60, 59 and so on down to 1. The tick after 1 sees 0 and
        // re-enables the button, about 60 seconds after the request. Negative values do nothing.
        if (countdown > 0) {
            phoneCodeButton.setText(countdown + "秒后可重新获取");
            countdown--;
            handler.sendEmptyMessageDelayed(7, 1000);
        } else if (countdown == 0) {
            phoneCodeButton.setBackgroundResource(R.drawable.button_selector_white_border_blue);
            phoneCodeButton.setClickable(true);
            phoneCodeButton.setText("获取验证码");
            phoneCodeButton.setTextColor(getResources().getColor(R.color.phoneSendCode));
        }
    }

    public final void startLogin() {
        // Action 15 first fetches a device key and then runs loginRequest (follow-up id 1).
        checkDeviceThen(1);
    }

    /*
     * 根据输入类型判断输入的合法性以及执行本地数据加工（即编码转换）
     */
    public final boolean validateInput(int validateType) {
        // Reads the field chosen by validateType into its member and returns true only if it
        // passes. A failure shows a toast or tip and returns false. The phone case also builds
        // encodedPhone and displayPhone, so it must run before any request that uses them.
        boolean result = false;
        switch (validateType) {
            case 1: {
                password = pwdEdit.getText().toString();
                if (password == null || "".equals(password)) {
                    ToastUtil.show("咦？还没输入密码呢！");
                } else if (password.length() < 4 || password.length() > 16) {
                    tipHelper.showTip("密码输入有误",
                            false, false, null);
                } else {
                    result = true;
                }
            }
            break;
            case 2: {
                verifyCode = codeEdit.getText().toString();
                // Codes must be exactly six ASCII letters or digits. For example, 'a1B2c3' passes,
                // while '12345' and '12345!' fail.
                if (verifyCode == null || "".equals(verifyCode)) {
                    ToastUtil.show("咦？还没输入验证码呢！");
                    break;
                } else if (!verifyCode.matches("[0-9A-Za-z]{6}")) {
                    // 只有数字和字母的组合
                    tipHelper.showTip("验证码输入有误",
                            false, false, null);
                    break;
                } else {
                    result = true;
                }
            }
            break;
            case 3: {
                phone = phoneEdit.getText().toString();
                if (StringUtil.isEmpty(phone)) {
                    ToastUtil.show("咦？还没输入手机号呢！");
                    break;
                }
                /*区号不为86时，在手机号前面拼接区号*/
                try {
                    // A zone label such as 'Name(852)' yields '852', the text between the first
                    // '(' and the last character, and turns '12345678' into '852-12345678'. Zone
                    // 86, or a label without an ASCII '(', leaves the number as typed. Any parsing
                    // exception is ignored.
                    String zoneName = phoneZoneText.getText().toString();
                    String zoneCode = "";
                    int pos = zoneName.indexOf("(");
                    if (pos > -1) {
                        zoneCode = zoneName.substring(pos + 1, zoneName.length() - 1);
                        if (!("86".equals(zoneCode))) {
                            phone = zoneCode + "-" + phone;
                        }
                    }
                } catch (Exception ex) {

                }
                // 手机号码取Base64
                try {
                    // Base64.DEFAULT wraps long output and ends with a newline, and this exact
                    // text is what the request payloads contain. An empty result makes validation
                    // fail.
                    encodedPhone =
                            new String(Base64.encode(phone.getBytes("UTF-8"),
                                    Base64.DEFAULT), "UTF-8");
                    if (StringUtil.isEmpty(encodedPhone)) {
                        break;
                    }
                    //生成号码的显示串
                    displayPhone = ZZBUtil.toDisplayPhone(phone);
                    result = true;
                } catch (UnsupportedEncodingException e) {
                    break;
                }
            }
            break;
        }
        return result;
    }

    /**
     * Requests a device key using the encoded model and the Base64 device id, stores the returned
     * key id and encrypted session key, then runs follow-up 1 (loginRequest) or 2
     * (registerRequest). Any other id only stores the key. An unsuccessful reply or a failed
     * request shows code 99.
     */
    public void checkDeviceThen(final int actionId) {
        ChatConfigApi.requestDeviceKey(this, StringUtil.encode(android.os.Build.MODEL),
                Base64.encodeToString(AppSettings.getDeviceId().getBytes(), Base64.DEFAULT))
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        AppSettings.setKeyId(response.getId());
                        AppSettings.setEncryptedSessionKey(response.getKey());
                        switch (actionId) {
                            case 1:
                                loginRequest();
                                break;
                            case 2:
                                registerRequest();
                                break;
                        }
                    } else {
                        showErrorCode("99");
                    }

                }, e -> {
                    showErrorCode("99");
                });

    }

    /**
     * Same device-key request as checkDeviceThen, but with no follow-up action and no isSuccess
     * check: whatever id and key the reply holds are stored. It returns before the reply arrives.
     */
    public void registerDevice() {
        ChatConfigApi.requestDeviceKey(this, StringUtil.encode(android.os.Build.MODEL),
                Base64.encodeToString(AppSettings.getDeviceId().getBytes(), Base64.DEFAULT)).subscribe(response -> {
            AppSettings.setKeyId(response.getId());
            AppSettings.setEncryptedSessionKey(response.getKey());
        }, e -> {
            showErrorCode("99");
        });


    }

    /*
     * 显示错误码对应的错误原因
     */
    public final void showErrorCode(String error) {
        // Ends loading first and keeps the network state only for code 31. The argument is
        // dereferenced below, so callers pass a non-null code.
        if ("31".equals(error)) {
            finishLoading(false);
        } else {
            finishLoading(true);
        }
        // 'timed' shows the timeout note and starts a new device-key request so the next attempt
        // gets a fresh key.
        if (error.equals("timed")) {
            StatService.onEvent(activity, "xiu_roomfllow", "直播间关注", 1);
            handler.obtainMessage(9, getResources().getString(R.string.StrURLTimedOutNote))
                    .sendToTarget();
            registerDevice();
            return;
        }
        try {
            switch (Integer.valueOf(error)) {
                case 99: {
                    handler.obtainMessage(9, getResources().getString(R.string.StrNewRet99)).sendToTarget();
                    break;
                }
                case 34: {
                    handler.obtainMessage(9, getResources().getString(R.string.StrNewRet34)).sendToTarget();
                    break;
                }
                case 40: {
                    handler.obtainMessage(9, getResources().getString(R.string.StrNewRet40)).sendToTarget();
                    break;
                }
                case 51: {
                    handler.obtainMessage(9, getResources().getString(R.string.StrNewRet51)).sendToTarget();
                    break;
                }
                case 47: {
                    handler.obtainMessage(9, getResources().getString(R.string.StrNewRet47)).sendToTarget();
                    break;
                }
                case 31: {
                    handler.obtainMessage(9, getResources().getString(R.string.StrNewRet31)).sendToTarget();
                    break;
                }
                case 32: {
                    handler.obtainMessage(9, getResources().getString(R.string.StrNewRet32)).sendToTarget();
                    break;
                }
                case 68: {
                    handler.obtainMessage(9, getResources().getString(R.string.StrNewRet68)).sendToTarget();
                    break;
                }
                // Code 4 posts message 28, whose alert's OK button resets the form or switches to
                // registration, and it also re-registers the device. Unknown numeric codes and
                // non-numeric text both show the code-99 message.
                case 4: {
                    handler.obtainMessage(28, "验证失败：您已验证超时，请重新尝试登录。").sendToTarget();
                    registerDevice();
                    break;
                }
                default: {
                    handler.obtainMessage(9, getResources().getString(R.string.StrNewRet99)).sendToTarget();
                }
            }
        } catch (NumberFormatException e) {
            handler.obtainMessage(9, getResources().getString(R.string.StrNewRet99)).sendToTarget();
        }
    }

    /*
     * 设置提交登录后是否成功的消息框
     */
    public final void showAlert(Boolean mode, String note) {
        // Shows an OK dialog whose button resets to the login form when mode is true, or switches
        // to registration when false. Message 43 always passes false, and message 28 passes true
        // except in register operations 1 and 4.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(getResources().getString(R.string.StrTip));
        alertDialog.setMessage(note);
        alertDialog.setPositiveButton(getResources().getString(R.string.str_OK),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (mode) {
                            resetForm();
                        } else {
                            switchToRegister();
                        }
                    }

                    private void switchToRegister() {
                        // Starts with operation 1 and upgrades to 4 only if AppSettings reports SA
                        // enabled, the decoded token is exactly 16 digits, and the database holds
                        // at least one SA account row.
                        operation = 1;
                        Boolean isLogin = AppSettings.isSaEnabled();
                        String userId = CYJSecure.de(AppSettings.getSaToken());
                        if (isLogin && userId != null && userId.matches("[0-9]{16}")) {
                            int count = dbLogic.getDatabase().queryCount(activity.getResources().getString(R.string.StrSqKeySAAccount), null);
                            if (count > 0) {
                                operation = 4;
                            }
                        }
                        updateTitleText();
                        phoneZoneText.setVisibility(View.VISIBLE);
                        phoneEdit.setVisibility(View.VISIBLE);
                        codeLayout.setVisibility(View.VISIBLE);
                        pwdEdit.setText("");
                        codeEdit.setText("");
                        operationButton.setVisibility(View.VISIBLE);
                        operationButton.setText("同意协议并注册");
                        phoneEdit.setHint("手机号注册【示例+】");
                        forgetPwdText.setVisibility(View.GONE);
                        registerText.setVisibility(View.GONE);
                        confirmButton.setVisibility(View.GONE);
                        //设置注册时相关规则
                        registerRuleLayout.setVisibility(View.VISIBLE);
                        /*添加《用户注册协议》和《隐私保护政策》跳转规则*/
                        setRuleSpans();
                    }

                    private void resetForm() {
                        // Leaves the code step and returns to the plain login layout with both
                        // inputs emptied and the agreement rules hidden.
                        phoneCodeMode = false;
                        phoneText.setVisibility(View.GONE);
                        phoneZoneText.setVisibility(View.VISIBLE);
                        phoneEdit.setVisibility(View.VISIBLE);
                        codeLayout.setVisibility(View.GONE);
                        pwdEdit.setVisibility(View.VISIBLE);
                        pwdEdit.setText("");
                        codeEdit.setText("");
                        operationButton.setVisibility(View.VISIBLE);
                        confirmButton.setVisibility(View.GONE);
                        forgetPwdText.setVisibility(View.VISIBLE);
                        registerText.setVisibility(View.VISIBLE);
                        registerRuleLayout.setVisibility(View.GONE);
                    }
                });
        alertDialog.create().show();

    }

    /**
     * Decrypts the stored 400-hex encrypted session key with the device-id digest repeated four
     * times, then strips the '$' terminator. It returns null if the stored value is missing or
     * malformed, the device id is empty, or decryption yields nothing. It returns an empty string
     * if no '$' is found or an exception occurs. Callers accept only a 128-hex result, so both
     * null and empty mean no key.
     */
    public String getSessionKey() {
        String skey = AppSettings.getEncryptedSessionKey();
        // AppSettings中保存的sessionKey为空或格式不对
        if (skey == null || !skey.matches("[0-9,a-f,A-F]{400}")) {
            return null;
        }
        try {
            // 以设备ID的摘要作为解密密钥
            String szDeviceId = AppSettings.getDeviceId();
            if (StringUtil.isEmpty(szDeviceId)) {
                return null;
            }
            String skeyMd5 = CryptoUtil.digest(szDeviceId);
            String skeyKey = skeyMd5 + skeyMd5 + skeyMd5 + skeyMd5;
            String szClear = CYJSecure.exaesdec(skey, skeyKey);
            if (StringUtil.isEmpty(szClear)) {
                return null;
            }
            int pos = szClear.lastIndexOf("$");
            if (pos != -1) {
                return szClear.substring(0, pos);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public final void loadGameInfo() {
        // Requests game info for the application's current user id. A success with a game id above
        // 0 stores the game and opens the main tab; any other reply opens the game switch screen.
        // A failed request falls back to game id 1 and opens the main tab. finish runs only in the
        // completion callback, which RxJava does not call after an error.
        ChatConfigApi.getGameInfo(this, CYSecurity_Application.getInstance().getUserInfo().getCyjId
                ()).subscribe(response -> {
            if (response.isSuccess()) {
                Object object = response.getData();
                if (object != null) {
                    // The data object is turned into text with String.valueOf and parsed as
                    // GameInfoEvent. A null result or an id of 0 or less counts as no game.
                    String jsonStr = String.valueOf(object);
                    JsonConverter gson = new JsonConverter();
                    GameInfoEvent gameInfo = gson.fromJson(jsonStr, GameInfoEvent.class);
                    if (gameInfo != null && gameInfo.getGameId() > 0) {
                        TabConfig.setGameId(gameInfo.getGameId());
                        TabConfig.setGameInfo(gameInfo);
                        gotoMainTab();
                        return;
                    }
                }
            }
            Intent mainIntent = new Intent(activity, GameSwitchActivity.class);
            startActivity(mainIntent);
        }, e -> {
            TabConfig.setGameId(1);
            gotoMainTab();
        }, () -> {
            finish();
        });
    }

    public final void gotoMainTab() {
        // Fires a 'login' event request without handling its result, then opens MainTabActivity
        // with four boolean extras whose keys come from string resources. It does not finish this
        // activity itself.
        ChatConfigApi.event("login").subscribe();
        Intent mainIntent = new Intent(activity, MainTabActivity.class);
        mainIntent.putExtra(getResources().getString(R.string.StrExtKeyFActive), true);
        mainIntent.putExtra(getResources().getString(R.string.StrExtKeyABSUC), true);
        mainIntent.putExtra(getResources().getString(R.string.StrExtKeySet), false);
        mainIntent.putExtra(getResources().getString(R.string.ExtraNotify), true);
        startActivity(mainIntent);
    }

    public final String buildDeviceInfo(String deviceId, String deviceModel, String osVersion) {
        // Joins the values with '#' in the same order as the clear text built in signIn: id,
        // model, 'Android', OS version, client info.
        return deviceId + "#" + deviceModel + "#Android#" + osVersion + "#" + AppSettings.getClientInfo();
    }

    public final void onLoginSuccess(boolean needLoadUserInfo) {
        // Marks the session as logged in, runs ZZBUtil's post-login work, starts LoginStatusTask
        // on the thread pool, restarts the chat service and fetches the IM profile. With true, it
        // sets RESULT_OK and loads game info unless FROM is 2. With false, it opens
        // CYSecurity_CyjUserInfo under request 8, and onActivityResult handles the RESULT_OK
        // reply.
        AppSettings.setLoggedIn(true);
        AppSettings.setLogoutFlag(false);
        UpdatePrefs.save("1");
        ZZBUtil.afterLogin(this);
        ThreadPoolHelper.getInstance().execute(new LoginStatusTask());
        //登陆成功后连接im服务器
        XmppChatService.restartService();
        //获取im用户信息
        loadUserInfo();
        if (needLoadUserInfo) {
            setResult(RESULT_OK);
            if (fromType != 2) {
                // 登录成功后，再加载游戏信息
                AppSettings.setNeedGameInfo(true);
                loadGameInfo();
            }
        } else {
            Intent intent = new Intent(activity, CYSecurity_CyjUserInfo.class);
            intent.putExtra("FROM", fromType);
            activity.startActivityForResult(intent, 8);
        }


    }

    public final void loadUserInfo() {
        // Requires a parsed userId; the IM id is 'cyj_' plus the id, for example 'cyj_1024'. Only
        // ret 27 with an open database updates the stored IM fields and the application's IM user.
        if (userId > 0) {
            String targetId = "cyj_" + userId;
            ChatConfigApi.getImUserInfo(this, targetId, "1").subscribe(userBean -> {
                if (userBean == null) {
                    return;
                }
                int result = userBean.getRet();
                if (result == 27 && dbLogic != null) {
                    XmppUserBean imUderInfo = (XmppUserBean) userBean.getStrewObj();
                    dbLogic.updateImUserField(userId + "", imUderInfo, 0);
                    CYSecurity_Application.getInstance().setImUser(imUderInfo);
                }
            });
        }
    }

    /**
     * Runs on the thread pool from onLoginSuccess. It initialises LiveApi and marks the live login
     * state, and it reports the user only when the stored last report time is not on the current
     * day.
     */
    public class LoginStatusTask implements Runnable {
        public LoginStatusTask() {
        }

        @Override
        public void run() {
            LiveApi.init(CYSecurity_Application.getInstance());
            LiveApi.setLoginState(activity, true);
            long lastTaskTime = AppSettings.getLastReportTime();
            if (!TimeUtil.isSameDay(lastTaskTime, System.currentTimeMillis())) {
                LiveApi.reportUser(activity, userId + "");
            }
        }
    }

    public void showLoading() {
        // Dismisses any showing dialog first so shows are not stacked. With no dialog assigned,
        // both calls do nothing.
        dismissLoading();
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog.cancel();
        }
    }

    /**
     * 注册请求
     */
    public final void registerRequest() {
        // 取sessionKey
        String sessionKey = getSessionKey();
        // getSessionKey()返回的sesseionkey为空
        if (sessionKey == null || !sessionKey.matches("[0-9,a-f,A-F]{128}")) {
            // 字符串不能匹配符合表达式[0-9,a-f,A-F]{128}
            registerDevice();
            // Same one-time registerDevice retry as signIn before the key is checked again.
            sessionKey = getSessionKey();
        }

        // The payload is AND-<type>#<base64 phone>#<password digest>#<code>. The type is 2 for any
        // password reset and the current operation otherwise, so a normal registration with
        // operation 1 starts with 'AND-1#'.
        if (sessionKey != null && sessionKey.matches("[0-9,a-f,A-F]{128}")) {
            // 密码转换为小写的摘要串
            password = CryptoUtil.digest(password).toLowerCase();
            String content;
            // 参数内容：AND-操作类型#手机号#密码#验证码
            if (forgetPassword) {
                content = CYJSecure.aesenc("AND-2" + "#" + encodedPhone
                        + "#" + password + "#" + verifyCode, sessionKey);
            } else {
                content = CYJSecure.aesenc("AND-" + operation + "#" + encodedPhone
                        + "#" + password + "#" + verifyCode, sessionKey);
            }
            // 操作类型为4时附加账号信息
            String saAccountInfo = "";
            // Operation 4 also sends the stored SA account and its token, decoded by CYJSecure.de
            // and re-encoded by ZZBUtil, as account#token.
            if (operation == 4) {
                String cardnum = AppSettings.getSaAccount();
                // This local password is the decoded SA token; it shadows the password field only
                // inside this block.
                String password = CYJSecure.de(AppSettings.getSaToken());
                saAccountInfo = cardnum + "#" + ZZBUtil.encodeSaToken(activity, password);
            }
            ChatConfigApi.register(this, content, saAccountInfo).subscribe(response -> {
                String cRet = response.getRetCCode();
                String szPass;

                // Code 64 only shows a protection-period notice and keeps the current form.
                if ("64".equals(cRet)) {
                    dismissLoading();
                    handler.obtainMessage(9, "您当前号码处于保护期内，暂时无法进行注册，请在保护期结束后尝试登录").sendToTarget();
                } else {
                    if ("0".equals(cRet)) {
                        dismissLoading();
                        // A successful reset in login operation posts message 32, which returns
                        // the form to login mode, and stops here without storing anything. A reset
                        // from a register operation continues like a registration.
                        if (forgetPassword) {
                            if (CGP == operation) {
                                handler.obtainMessage(32).sendToTarget();
                                return;
                            }
                        } else {
                            AppSettings.setRegisterType(1);
                        }
                        // 注册成功后保存用户信息
                        String userRet = response.getUserRet();
                        // Register and password-login replies are decrypted with
                        // digest(phone)+digest(password digest) repeated twice, so phone and
                        // password must still hold the values used for this request.
                        String key = CryptoUtil.digest(phone)
                                + CryptoUtil.digest(password)
                                + CryptoUtil.digest(phone)
                                + CryptoUtil.digest(password);
                        if (userRet != null) {
                            if (userRet.matches("[0-9,a-f,A-F]{400}")) {
                                szPass = CYJSecure.exaesdec(userRet, key);
                                if (szPass != null) {
                                    szPass = szPass.substring(0, szPass.lastIndexOf("$"));
                                    String[] array = szPass.split("#", -1);
                                    if (array.length < 4) {
                                        showErrorCode("99");
                                        return;
                                    } else {
                                        try {
                                            // Registration stores only the id, short code and
                                            // secret. Later fields are not read, and no user name
                                            // is saved.
                                            userId = Integer.parseInt(array[0]);
                                            String shortCode = array[1];
                                            String sessionSecret = array[2];
                                            // 注册成功后写入数据库
                                            dbLogic.insertCyjUser(displayPhone, userId, shortCode, sessionSecret);
                                        } catch (Exception e) {
                                            showErrorCode("99");
                                            return;
                                        }
                                    }
                                }
                            }
                        }

                        // 操作类型为4时不保存SN信息
                        if (operation != 4) {
                            String strEncSNRet = response.getSnRet();
                            String szClearSNRet;
                            if (strEncSNRet != null) {
                                if (strEncSNRet.matches("[0-9,a-f,A-F]{400}")) {
                                    szClearSNRet = CYJSecure.exaesdec(strEncSNRet,
                                            key);
                                    if (szClearSNRet != null) {
                                        szClearSNRet = szClearSNRet.substring(0,
                                                szClearSNRet.lastIndexOf("$"));
                                        if (szClearSNRet.matches("[0-9,a-f,A-F]{16}#[0-9,a-f,A-F]{32}")) {
                                            // The local names differ from those in the other
                                            // parsers, but the positions match: the 16-hex first
                                            // field becomes the serial and the 32-hex second field
                                            // the key.
                                            String kin = szClearSNRet.split("#", -1)[0];
                                            String deviceId = szClearSNRet.split("#", -1)[1];
                                            saveLoginInfo(kin, deviceId);
                                        }
                                    }
                                }
                            }
                        }

                        //到此闭环，登陆信息保存成功
                        clearLoginCache();
                        // Every successful registration ends with onLoginSuccess(false), which
                        // opens the profile screen.
                        onLoginSuccess(false);
                    } else {
                        showErrorCode(cRet);
                    }
                }

            }, e -> {
                showErrorCode("99");
            });
        } else {
            dismissLoading();
        }
    }

    /**
     * 登录请求
     */
    public final void loginRequest() {
        // 取sessionKey
        String sessionKey = getSessionKey();

        // sessionKey不符合条件时不执行登陆
        if (sessionKey == null || !sessionKey.matches("[0-9,a-f,A-F]{128}")) {
            // An invalid key here does not trigger registerDevice, because checkDeviceThen stores
            // a fresh key just before calling this. Loading is dismissed and nothing is sent.
            dismissLoading();
            return;
        }

        // 密码转换为小写的摘要串
        password = CryptoUtil.digest(password).toLowerCase();
        // 参数内容“手机号#密码摘要”
        String content;
        // The payload is <base64 phone>#<password digest>, encrypted with the session key.
        content = CYJSecure.aesenc(encodedPhone + "#" + password, sessionKey);
        ChatConfigApi.login(this, content).subscribe(response -> {
            String RET = response.getNRet();
            // Code 52 leaves the network state alone and continues to the second step. All other
            // codes reset it here.
            if (!"52".equals(RET)) {
                finishLoading(true);
            }
            String szPass;
            // Code 49 posts message 43, whose dialog offers registration, and returns without
            // further parsing.
            if ("49".equals(RET)) { // 49错误码提醒注册页面
                handler.obtainMessage(43, "用户未注册").sendToTarget();
                return;
            }
            if ("64".equals(RET)) {
                dismissLoading();
                handler.obtainMessage(9, "您当前号码处于保护期内，请在保护期结束后尝试登录").sendToTarget();
            } else {
                // Code 0 is a completed login, while 52 needs the second step through signIn.
                if ("0".equals(RET) || "52".equals(RET)) {
                    InputMethodUtil.hideSystemKeyboard(activity);
                    int parsedUserId = -1;
                    String userName = "";
                    String sessionid = "";
                    String sessionkey = "";
                    String userSkey = "";
                    String userExtra = "";
                    String strEncSRet = response.getSRet();
                    String key = CryptoUtil.digest(phone)
                            + CryptoUtil.digest(password)
                            + CryptoUtil.digest(phone)
                            + CryptoUtil.digest(password);
                    if (strEncSRet != null) {
                        if (strEncSRet.matches("[0-9,a-f,A-F]{400}")) {
                            szPass = CYJSecure.exaesdec(strEncSRet, key);
                            if (szPass != null) {
                                szPass = szPass.substring(0, szPass.lastIndexOf("$"));

                                // 返回码为52时需要进行二次验证
                                if ("52".equals(RET)) {
                                    dismissLoading();
                                    sessionToken = szPass;
                                    String sRet2 = response.getSRet2();
                                    if (!TextUtils.isEmpty(sRet2) && sRet2.matches("[0-9,a-f,A-F]{400}")) {
                                        szPass = CYJSecure.exaesdec(sRet2, key);
                                        if (!TextUtils.isEmpty(szPass)) {
                                            String prk = szPass.substring(0, szPass.lastIndexOf("$"));
                                            handler.obtainMessage(3, prk).sendToTarget();
                                            return;
                                        }
                                    }
                                    handler.obtainMessage(9, "登陆异常，请稍候再试").sendToTarget();
                                    return;
                                }
                                // 从返回结果中获取userId#sessionid#sessionkey#skey
                                String[] array = szPass.split("#", -1);
                                // 字段少于5个则为非法的
                                if (array.length < 5) {
                                    // 解密后数据格式错误
                                    showErrorCode("99");
                                    return;
                                } else {
                                    try {
                                        // This reply must have all five fields; a shorter record
                                        // is reported as code 99.
                                        parsedUserId = Integer.parseInt(array[0]);
                                        userId = parsedUserId;
                                        sessionid = array[1];
                                        sessionkey = array[2];
                                        userSkey = array[3];
                                        userExtra = array[4];
                                        dbLogic.insertCyjUser(displayPhone, parsedUserId, sessionid, sessionkey);
                                    } catch (Exception e) {
                                        // 解密后数据格式错误
                                        showErrorCode("99");
                                        e.printStackTrace();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    // For code 0, SRet2 carries the URL-encoded user name, whereas on 52 it
                    // carried the encrypted second-step text.
                    String sRet2 = response.getSRet2();
                    // 从sRet2中获取用户名，存入数据库
                    if (!TextUtils.isEmpty(sRet2)) {
                        userName = URLDecoder.decode(sRet2, "UTF-8");
                        if (userName != null && !userName.equals("")
                                && parsedUserId > 0) {
                            dbLogic.saveUserName(parsedUserId + "", userName, userSkey, userExtra);
                        }
                    }
                    // 从SNRet中获取
                    String strEncSNRet = response.getSNRet();
                    String szClearSNRet;
                    if (strEncSNRet != null) {
                        if (strEncSNRet.matches("[0-9,a-f,A-F]{400}")) {
                            szClearSNRet = CYJSecure.exaesdec(strEncSNRet,
                                    key);
                            if (szClearSNRet != null) {
                                szClearSNRet = szClearSNRet.substring(0,
                                        szClearSNRet.lastIndexOf("$"));
                                if (szClearSNRet.matches("[0-9,a-f,A-F]{16}#[0-9,a-f,A-F]{32}")) {
                                    String deviceId = szClearSNRet.split("#", -1)[0];
                                    String kuaiKin = szClearSNRet.split("#", -1)[1];
                                    saveLoginInfo(deviceId, kuaiKin);
                                }
                            }
                        }
                    }
                    // 从OtherJson中获取
                    String OtherJson = response.getOthJson();
                    OtherJsonResponse jsonObject =
                            new OtherJsonResponse(OtherJson);
                    AppSettings.setVipOther(jsonObject.getVipOther());
                    if (jsonObject.isShiWaiLongYuan()) {
                        AppSettings.setShiWaiLongYuan(true);
                    }
                    ImEventType.needRelogin = false;

                    clearLoginCache();

                    if (userName != null && !userName.equals("")) {
                        onLoginSuccess(true);
                    } else {
                        onLoginSuccess(false);
                    }

                } else {
                    showErrorCode(RET);
                }
            }
        }, e -> {
            // Same handling as loginWithPassword: HTTP 550 becomes 'timed', and everything else
            // becomes code 99.
            if (e instanceof HttpStatusCodeException) {
                try {
                    int statusCode = Integer.valueOf(((HttpStatusCodeException) e).getStatusCode());
                    if (550 == statusCode) {
                        StatService.onEvent(activity, "Error_Passwordlogin", "示例+密码验证无响应", 1);
                        showErrorCode("timed");
                        return;
                    }
                } catch (NumberFormatException e1) {
                    e1.printStackTrace();
                }
            }

            showErrorCode("99");

        });
    }

    /**
     * 处理页面上各按钮的点击
     */
    @Override
    public void onClick(View v) {
        boolean phoneResult;
        boolean passwordResult;
        boolean codeResult;
        switch (v.getId()) {
            case R.id.bt_backbtn:// 处理返回键
                handleBack();
                break;
            case R.id.bt_helpbtn_new:
                codeResult = validateInput(codeValidateType);
                // The title-bar confirm button acts only in phone-code mode with a valid code. It
                // then runs action 16, loginWithPassword.
                if (phoneCodeMode && codeResult) {
                    KeyboardUtil.hide(codeEdit);
                    CyjUserPermissionsDispatcher.handleActionWithPermissionCheck(this, "登录验证", 16);
                }
                break;
            case R.id.tv_register: {
                // Switches to registration in place. It clears the inputs, shows the code row and
                // agreement rules, and picks operation 1 or 4 with the same SA account test as
                // showAlert's switchToRegister.
                forgetPassword = false;
                registerMode = true;
                codeLayout.setVisibility(View.VISIBLE);
                forgetPwdText.setVisibility(View.GONE);
                registerText.setVisibility(View.GONE);
                noteText.setVisibility(View.GONE);
                operationButton.setText("同意协议并注册");
                phoneEdit.setHint("手机号注册【示例+】");
                pwdEdit.setText("");
                pwdEdit.setHint(R.string.common_pass_text);
                codeEdit.setText("");
                registerRuleText.setVisibility(View.VISIBLE);
                registerRuleLayout.setVisibility(View.VISIBLE);
                operation = 1;
                Boolean isLogin = AppSettings.isSaEnabled();

                // This local userId holds the decoded SA token and shadows the field.
                String userId = CYJSecure.de(AppSettings.getSaToken());

                if (isLogin && userId != null && userId.matches("[0-9]{16}")) {
                    int count = dbLogic.getDatabase().queryCount(getResources().getString(R.string.StrSqKeySAAccount), null);

                    if (count > 0) {
                        operation = 4;
                    }
                }

                updateTitleText();
                /*添加《用户注册协议》和《隐私保护政策》跳转规则*/
                setRuleSpans();
                break;
            }
            case R.id.tv_fogetPwd: {
                // Forget-password keeps the current operation and changes only the flag and
                // layout, so the operation button then routes to the reset branch.
                forgetPassword = true;
                codeLayout.setVisibility(View.VISIBLE);
                registerRuleText.setVisibility(View.GONE);
                forgetPwdText.setVisibility(View.GONE);
                registerText.setVisibility(View.GONE);
                noteText.setVisibility(View.GONE);
                phoneEdit.setHint("请输入手机号");
                operationButton.setText("修改密码");
                updateTitleText();
                pwdEdit.setText("");
                codeEdit.setText("");
                pwdEdit.setHint(R.string.common_pass_text);
                break;
            }
            case R.id.tv_phoneZone: {
                Intent intent = new Intent(this, CYSecurity_PhoneZone.class);
                // The zone picker's result arrives in onActivityResult under request 2018.
                startActivityForResult(intent, 2018);
                break;
            }
            case R.id.bt_operation: {
                // Without a connection, only a toast is shown and no input is validated.
                if (!tipHelper.getNetState().isConnected()) {
                    toast.show(getResources()
                            .getString(R.string.NoteNetwork), 2);
                    return;
                }
                //触发mqtt连接
                if (!skipResult && pushService != null) {
                    // Submitting also starts the push connection unless skipResult is set or the
                    // service is not bound yet.
                    pushService.connect();
                }
                // Phone and password are both validated before branching, so each can show its own
                // prompt on the same press.
                phoneResult = validateInput(phoneValidateType);
                passwordResult = validateInput(pwdValidateType);
                // 判断是否是找回密码直接的改密行为
                if (forgetPassword && CGP == operation) {
                    codeResult = validateInput(codeValidateType);
                    // 三者全部都得验证通过才行
                    if (phoneResult && passwordResult && codeResult) {
                        CyjUserPermissionsDispatcher.handleActionWithPermissionCheck(this, "修改密码", 14);
                    }
                    return;
                }
                // 注册模式下的注册行为
                if (registerMode && CGP == operation) {
                    codeResult = validateInput(codeValidateType);
                    if (phoneResult && passwordResult && codeResult) {
                        CyjUserPermissionsDispatcher.handleActionWithPermissionCheck(this, "注册", 14);
                    }
                    return;
                }
                // 普通的按钮操作和输入检测
                if (CGP == operation) {
                    if (phoneResult && passwordResult) {
                        CyjUserPermissionsDispatcher.handleActionWithPermissionCheck(this, "登录", 15);
                    }
                } else {
                    codeResult = validateInput(codeValidateType);
                    // 操作类型为1或4时执行注册
                    if ((1 == operation || 4 == operation)) {
                        if (phoneResult && passwordResult && codeResult) {
                            CyjUserPermissionsDispatcher.handleActionWithPermissionCheck(this, "注册", 14);
                        }
                    }
                }
                break;
            }
            case R.id.bt_phoneCode:
                if (!tipHelper.getNetState().isConnected()) {
                    toast.show(getResources()
                            .getString(R.string.NoteNetwork), 2);
                    return;
                }
                phoneResult = validateInput(phoneValidateType);
                // An SMS code request needs only a valid phone number; the code box is not
                // checked.
                if (phoneResult) {
                    CyjUserPermissionsDispatcher.handleActionWithPermissionCheck(this, "获取验证码",
                            5);
                }
                break;
            case R.id.iv_check: { // 限定是否同意协议才能注册
                // Unchecking disables the operation button, which blocks login submits as well as
                // registration.
                if (agreeChecked) {
                    checkImage.setImageResource(R.drawable.icon_uncheck);
                    agreeChecked = false;
                } else {
                    checkImage.setImageResource(R.drawable.icon_check);
                    agreeChecked = true;
                }
                operationButton.setEnabled(agreeChecked);
                break;
            }

        }

    }

    /**
     * Runs on the main thread through UiHandler and interprets the codes posted by request
     * callbacks: 32 reset done, 43 unregistered, 9 tip, 28 alert, 7 countdown tick, 3 start
     * signIn, 5 phone-code step. info may be null for messages posted without an object.
     */
    public void handleUiMessage(String info, int messageType) {
        switch (messageType) {
            // Leaves forget-password mode and rebuilds the layout for the current operation,
            // either login or register.
            case 32: {
                forgetPassword = false;
                if (CGP == operation) {
                    codeLayout.setVisibility(View.GONE);
                    operationButton.setText("登录");
                    phoneEdit.setHint("请输入手机号");
                    pwdEdit.setText("");
                    codeEdit.setText("");
                    forgetPwdText.setVisibility(View.VISIBLE);
                    registerText.setVisibility(View.VISIBLE);
                } else if (1 == operation || 4 == operation) {
                    codeLayout.setVisibility(View.VISIBLE);
                    operationButton.setText("同意协议并注册");
                    phoneEdit.setHint("手机号注册【示例+】");
                    pwdEdit.setText("");
                    codeEdit.setText("");
                    forgetPwdText.setVisibility(View.GONE);
                    registerText.setVisibility(View.GONE);
                    registerRuleLayout.setVisibility(View.VISIBLE);
                    setRuleSpans();
                }
                break;
            }
            case 43: {
                showAlert(false, getResources().getString(R.string.StrNewRet49));
                break;
            }
            case 9:
                tipHelper.showTip(info, false, false, null);
                break;
            case 28: {
                showAlert(operation != 1 && operation != 4, info);
                break;
            }
            case 7: {
                // Only the first tick after a new SMS request (countdown 60) focuses the code box
                // and greys out the button; later ticks just update the label.
                if (countdown == 60) {
                    codeEdit.requestFocus();
                    KeyboardUtil.show(codeEdit);
                    ToastUtil.show("验证码已发送，请注意查收");
                    phoneCodeButton.setClickable(false);
                    phoneCodeButton.setBackgroundResource(R.drawable.button_selector_gray);
                    phoneCodeButton.setTextColor(getResources().getColor(R.color.white));
                }
                tickCountdown();
                break;
            }
            case 3:
                // info is the second-step text decrypted in loginRequest; action 21 passes it to
                // signIn as signInnerId.
                CyjUserPermissionsDispatcher.handleActionWithPermissionCheck(this, info,
                        21);
                break;
            case 5: {
                showPhoneCodeInput();
                ToastUtil.show("发送短信验证码，进行输入");
            }
            break;
        }
    }

    /**
     * 延迟连接推送服务
     */
    public Runnable pushConnectTask = new Runnable() {


        // Run 800 ms after onCreate. If the service is not bound by then, pushService is null and
        // nothing connects.
        private void connectPush() {
            if (pushService != null) {
                pushService.connect();
            }
        }

        public void run() {
            connectPush();
        }

    };

    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only MqttPushService's LocalBinder is accepted; any other binder leaves pushService
            // unchanged.
            if (service instanceof MqttPushService.LocalBinder) {
                pushService = ((MqttPushService.LocalBinder) service).getService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared so that connect calls are skipped while the service is gone.
            pushService = null;
        }

    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Moves observers of getLifecycle back to CREATED before the state is saved.
        lifecycleRegistry.markState(Lifecycle.State.CREATED);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // The database is closed and dropped; loadUserInfo checks for null before using it.
        if (dbLogic != null) {
            dbLogic.close();
            dbLogic = null;
        }
        try {
            // Unbinding is wrapped, so a failure only logs an exception and onDestroy still
            // completes.
            unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Set by serviceConnection when MqttPushService binds. It is null before that and after a
     * disconnect.
     */
    public MqttPushService pushService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: helpers are created and the push service is bound, the extras are read
        // before the title is set, and the handler exists before initViews and before anything is
        // posted to it.
        ActivityHelper.init(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_cyjuser);
        activity = this;
        tipHelper = new PermissionChecker(activity);
        dbLogic = new DBLogic(activity);
        toast = new TipToast(activity);
        Intent push = new Intent(this, MqttPushService.class);
        // Binding is asynchronous, so pushService stays null until onServiceConnected runs.
        bindService(push, serviceConnection, BIND_AUTO_CREATE);
        titleLayout = (RelativeLayout) findViewById(R.id.layout_title);
        confirmButton = (Button) titleLayout.findViewById(R.id.bt_helpbtn_new);
        confirmButton.setOnClickListener(this);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText("确定");
        confirmButton.setTextSize(tipHelper.getTitleTextSize());
        checkImage = (ImageView) findViewById(R.id.iv_check);
        checkImage.setOnClickListener(this);
        registerRuleLayout = (LinearLayout) findViewById(R.id.ll_register_rule);
        ImageView backBtn = (ImageView) titleLayout.findViewById(R.id.bt_backbtn);
        backBtn.setOnClickListener(this);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setImageResource(R.drawable.icon_back);
        ZZBUtil.applyRootLayout(this, R.id.cyjUser);
        Bundle bundle = getIntent().getExtras();
        // Missing keys read as 0 through getInt, and operation 0 matches neither layout branch in
        // initViews.
        if (bundle != null) {
            operation = bundle.getInt("OPERATION");
            fromType = bundle.getInt("FROM");
        }
        titleText = (TextView) titleLayout.findViewById(R.id.tv_titleName);
        updateTitleText();
        handler = new UiHandler(this);


        skipResult = AppSettings.isSkipResult();
        // The delayed push connection is skipped only when skipResult is set and FROM is not 1.
        if (!skipResult || fromType == 1) {
            handler.postDelayed(pushConnectTask, 800);
        }
        initViews();

        // The device key is fetched up front only if phone-state permission is already granted;
        // otherwise each request path fetches it when needed.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            registerDevice();
        }
    }

    public final void updateTitleText() {
        // The forget-password title takes precedence; otherwise the title follows getButtonText
        // for the current operation.
        if (forgetPassword) {
            titleText.setText(R.string.forget_password);
        } else {
            titleText.setText(this.getButtonText());
        }
    }

    public static class UiHandler extends Handler {

        /**
         * The weak reference lets a destroyed activity be collected while delayed countdown
         * messages or the push task are still queued; messages arriving after that are dropped.
         */
        public WeakReference<CYSecurity_CyjUser> userRef;

        public UiHandler(CYSecurity_CyjUser context) {
            userRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            CYSecurity_CyjUser context = userRef.get();
            if (context == null)
                return;
            // msg.obj is cast to String, so every message posted to this handler must carry a
            // String or nothing.
            context.handleUiMessage((String) msg.obj, msg.what);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled; a cancelled profile or zone screen leaves the form
        // as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 8:
                    // After the profile screen, FROM 1 and 4 complete through
                    // onLoginSuccess(true), FROM 3 loads game info, and other callers finish.
                    if (fromType != 1 && fromType != 4) {
                        if (fromType == 3) {
                            AppSettings.setNeedGameInfo(true);
                            loadGameInfo();
                        } else {
                            finish();
                        }
                    } else {
                        onLoginSuccess(true);
                    }
                    break;
                case 2018:
                    // A zone reply with no data, or with an empty zone, keeps the current label.
                    if (data == null) {
                        return;
                    }
                    String phoneZone = data.getStringExtra("PhoneZone");
                    if (StringUtil.isNotEmpty(phoneZone)) {
                        phoneZoneText.setText(phoneZone);
                    }
                    break;
            }
        }
    }

    /**
     * Colours and links two fixed ranges of the rule text: characters 6 to 16 open the EULA page
     * in the inner browser, and character 18 to the end opens the privacy page. The offsets assume
     * the wording of the rule text resource; a text shorter than 17 characters makes setSpan
     * throw.
     */
    public final void setRuleSpans() {
        CharSequence str = registerRuleText.getText();
        SpannableString spanStr = new SpannableString(str);
        int start1 = 6;
        int end1 = 17;
        spanStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_1884FF)), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan span1 = new ClickableSpan() {
            // An empty updateDrawState keeps the ForegroundColorSpan colour and drops the default
            // link colour and underline.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
            }

            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(widget.getContext(), CYSecurity_InnerBrowser.class);
                intent.putExtra("loadUrl", ConstantValue.getWebUrl() + "EULA.html" + "?openInner=openInner");
                startActivity(intent);
            }
        };
        spanStr.setSpan(span1, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start2 = 18;
        int end2 = str.length();
        spanStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_1884FF)), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
            }

            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(widget.getContext(), CYSecurity_InnerBrowser.class);
                intent.putExtra("loadUrl", "https://app.example/appPrivacyPolicy/enter.action");
                startActivity(intent);
            }
        };
        spanStr.setSpan(span2, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is required for taps on a ClickableSpan to reach its onClick.
        registerRuleText.setMovementMethod(LinkMovementMethod.getInstance());
        registerRuleText.setText(spanStr);
    }

    public final void initViews() {
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // 显示中国区号
        phoneZoneText = (TextView) findViewById(R.id.tv_phoneZone);
        // The default label uses full-width parentheses, so validateInput finds no ASCII '(' and
        // adds no zone prefix.
        phoneZoneText.setText("中国（86）");
        phoneZoneText.setOnClickListener(this);
        Drawable topDrawable = getResources().getDrawable(R.drawable.list_arrow);
        topDrawable.setBounds(0, 0,
                getResources().getDimensionPixelSize(R.dimen.dip_8),
                getResources().getDimensionPixelSize(R.dimen.dip_12));
        phoneZoneText.setCompoundDrawables(null, null, topDrawable, null);
        codeEdit = (EditText) findViewById(R.id.et_code);
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        pwdEdit = (EditText) findViewById(R.id.et_pwd);
        pwdEdit.addTextChangedListener(new TextWatcher() {
            // 过滤新输入中不允许的字符
            private int startPos = 0;
            private int length = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records the length and edit start before each change, so afterTextChanged can
                // recognise insertions and check only the new part.
                length = s.length();
                startPos = start;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only edits that make the text longer are scanned, from the edit start to the end
                // and backwards, so a deletion never shifts positions still to be checked.
                // Example: pasting three characters at position 2 checks indices 4, 3 and 2. Each
                // deletion re-enters this watcher, but the text is then shorter than the recorded
                // length, so nothing is rescanned.
                if (s.length() > length) {
                    String item = s.toString();
                    char[] chars = item.toCharArray();
                    int from = startPos;
                    for (int i = item.length() - 1; i >= from; i--) {
                        if (StringUtil.isInvalidChar(chars[i])) {
                            s.delete(i, i + 1);
                        }
                    }
                }
            }
        });
        phoneCodeButton = (Button) findViewById(R.id.bt_phoneCode);
        phoneCodeButton.setOnClickListener(this);
        phoneCodeButton.setBackgroundResource(R.drawable.button_selector_white_border_blue);
        phoneCodeButton.setClickable(true);
        phoneCodeButton.setText("获取验证码");
        phoneCodeButton.setTextColor(getResources().getColor(R.color.phoneSendCode));
        operationButton = (Button) findViewById(R.id.bt_operation);
        operationButton.setOnClickListener(this);
        forgetPwdText = (TextView) findViewById(R.id.tv_fogetPwd);
        forgetPwdText.setText("忘记密码?");
        forgetPwdText.setOnClickListener(this);
        registerText = (TextView) findViewById(R.id.tv_register);
        registerText.setText("注册【示例+】");
        registerText.setOnClickListener(this);
        codeLayout = (RelativeLayout) findViewById(R.id.rl_code);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        noteText = (TextView) findViewById(R.id.tv_note);
        registerRuleText = (TextView) findViewById(R.id.tv_registerRule);
        // 判断注册方式和登录按钮的显示问题
        if (CGP == operation) {
            // Login layout: code row hidden, orange login button, and the forget and register
            // links visible.
            codeLayout.setVisibility(View.GONE);
            operationButton.setText("登录");
            operationButton
                    .setBackgroundResource(R.drawable.button_selector_orange);
            forgetPwdText.setVisibility(View.VISIBLE);
            registerText.setVisibility(View.VISIBLE);
            if (fromType == 2) {
                noteText.setVisibility(View.VISIBLE);
            }
            phoneEdit.setHint("请输入手机号");
        } else if (1 == operation || 4 == operation) {
            // Register layout for operations 1 and 4: code row shown, green button, and clickable
            // agreement rules.
            codeLayout.setVisibility(View.VISIBLE);
            operationButton.setText("同意协议并注册");
            // 登录界面注册按钮为绿色的
            operationButton.setBackgroundResource(R.drawable.button_selector_green);
            forgetPwdText.setVisibility(View.GONE);
            registerText.setVisibility(View.GONE);
            noteText.setVisibility(View.GONE);
            phoneEdit.setHint("手机号注册【示例+】");
            pwdEdit.setHint(R.string.common_pass_text);
            registerRuleLayout.setVisibility(View.VISIBLE);
            //添加《用户注册协议》和《隐私保护政策》跳转规则
            setRuleSpans();
        }
        // The title-bar confirm button stays hidden until showPhoneCodeInput shows it.
        confirmButton.setVisibility(View.GONE);
    }

    public final String getButtonText() {
        // Operation 3 gives the login title and 1 or 4 the register title; any other value keeps
        // this initial text.
        String text = "示例+";
        switch (operation) {
            // 登录
            case 3: {
                text = "登录";
                break;
            }
            // 注册
            case 1:
            case 4: {
                text = "注册";
            }
            break;
        }
        return text;
    }

    /**
     * Same settings dialog as showPhonePermissionRefused, telling the user to grant phone
     * permission in system settings.
     */
    public void onPhonePermissionRefused() {
        // 提示用户去设置界面设置权限
        String permissionNote = getResources().getString(R.string.permission_sdkReadPhone_refuse);
        PermissionUtil.showSettingDialog(this, permissionNote, false);
    }

    public void showPermissionRationale(PermissionDeniedException zd) {
        // Shows the phone-permission rationale text and passes the denial object to PermissionUtil
        // along with it.
        String permissionNote = getResources().getString(R.string.permission_sdkReadPhone);
        PermissionUtil.showRationaleDialog(this, zd, permissionNote);
    }
}
