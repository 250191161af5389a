/*
 * Stores the app's settings as typed static getters and setters over one preference group,
 * "Config". Apart from getMainAccountName, which reads a database table, every read and write goes
 * through PrefsUtil with that group. Some values are derived on first read and then cached.
 * getMdKey hashes the build id, a device identity and a decoded resource string. getMdKeyNew and
 * getMdLoginKeyNew hash that key again with the Android ID and Build.SERIAL. The later methods are
 * alias names that forward to the earlier accessors, so two names can share one stored key. Forum
 * tokens use a comma-joined index key plus one key per account.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.ixraro.zb.CYJSecure;
import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;

public class ConfigStore {
    /**
     * Group passed to every PrefsUtil read and write in this class, including those with
     * caller-chosen keys; renaming it leaves values stored earlier unreachable.
     */
    private static final String CONFIG_GROUP = "Config";

    public static void setServerPort(String serverPort) {
        PrefsUtil.putString2(CONFIG_GROUP, "serverPort", serverPort);
    }

    public static boolean isMandatory() {
        return PrefsUtil.getBoolean3(CONFIG_GROUP, "isMandatory");
    }

    public static boolean isUpdate() {
        return PrefsUtil.getBoolean3(CONFIG_GROUP, "isUpdate");
    }

    public static void setSerialId(String serialId) {
        PrefsUtil.putString2(CONFIG_GROUP, "SerialId", serialId);
    }

    public static void setSerialValue(String serialValue) {
        PrefsUtil.putString2(CONFIG_GROUP, "SerialValue", serialValue);
    }

    public static void setUpdateLog(String updateLog) {
        PrefsUtil.putString2(CONFIG_GROUP, "updateLog", updateLog);
    }

    public static int getKeyboardHeightPortrait() {
        return PrefsUtil.getInt2(CONFIG_GROUP, "keyboard_height_portrait");
    }

    public static String getLoginId() {
        // strLoginId is also written by setDeviceId and saveLoginKeyId and removed by
        // clearLoginId, so all of them act on one value.
        return PrefsUtil.getString2(CONFIG_GROUP, "strLoginId");
    }

    public static String getLoginKey() {
        // strLoginKey is shared the same way with setDeviceKey, saveLoginKey and clearLoginKey.
        return PrefsUtil.getString2(CONFIG_GROUP, "strLoginKey");
    }

    public static String getLongitudeLatitude() {
        // This key also backs getLocation and setLocation; the string is stored as given, with no
        // format check.
        return PrefsUtil.getString2(CONFIG_GROUP, "com.ixraro.longitude.latitude");
    }

    // Derives the device key on first use and caches it in the config store
    public static String getMdKey() {
        // A null or empty stored value means the key has not been derived yet; any non-empty value
        // is returned as it is.
        String mdKey = PrefsUtil.getString2(CONFIG_GROUP, "mdKey");
        if (TextUtils.isEmpty(mdKey)) {
            Context appContext = AppContext.getInstance().getContext();
            String str = null;
            // Telephony identifiers are read only below API 29 and only when READ_PHONE_STATE is
            // granted (0 is PackageManager.PERMISSION_GRANTED); otherwise str stays null and the
            // fallback below fills it.
            if (Build.VERSION.SDK_INT < 29 && ContextCompat.checkSelfPermission(appContext, "android.permission.READ_PHONE_STATE") == 0) {
                TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService("phone");
                if (telephonyManager != null) {
                    String deviceId = telephonyManager.getDeviceId();
                    String subscriberId = telephonyManager.getSubscriberId();
                    // A single null id still enters the concatenation as the text null, e.g.
                    // deviceId 123 and subscriberId null give 123null; str stays null only when
                    // both are null.
                    if (deviceId != null || subscriberId != null) {
                        str = deviceId + subscriberId;
                    }
                }
            }
            // Falls back to AppInfo.getDeviceId when the telephony path was skipped or produced an
            // empty string.
            if (TextUtils.isEmpty(str)) {
                str = AppInfo.getDeviceId();
            }
            StringBuilder sb = new StringBuilder();
            // The hash input is Build.ID, then the identity string, then the decoded resource
            // string, with no separators; changing the order or any part gives a different key on
            // devices that have none cached yet.
            sb.append(Build.ID);
            sb.append(str);
            sb.append(CYJSecure.de(appContext.getResources().getString(R.string.StrMDKEY)));
            StringBuilder sb2 = new StringBuilder();
            sb2.append("a");
            // The key is the letter a followed by the md5 of that input.
            sb2.append(CryptoUtil.md5(sb.toString()));
            mdKey = sb2.toString();
            // Caching keeps the key stable: later calls return it even if permissions, ids or the
            // resource change.
            PrefsUtil.putString2(CONFIG_GROUP, "mdKey", mdKey);
        }
        return mdKey;
    }

    public static String getMdLoginKeyNew() {
        String mdLoginKeyNew = PrefsUtil.getString2(CONFIG_GROUP, "mdLoginKeyNew");
        if (TextUtils.isEmpty(mdLoginKeyNew)) {
            // Hashes the device key, the Android ID and Build.SERIAL joined together; calling
            // getMdKey here may derive and cache that key first, and a null Android ID enters the
            // input as the text null.
            mdLoginKeyNew = CryptoUtil.md5(getMdKey() + Settings.Secure.getString(CYSecurity_Application.getAppInstance().getContentResolver(), "android_id") + Build.SERIAL);
            PrefsUtil.putString2(CONFIG_GROUP, "mdLoginKeyNew", mdLoginKeyNew);
        }
        return mdLoginKeyNew;
    }

    public static String getMdKeyNew() {
        String mdKeyNew = PrefsUtil.getString2(CONFIG_GROUP, "mdKeyNew");
        if (TextUtils.isEmpty(mdKeyNew)) {
            StringBuilder sb = new StringBuilder();
            sb.append("a");
            // Uses the same hash input as getMdLoginKeyNew but adds a leading a and has its own
            // cache key, so when both are built from the same inputs they differ only by that
            // prefix.
            sb.append(CryptoUtil.md5(getMdKey() + Settings.Secure.getString(CYSecurity_Application.getAppInstance().getContentResolver(), "android_id") + Build.SERIAL));
            mdKeyNew = sb.toString();
            PrefsUtil.putString2(CONFIG_GROUP, "mdKeyNew", mdKeyNew);
        }
        return mdKeyNew;
    }

    public static String getNativeMd5() {
        return PrefsUtil.getString2(CONFIG_GROUP, "NativeMd5");
    }

    public static int getNearBySex() {
        // Returns 2 when nothing has been stored; getSameZoneSex uses the same default.
        return PrefsUtil.getInt3(CONFIG_GROUP, "NearBy_Sex", 2);
    }

    public static boolean isNearBy() {
        return PrefsUtil.getBoolean3(CONFIG_GROUP, "NearBy");
    }

    public static String getNewVersion() {
        return PrefsUtil.getString2(CONFIG_GROUP, "newVersion");
    }

    public static long getOffsetTime() {
        return PrefsUtil.getLong2(CONFIG_GROUP, "OffsetTime");
    }

    public static boolean isPageGraying() {
        return PrefsUtil.getBoolean3(CONFIG_GROUP, "PageGraying");
    }

    public static String getPushId() {
        return PrefsUtil.getString2(CONFIG_GROUP, "pushID");
    }

    public static String getPassword() {
        return PrefsUtil.getString2(CONFIG_GROUP, "password");
    }

    public static String getServerIp() {
        return PrefsUtil.getString2(CONFIG_GROUP, "serverIP");
    }

    public static String getServerPort() {
        return PrefsUtil.getString2(CONFIG_GROUP, "serverPort");
    }

    public static String getSameZoneWorldId() {
        return PrefsUtil.getString2(CONFIG_GROUP, "SameZone_WorldId");
    }

    public static String getSameZoneWorldName() {
        return PrefsUtil.getString2(CONFIG_GROUP, "SameZone_WorldName");
    }

    public static int getSameZoneSex() {
        return PrefsUtil.getInt3(CONFIG_GROUP, "SameZone_Sex", 2);
    }

    public static void setAqCount(int aqCount) {
        PrefsUtil.putInt2(CONFIG_GROUP, "aqcount", aqCount);
    }

    public static String getSerialId() {
        return PrefsUtil.getString2(CONFIG_GROUP, "SerialId");
    }

    public static void setMdKeyFlag(boolean mdKeyFlag) {
        // bMDKey is a separate flag; writing it does not touch the cached mdKey value.
        PrefsUtil.putBoolean2(CONFIG_GROUP, "bMDKey", mdKeyFlag);
    }

    public static String getSerialValue() {
        return PrefsUtil.getString2(CONFIG_GROUP, "SerialValue");
    }

    public static void setSerialFlag(boolean serialFlag) {
        PrefsUtil.putBoolean2(CONFIG_GROUP, "bSerial", serialFlag);
    }

    public static String getUpdateLog() {
        return PrefsUtil.getString2(CONFIG_GROUP, "updateLog");
    }

    public static void setPhoneInfoTime(long phoneInfoTime) {
        PrefsUtil.putLong2(CONFIG_GROUP, "com.ixraro.update.phoneinfo", phoneInfoTime);
    }

    public static long getPhoneInfoTime() {
        return PrefsUtil.getLong2(CONFIG_GROUP, "com.ixraro.update.phoneinfo");
    }

    public static void setFxGoodCount(int fxGoodCount) {
        PrefsUtil.putInt2(CONFIG_GROUP, "fxgoodcount", fxGoodCount);
    }

    public static int getUserPrivacyVersion() {
        return PrefsUtil.getInt2(CONFIG_GROUP, "user_privacy_version");
    }

    public static boolean isMdKeyFlag() {
        return PrefsUtil.getBoolean3(CONFIG_GROUP, "bMDKey");
    }

    public static boolean isLoginValid() {
        // The stored int is an invalid flag: 0 means valid, and the default 1 makes a missing key
        // read as not valid.
        return PrefsUtil.getInt3(CONFIG_GROUP, "IsLoginInvalid", 1) == 0;
    }

    public static boolean isSerialFlag() {
        return PrefsUtil.getBoolean3(CONFIG_GROUP, "bSerial");
    }

    public static void clearErrTime() {
        // Removes the key rather than writing an empty value, so getErrTime then returns whatever
        // PrefsUtil gives for a missing key; the other clear methods work the same way.
        PrefsUtil.remove2(CONFIG_GROUP, "ErrTime");
    }

    public static void setCxgRoleCnMaster(String cxgRoleCnMaster) {
        PrefsUtil.putString2(CONFIG_GROUP, "CxgRoleCnMaster", cxgRoleCnMaster);
    }

    public static void clearHjCn() {
        PrefsUtil.remove2(CONFIG_GROUP, "HjCn");
    }

    public static void setMandatory(boolean mandatory) {
        PrefsUtil.putBoolean2(CONFIG_GROUP, "isMandatory", mandatory);
    }

    public static void clearHjCnMaster() {
        PrefsUtil.remove2(CONFIG_GROUP, "HjCnMaster");
    }

    public static void setUpdate(boolean update) {
        PrefsUtil.putBoolean2(CONFIG_GROUP, "isUpdate", update);
    }

    public static void clearLoginId() {
        PrefsUtil.remove2(CONFIG_GROUP, "strLoginId");
    }

    public static void setGmGameList(String gmGameList) {
        PrefsUtil.putString2(CONFIG_GROUP, "gm_game_list", gmGameList);
    }

    public static void clearLoginKey() {
        PrefsUtil.remove2(CONFIG_GROUP, "strLoginKey");
    }

    public static void setPushInfoShielded(boolean shielded) {
        PrefsUtil.putBoolean2(CONFIG_GROUP, "pushInfoShielded", shielded);
    }

    public static void clearPassword() {
        PrefsUtil.remove2(CONFIG_GROUP, "password");
    }

    public static String getErrTime() {
        return PrefsUtil.getString2(CONFIG_GROUP, "ErrTime");
    }

    public static void clearPushId() {
        PrefsUtil.remove2(CONFIG_GROUP, "pushID");
    }

    public static void setImgPwd(String imgPwd) {
        PrefsUtil.putString2(CONFIG_GROUP, "imgPwd", imgPwd);
    }

    public static void clearServerIp() {
        PrefsUtil.remove2(CONFIG_GROUP, "serverIP");
    }

    public static int getFxGoodCount() {
        return PrefsUtil.getInt2(CONFIG_GROUP, "fxgoodcount");
    }

    public static void clearServerPort() {
        PrefsUtil.remove2(CONFIG_GROUP, "serverPort");
    }

    public static int getFxReplayCount() {
        return PrefsUtil.getInt2(CONFIG_GROUP, "fxreplaycount");
    }

    public static int getFxTopicCount() {
        return PrefsUtil.getInt2(CONFIG_GROUP, "fxtopiccount");
    }

    public static int getImFriendListTabWhich() {
        return PrefsUtil.getInt2(CONFIG_GROUP, "IM_FriendList_Tab_Which");
    }

    public static void setLoginKey(String loginKey) {
        PrefsUtil.putString2(CONFIG_GROUP, "strLoginKey", loginKey);
    }

    public static void setLongitudeLatitude(String longitudeLatitude) {
        PrefsUtil.putString2(CONFIG_GROUP, "com.ixraro.longitude.latitude", longitudeLatitude);
    }

    public static boolean isAcLogin() {
        // The explicit default makes a never-written flag read as true.
        return PrefsUtil.getBoolean2(CONFIG_GROUP, "com.ixraro.ac.login", true);
    }

    public static void setNewVersion(String newVersion) {
        PrefsUtil.putString2(CONFIG_GROUP, "newVersion", newVersion);
    }

    public static void setApkName(String apkName) {
        PrefsUtil.putString2(CONFIG_GROUP, "apkname", apkName);
    }

    public static void setPushId(String pushId) {
        PrefsUtil.putString2(CONFIG_GROUP, "pushID", pushId);
    }

    public static void setPassword(String password) {
        PrefsUtil.putString2(CONFIG_GROUP, "password", password);
    }

    public static void setServerIp(String serverIp) {
        PrefsUtil.putString2(CONFIG_GROUP, "serverIP", serverIp);
    }

    public static boolean isFromLogin() {
        return PrefsUtil.getBoolean3(CONFIG_GROUP, "IsFromLogin");
    }

    public static void setSameZoneWorldId(String worldId) {
        PrefsUtil.putString2(CONFIG_GROUP, "SameZone_WorldId", worldId);
    }

    public static void setSameZoneWorldName(String worldName) {
        PrefsUtil.putString2(CONFIG_GROUP, "SameZone_WorldName", worldName);
    }

    public static String getJdCnMaster() {
        // An unset value reads as an empty string, as with getBindId and getHjCn.
        return PrefsUtil.getString3(CONFIG_GROUP, "JDCnMaster", "");
    }

    public static String getBindId() {
        return PrefsUtil.getString3(CONFIG_GROUP, "bindid", "");
    }

    public static int getKeyboardHeightLandscape() {
        return PrefsUtil.getInt2(CONFIG_GROUP, "keyboard_height_landscape");
    }

    public static int getAqCount() {
        return PrefsUtil.getInt2(CONFIG_GROUP, "aqcount");
    }

    /**
     * Writes any caller-chosen key into the same group, so it can overwrite a named entry such as
     * serverIP.
     */
    public static void setConfigValue(String key, String value) {
        PrefsUtil.putString2(CONFIG_GROUP, key, value);
    }

    public static String getApkName() {
        return PrefsUtil.getString2(CONFIG_GROUP, "apkname");
    }

    public static String getBbsTokenKey() {
        return PrefsUtil.getString2(CONFIG_GROUP, "BBSToken_KEY");
    }

    public static void setAcLogin(boolean have) {
        PrefsUtil.putBoolean2(CONFIG_GROUP, "com.ixraro.ac.login", have);
    }

    public static void setFxReplayCount(int fxReplayCount) {
        PrefsUtil.putInt2(CONFIG_GROUP, "fxreplaycount", fxReplayCount);
    }

    public static void setFxTopicCount(int fxTopicCount) {
        PrefsUtil.putInt2(CONFIG_GROUP, "fxtopiccount", fxTopicCount);
    }

    public static void setLoginValid(boolean valid) {
        // Mirror of isLoginValid: true stores 0 and false stores 1.
        PrefsUtil.putInt2(CONFIG_GROUP, "IsLoginInvalid", !valid ? 1 : 0);
    }

    public static String getCxgRoleCnMaster() {
        return PrefsUtil.getString2(CONFIG_GROUP, "CxgRoleCnMaster");
    }

    public static long getAccStatusTime() {
        return PrefsUtil.getLong2(CONFIG_GROUP, "com.ixraro.check.accStatus");
    }

    public static int getCurSkin() {
        // When unset, falls back to LaunchImageHelper.launchTypeId as it stands at call time.
        return PrefsUtil.getInt3(CONFIG_GROUP, "curSkin", LaunchImageHelper.launchTypeId);
    }

    public static String getCyEventDeviceShared() {
        return PrefsUtil.getString2(CONFIG_GROUP, "CYEventDeviceShared");
    }

    public static void setEventSwitch(boolean enable) {
        PrefsUtil.putBoolean2(CONFIG_GROUP, "event_switch", enable);
    }

    public static boolean isEventSwitch() {
        return PrefsUtil.getBoolean2(CONFIG_GROUP, "event_switch", false);
    }

    public static void setReportKeyInformationHeart(String content) {
        PrefsUtil.putString2(CONFIG_GROUP, "report_key_information_heart", content);
    }

    public static void setJdCnMaster(String jdCnMaster) {
        PrefsUtil.putString2(CONFIG_GROUP, "JDCnMaster", jdCnMaster);
    }

    public static void setBindId(String bindid) {
        PrefsUtil.putString2(CONFIG_GROUP, "bindid", bindid);
    }

    public static void setLoginId(String loginId) {
        PrefsUtil.putString2(CONFIG_GROUP, "strLoginId", loginId);
    }

    public static String getGmGameList() {
        return PrefsUtil.getString2(CONFIG_GROUP, "gm_game_list");
    }

    public static long getGmGetGameTime() {
        return PrefsUtil.getLong2(CONFIG_GROUP, "gm_getGame_time");
    }

    public static void setNativeMd5(String nativeMd5) {
        PrefsUtil.putString2(CONFIG_GROUP, "NativeMd5", nativeMd5);
    }

    public static String getHjCn() {
        return PrefsUtil.getString3(CONFIG_GROUP, "HjCn", "");
    }

    public static String getHjCnMaster() {
        // Unlike getHjCn, an unset value reads as null, so callers, including getBbsCnMaster, must
        // handle null.
        return PrefsUtil.getString3(CONFIG_GROUP, "HjCnMaster", (String) null);
    }

    public static int getHomePageGuide() {
        // Returns 0 when no guide version has been stored.
        return PrefsUtil.getInt3(CONFIG_GROUP, "home_page_guide", 0);
    }

    public static String getImgPwd() {
        return PrefsUtil.getString2(CONFIG_GROUP, "imgPwd");
    }

    public static boolean isAgreePrivacyAgreement() {
        return PrefsUtil.getBoolean3(CONFIG_GROUP, "IsAgreePrivacyAgreement");
    }

    public static void setBbsToken(String key, String token) {
        // BBSToken_KEY holds a comma-separated index of the per-account token keys written here.
        // For example, an empty index with key u1 gives u1_BBSToken, and a later key u2 gives
        // u1_BBSToken,u2_BBSToken.
        String bbsTokenKey = getBbsTokenKey();
        if (AppUtils.isBlank(bbsTokenKey)) {
            PrefsUtil.putString2(CONFIG_GROUP, "BBSToken_KEY", key + "_BBSToken");
        } else if (!bbsTokenKey.contains(key + "_BBSToken")) {
            PrefsUtil.putString2(CONFIG_GROUP, "BBSToken_KEY", bbsTokenKey + "," + key + "_BBSToken");
        }
        // The token is written whether or not the index changed, and it replaces any earlier token
        // for that key.
        PrefsUtil.putString2(CONFIG_GROUP, key + "_BBSToken", token);
    }

    public static int getBbsRegister(String uuid) {
        // Returns -1 when nothing was stored for this uuid.
        return PrefsUtil.getInt3(CONFIG_GROUP, uuid + "_BBSRegister", -1);
    }

    public static String getBbsToken(String uuid) {
        return PrefsUtil.getString2(CONFIG_GROUP, uuid + "_BBSToken");
    }

    public static void setImRefreshRoom(boolean refresh) {
        PrefsUtil.putBoolean2(CONFIG_GROUP, "IM_Refresh_Room", refresh);
    }

    public static boolean isHaveNative() {
        return PrefsUtil.getBoolean3(CONFIG_GROUP, "bHaveNative");
    }

    public static void setSqrCardUrl(String uuid, String url) {
        // The uuid follows the prefix directly, e.g. uuid 42 gives SQRCardUrl42; the GQR and
        // expiry keys follow the same pattern.
        PrefsUtil.putString2(CONFIG_GROUP, "SQRCardUrl" + uuid, url);
    }

    public static void setFromLogin(boolean fromLogin) {
        PrefsUtil.putBoolean2(CONFIG_GROUP, "IsFromLogin", fromLogin);
    }

    public static void setImFriendListTabWhich(int which) {
        PrefsUtil.putInt2(CONFIG_GROUP, "IM_FriendList_Tab_Which", which);
    }

    public static void setCyEventDeviceShared(String content) {
        PrefsUtil.putString2(CONFIG_GROUP, "CYEventDeviceShared", content);
    }

    public static void setErrTime(String errTime) {
        PrefsUtil.putString2(CONFIG_GROUP, "ErrTime", errTime);
    }

    public static void setNearBy(boolean open) {
        PrefsUtil.putBoolean2(CONFIG_GROUP, "NearBy", open);
    }

    public static void setHomePageGuide(int guideVersion) {
        PrefsUtil.putInt2(CONFIG_GROUP, "home_page_guide", guideVersion);
    }

    public static void setHjCnMaster(String hjCnMaster) {
        PrefsUtil.putString2(CONFIG_GROUP, "HjCnMaster", hjCnMaster);
    }

    public static void setPageGraying(boolean pageGraying) {
        PrefsUtil.putBoolean2(CONFIG_GROUP, "PageGraying", pageGraying);
    }

    public static void setImAccAuth(int auth) {
        PrefsUtil.putInt2(CONFIG_GROUP, "IM_Acc_Auth", auth);
    }

    public static void setOffsetTime(long offsetTime) {
        PrefsUtil.putLong2(CONFIG_GROUP, "OffsetTime", offsetTime);
    }

    public static void setCurSkin(int skinId) {
        PrefsUtil.putInt2(CONFIG_GROUP, "curSkin", skinId);
    }

    public static void setSqrCardExpire(String uuid, String expire) {
        PrefsUtil.putString2(CONFIG_GROUP, "SQRCardExpire" + uuid, expire);
    }

    public static String getSqrCardUrl(String uuid) {
        return PrefsUtil.getString2(CONFIG_GROUP, "SQRCardUrl" + uuid);
    }

    public static void setBbsTokenKey(String key) {
        // Replaces the whole index in one write and skips the append and duplicate logic of
        // setBbsToken.
        PrefsUtil.putString2(CONFIG_GROUP, "BBSToken_KEY", key);
    }

    public static int getBindCount() {
        // Returns 5 when unset; getBindLimit returns this same value.
        return PrefsUtil.getInt3(CONFIG_GROUP, "bindCount", 5);
    }

    public static void setNearBySex(int sex) {
        PrefsUtil.putInt2(CONFIG_GROUP, "NearBy_Sex", sex);
    }

    public static void setSameZoneSex(int sex) {
        PrefsUtil.putInt2(CONFIG_GROUP, "SameZone_Sex", sex);
    }

    public static void setUserPrivacyVersion(int privacyVersion) {
        PrefsUtil.putInt2(CONFIG_GROUP, "user_privacy_version", privacyVersion);
    }

    public static void setHjCn(String hjCn) {
        PrefsUtil.putString2(CONFIG_GROUP, "HjCn", hjCn);
    }

    public static int getImAccAuth() {
        return PrefsUtil.getInt2(CONFIG_GROUP, "IM_Acc_Auth");
    }

    public static void setGqrCardExpire(String uuid, String expire) {
        PrefsUtil.putString2(CONFIG_GROUP, "GQRCardExpire" + uuid, expire);
    }

    public static void setGqrCardUrl(String uuid, String url) {
        PrefsUtil.putString2(CONFIG_GROUP, "GQRCardUrl" + uuid, url);
    }

    public static String getGqrCardUrl(String uuid) {
        return PrefsUtil.getString2(CONFIG_GROUP, "GQRCardUrl" + uuid);
    }

    public static void setAgreePrivacyAgreement(boolean bAgreed) {
        PrefsUtil.putBoolean2(CONFIG_GROUP, "IsAgreePrivacyAgreement", bAgreed);
    }

    public static void setGmGetGameTime(long getGameTime) {
        PrefsUtil.putLong2(CONFIG_GROUP, "gm_getGame_time", getGameTime);
    }

    public static void setBindCount(int bindCount) {
        PrefsUtil.putInt2(CONFIG_GROUP, "bindCount", bindCount);
    }

    public static String getGqrCardExpire(String uuid) {
        return PrefsUtil.getString2(CONFIG_GROUP, "GQRCardExpire" + uuid);
    }

    public static void setBbsRegister(String uuid, int value) {
        // Here the uuid comes first, e.g. 42_BBSRegister, unlike the card keys.
        PrefsUtil.putInt2(CONFIG_GROUP, uuid + "_BBSRegister", value);
    }

    public static void setAccStatusTime(long currentTimeMillis) {
        PrefsUtil.putLong2(CONFIG_GROUP, "com.ixraro.check.accStatus", currentTimeMillis);
    }

    public static void setHaveNative(boolean b) {
        PrefsUtil.putBoolean2(CONFIG_GROUP, "bHaveNative", b);
    }

    public static void setLongValue(String key, long value) {
        // Like setConfigValue, this takes any key, so it shares one namespace with the named long
        // values.
        PrefsUtil.putLong2(CONFIG_GROUP, key, value);
    }

    public static long getLongValue(String key) {
        return PrefsUtil.getLong2(CONFIG_GROUP, key);
    }

    // ---- Names the screens use for the values above ----

    public static long getAccountStatusTime() {
        // Reads the same key as getAccStatusTime.
        return getAccStatusTime();
    }

    /** CN master of the account signed in to the forum. */
    public static String getBbsCnMaster() {
        // Reads HjCnMaster, so it can return null and is cleared by clearHjCnMaster.
        return getHjCnMaster();
    }

    public static void setBbsCnMaster(String cnMaster) {
        setHjCnMaster(cnMaster);
    }

    /** Forum login cookie. */
    public static String getCookie() {
        // This key is written by setBbsCookie.
        return PrefsUtil.getString2(CONFIG_GROUP, "BbsCookie");
    }

    public static void setBbsCookie(String cookie) {
        PrefsUtil.putString2(CONFIG_GROUP, "BbsCookie", cookie);
    }

    public static void setJdCookie(String cookie) {
        PrefsUtil.putString2(CONFIG_GROUP, "JdCookie", cookie);
    }

    public static String getJdCookie() {
        return PrefsUtil.getString2(CONFIG_GROUP, "JdCookie");
    }

    public static void setBbsRegister2(boolean registered) {
        PrefsUtil.putBoolean2(CONFIG_GROUP, "BbsRegister2", registered);
    }

    public static boolean isBbsRegister2() {
        // A boolean under its own key, separate from the per-uuid int read by getBbsRegister.
        return PrefsUtil.getBoolean3(CONFIG_GROUP, "BbsRegister2");
    }

    /** How many game accounts may be bound. */
    public static int getBindLimit() {
        return getBindCount();
    }

    /** Device identity sent (Base64) when asking for a login key. */
    public static String getClientInfo() {
        // Returns the cached getMdLoginKeyNew value with no encoding applied here; getDeviceInfo
        // returns the same value.
        return getMdLoginKeyNew();
    }

    public static String getDeviceInfo() {
        return getMdLoginKeyNew();
    }

    public static void setDeviceId(String id) {
        // Writes strLoginId, the same key as setLoginId.
        setLoginId(id);
    }

    public static void setDeviceKey(String key) {
        setLoginKey(key);
    }

    public static String getSavedAccount() {
        return PrefsUtil.getString2(CONFIG_GROUP, "SavedAccount");
    }

    public static void setSavedAccount(String account) {
        PrefsUtil.putString2(CONFIG_GROUP, "SavedAccount", account);
    }

    public static String getSavedCnMaster() {
        return PrefsUtil.getString2(CONFIG_GROUP, "SavedCnMaster");
    }

    public static void setSavedCnMaster(String cnMaster) {
        PrefsUtil.putString2(CONFIG_GROUP, "SavedCnMaster", cnMaster);
    }

    /** When the user was last reported active (ms). */
    public static long getLastActiveTime() {
        return PrefsUtil.getLong2(CONFIG_GROUP, "LastActiveTime");
    }

    public static void setLastActiveTime(long time) {
        PrefsUtil.putLong2(CONFIG_GROUP, "LastActiveTime", time);
    }

    /** Cached position as "longitude#latitude". */
    public static String getLocation() {
        return getLongitudeLatitude();
    }

    public static void setLocation(String location) {
        setLongitudeLatitude(location);
    }

    public static int getNearbySex() {
        return getNearBySex();
    }

    public static void setNearbySex(int sex) {
        setNearBySex(sex);
    }

    public static String getSameZoneName() {
        return getSameZoneWorldName();
    }

    public static void setSameZoneName(String name) {
        setSameZoneWorldName(name);
    }

    /** Server time minus device time. */
    public static long getServerTimeOffset() {
        // getServerTimeOffset and getTimeOffset both read the one OffsetTime value.
        return getOffsetTime();
    }

    public static long getTimeOffset() {
        return getOffsetTime();
    }

    public static void setServerTimeOffset(long offset) {
        setOffsetTime(offset);
    }

    public static boolean isPushEnabled() {
        // Inverts pushInfoShielded, so setPushInfoShielded(true) makes this return false.
        return !PrefsUtil.getBoolean3(CONFIG_GROUP, "pushInfoShielded");
    }

    /** True while push is switched off, so the push connection is not set up. */
    public static boolean needsSetup() {
        // The double negation returns the stored pushInfoShielded flag itself.
        return !isPushEnabled();
    }

    /** Unread anchor-auth notices. */
    public static void setCount(int count) {
        PrefsUtil.putInt2(CONFIG_GROUP, "AuthNoticeCount", count);
    }

    public static int getCount() {
        // Returns 0 when no count has been stored.
        return PrefsUtil.getInt3(CONFIG_GROUP, "AuthNoticeCount", 0);
    }

    public static void setCyjLogin(boolean fromLogin) {
        // setCyjLogin and setJustLoggedIn both write IsFromLogin, which isFromLogin reads back.
        setFromLogin(fromLogin);
    }

    public static void setJustLoggedIn(boolean fromLogin) {
        setFromLogin(fromLogin);
    }

    public static void setLoginPending(boolean pending) {
        // Writes bHaveNative, so isHaveNative returns the value passed here.
        setHaveNative(pending);
    }

    public static void setLoggedIn(boolean loggedIn) {
        // Goes through setLoginValid, so true stores 0 under IsLoginInvalid.
        setLoginValid(loggedIn);
    }

    /** Whether the game-binding check is still due after this login. */
    public static void setNeedGameCheck(boolean need) {
        PrefsUtil.putBoolean2(CONFIG_GROUP, "NeedGameCheck", need);
    }

    public static void setGameSwitchShown(boolean need) {
        // Writes NeedGameCheck, the same flag that setNeedGameCheck writes.
        setNeedGameCheck(need);
    }

    public static boolean isNeedGameCheck() {
        return PrefsUtil.getBoolean3(CONFIG_GROUP, "NeedGameCheck");
    }

    /** Main account (CN master) of the checked account in the account table. */
    public static String getMainAccountName() {
        // The context comes from PrefsUtil.app; when it is null the method returns an empty string
        // without opening the database.
        android.content.Context context = PrefsUtil.app;
        if (context == null) {
            return "";
        }
        String name = "";
        com.ixraro.sharefunc.DBLogic dbLogic = new com.ixraro.sharefunc.DBLogic(context);
        // The table name comes from a string resource, and the second query argument is null.
        android.database.Cursor cursor = dbLogic.getDatabase().query(
                context.getResources().getString(com.ixraro.zzb.R.string.StrSqKeySChecked), null);
        // Each row overwrites name, so the last row's MainAccount wins and no rows leave the empty
        // string; getColumnIndexOrThrow throws when that column is absent.
        while (cursor.moveToNext()) {
            name = cursor.getString(cursor.getColumnIndexOrThrow("MainAccount"));
        }
        // The cursor is closed before the helper that owns the database.
        cursor.close();
        dbLogic.close();
        return name;
    }

    public static void saveLoginKeyId(String id) {
        setLoginId(id);
    }

    public static void saveLoginKey(String key) {
        setLoginKey(key);
    }

    /** Read access to a loaded config (see ResultCallback2). */
    public interface ConfigStoreReader {
        String getString(String key, String defaultValue);
    }
}
