/*
 * Keeps the signed-in account in static fields that the whole process shares, and moves login data
 * to and from ConfigStore and PrefsUtil. setUserInfo fills userId, token and sessionKey, which the
 * getters below read back, some under a second name. isReady combines the enabled and blocked
 * flags. readCachedUserId decrypts a stored login key with a key built from another stored value,
 * and resetState clears the stored login entries. saveTempKey has to run before commitLogin, which
 * writes the pending pair and then forgets it.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixraro.zb.CYJSecure;
import com.ixraro.zzb.R;

import org.jetbrains.annotations.NotNull;

public class AccountHelper {

    /**
     * These static fields are written only by setUserInfo and are read by getUserId/getAccount,
     * getToken/getCnMaster and getSessionKey/getBindId.
     */
    public static String userId;
    public static String token;
    public static String sessionKey;
    public static boolean enabled;
    public static boolean blocked;

    /**
     * Writes the session entries: expectedLogin is stored only after CYJSecure.en has turned it
     * into another string, serial is stored as given, the push id is reset and the push-info
     * shield flag is turned off.
     */
    public static void startSession(String expectedLogin, String serial) {
        ConfigStore.setSerialFlag(true);
        ConfigStore.setSerialValue(CYJSecure.en(expectedLogin));
        ConfigStore.setSerialId(serial);
        ConfigStore.setPushId("");
        ConfigStore.setPushInfoShielded(false);
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static void setBlocked(boolean value) {
        blocked = value;
    }

    public static String getToken() {
        return token;
    }

    public static void handleMessage(String value) {
    }

    public static void onFlagChanged(boolean value) {
    }

    public static String readCachedUserId() {
        String encryptUserId = ConfigStore.getLoginKey();//encryptUserId
        // The stored key must be exactly 400 characters, each from the listed class; the class
        // lists commas, so ',' is accepted as well as hex digits.
        if (encryptUserId == null || !encryptUserId.matches("[0-9,a-f,A-F]{400}")) {
            return null;
        }
        try {
            String s = ConfigStore.getMdLoginKeyNew();
            if (AppUtils.isBlank(s)) {
                return null;
            }
            String md5 = CryptoUtil.md5(s);
            // The AES key is the MD5 text repeated four times; a 32-character digest gives a
            // 128-character key.
            String key = md5 + md5 + md5 + md5;
            String deCon = CYJSecure.exaesdec(encryptUserId, key);
            if (AppUtils.isBlank(deCon)) {
                return null;
            }
            // Results: null when the stored key is missing or malformed, the seed is blank or
            // decryption gives blank text; the text before the last '$' on success ("abc$123"
            // gives "abc"); "" when there is no '$' or an exception is caught.
            int lastIndexOf = deCon.lastIndexOf("$");
            if (lastIndexOf != -1) {
                return deCon.substring(0, lastIndexOf);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isReady() {
        // Both flags start as false, so this returns false until setEnabled(true) is called, and
        // true only while blocked is false.
        if (enabled && !blocked) {
            return true;
        }
        return false;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getSessionKey() {
        return sessionKey;
    }

    public static void setUserInfo(String userId, String token, String sessionKey) {
        AccountHelper.userId = userId;
        AccountHelper.token = token;
        AccountHelper.sessionKey = sessionKey;
    }

    public static void resetState() {
        // The four clears run in order inside one try; if one throws, the clears after it are
        // skipped and the exception is only printed.
        try {
            ConfigStore.clearLoginId();
            ConfigStore.clearLoginKey();
            ConfigStore.clearHjCnMaster();
            ConfigStore.clearHjCn();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isSwithAccount must be non-null because the click handler unboxes it. On OK, a switch opens
     * login for result with codes 3, 4 and 0; otherwise the register screen opens, except when
     * loginOrReg is 1, where the dialog just closes. The dialog is already showing when it is
     * returned.
     */
    public static AlertDialog showConfirmDialog(Activity activity, Boolean isSwithAccount, String msg, int loginOrReg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.StrTip));
        builder.setMessage(msg);
        builder.setPositiveButton(activity.getResources().getString(R.string.str_OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isSwithAccount) {
                    ActivityLauncher.openLoginForResult(activity, 3, 4, 0);
                } else {
                    if ((loginOrReg != 1)) {
                        ActivityLauncher.openRegister(activity, loginOrReg);
                    }
                }
                dialog.dismiss();
            }
        });
        AlertDialog dialog2 = builder.create();
        dialog2.show();
        return dialog2;
    }

    // TrackingId = PackId#UDID#Android#AndroidOsVersion#MD_KEY
    @NotNull
    public static String buildTrackingId(String packId, String UDID, String androidOsVersion) {
        // Example: packId "p", UDID "u" and version "13" give "p#u#Android#13#" followed by
        // ConfigStore's MD key.
        String s = packId + "#" + UDID + "#Android#" + androidOsVersion + "#" + ConfigStore.getMdKey();
        return s;
    }

    /** The account chosen with setUserInfo (held in userId). */
    public static String getAccount() {
        return userId;
    }

    /** The cnMaster chosen with setUserInfo (held in token). */
    public static String getCnMaster() {
        return token;
    }

    /** The bind id chosen with setUserInfo (held in sessionKey). */
    public static String getBindId() {
        return sessionKey;
    }

    /** The device key given by the server (see ForgetPasswordActivity.fetchDeviceKey). */
    public static String getIdKey() {
        // Returns the same value as readCachedUserId, so it can be null or "" in the same cases.
        return readCachedUserId();
    }

    /** Token text sign#brand#Android#osVersion sent with password logins. */
    public static String buildToken(String sign, String brand, String osVersion) {
        // Example: ("s", "b", "14") gives "s#b#Android#14". Unlike buildTrackingId, no stored key
        // is added at the end.
        return sign + "#" + brand + "#Android#" + osVersion;
    }

    /**
     * Pending values that exist only in memory between saveTempKey and commitLogin.
     */
    private static String tempSeed;
    private static String tempKey;

    /** Keeps the login seed and key from the login answer until commitLogin. */
    public static void saveTempKey(String seed, String key) {
        tempSeed = seed;
        tempKey = key;
    }

    /** Stores the seed and key kept by saveTempKey once the login is complete. */
    public static void commitLogin() {
        // The pair is written only when both values are non-null. Both are cleared either way, so
        // a second commitLogin with no new saveTempKey writes nothing.
        if (tempSeed != null && tempKey != null) {
            PrefsUtil.putString2("account_login", "LoginSeed", tempSeed);
            PrefsUtil.putString2("account_login", "LoginTmpKey", tempKey);
        }
        tempSeed = null;
        tempKey = null;
    }

    /** The live hall asked for real-name verification at its last login. */
    public static boolean needsRealNameAuth() {
        // Reads LoginChecker's static flag on every call; no copy of it is kept here.
        return LoginChecker.needRealAuth;
    }
}
