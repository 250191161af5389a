/*
 * Holds the app's session and settings in one static class, kept in three tiers. The first is
 * plain static fields for the user, room and cookie data, which live only as long as the process.
 * The second is typed helpers over the PrefsUtil store named by PREFS, which turn null text into
 * "" both ways. The third is pass-throughs to ConfigStore, LoginChecker.currentUser and the
 * application's user object. Many getters are aliases of one another, so a change to a key or
 * default reaches every alias that reads it.
 */
package unnamed;

import com.ixraro.zzb.application.CYSecurity_Application;

import java.util.HashMap;
import java.util.List;

public class AppSettings {
    /**
     * Raw text that getUserId parses; setUserId stores it exactly as given.
     */
    public static String userId = "";
    public static String userToken = "";
    public static String userAvatar = "";
    public static String userNickname = "";
    public static String userPhone = "";
    public static String userEmail = "";

    public static String sdkVersionCode = "2";
    public static String sdkBuildCode = "12";

    /**
     * Cookie lists keyed by string, kept only in memory; clearSessionCache empties the map, and
     * nothing here persists it.
     */
    public static HashMap<String, List<okhttp3.Cookie>> chatHistoryMap = new HashMap<>();

    /**
     * Room fields live only in memory and are written only by the setters below; clearUserCache
     * leaves them untouched.
     */
    public static String roomId = "";
    public static String roomName = "";
    public static String roomOwner = "";
    public static String roomKey = "";


    public static void setRoomId(String roomId) {
        AppSettings.roomId = roomId;
    }

    public static void setUserAvatar(String userAvatar) {
        AppSettings.userAvatar = userAvatar;
    }

    public static void setUserToken(String userToken) {
        AppSettings.userToken = userToken;
    }

    public static void setUserId(String userId) {
        AppSettings.userId = userId;
    }

    public static void setRoomKey(String roomKey) {
        AppSettings.roomKey = roomKey;
    }

    public static void setRoomOwner(String roomOwner) {
        AppSettings.roomOwner = roomOwner;
    }

    public static void setRoomName(String roomName) {
        AppSettings.roomName = roomName;
    }

    public static void clearUserToken(String token) {
    }

    // ------------------------------------------------------------------ stored settings

    private static final String PREFS = "app_settings";

    /**
     * Default is returned when the key was never written; every flag, number and text helper here
     * uses the same PREFS store.
     */
    private static boolean getFlag(String key, boolean def) {
        return PrefsUtil.getBoolean3(PREFS, key, def);
    }

    private static void setFlag(String key, boolean value) {
        PrefsUtil.putBoolean2(PREFS, key, value);
    }

    private static int getNumber(String key, int def) {
        return PrefsUtil.getInt3(PREFS, key, def);
    }

    private static void setNumber(String key, int value) {
        PrefsUtil.putInt2(PREFS, key, value);
    }

    private static String getText(String key) {
        // A stored null would otherwise leak out, so text getters in this class return "" rather
        // than null, and callers such as getLyMicBpsName can call isEmpty() directly.
        String v = PrefsUtil.getString3(PREFS, key, "");
        return v == null ? "" : v;
    }

    private static void setText(String key, String value) {
        // Null is saved as "", so writing null and writing "" cannot be told apart on read.
        PrefsUtil.putString2(PREFS, key, value == null ? "" : value);
    }

    /** The id of the login cookie (getloginkey.aspx's, kept as "name=id;" by LoginCookieJar); 0 before one came. */
    public static long getUserId() {
        // Takes the text after the first '=' and removes semicolons, e.g. "k=42;" gives "42" and
        // then 42; with no '=', indexOf returns -1, so the whole string, minus semicolons, is
        // parsed.
        return StringUtil.toLong(userId.substring(userId.indexOf('=') + 1).replace(";", ""));
    }

    public static String getUserToken() {
        return userToken;
    }

    // live-hall account (the show-room login)

    private static com.ixraro.zzb.cxgbean.CxgUserAdapterBean liveUser() {
        // The live-hall user is re-read on each call, so every getter below sees whatever
        // LoginChecker holds at that moment.
        return LoginChecker.currentUser;
    }

    public static String getCnMaster() {
        // A missing live user and a missing value both come back as "", so callers cannot tell the
        // two apart.
        return liveUser() == null || liveUser().getCnMaster() == null ? "" : liveUser().getCnMaster();
    }

    public static String getAllAccount() {
        return liveUser() == null || liveUser().getAllAccount() == null ? "" : liveUser().getAllAccount();
    }

    public static boolean isNaturalPerson() {
        return liveUser() != null && liveUser().isNaturalPerson();
    }

    public static String getCyAccount() {
        return liveUser() == null || liveUser().getAccount() == null ? "" : liveUser().getAccount();
    }

    public static String getRoleName() {
        // The account string doubles as the role name; there is no separate stored value.
        return getCyAccount();
    }

    public static long getRoleId() {
        // Returns 0 when no live-hall user is signed in.
        return liveUser() == null ? 0L : liveUser().getRoleid();
    }

    /** Role guid "world|guidH|guidL" of the current game role. */
    public static String getRoleGuid() {
        // Stored verbatim by setRoleGuid; "" until it is first set.
        return getText("role_guid");
    }

    public static void setRoleGuid(String guid) {
        setText("role_guid", guid);
    }

    // phone binding of the signed-in account

    public static String getPhone() {
        String phone = CYSecurity_Application.getInstance().getCyjUser().getPhone();
        // Only a null phone is mapped to "".
        return phone == null ? "" : phone;
    }

    public static String getAccountPhone() {
        return getPhone();
    }

    public static long getPhoneNumber() {
        // Strips every non-digit before parsing, e.g. "12-34" becomes "1234" and then 1234.
        return StringUtil.toLong(getPhone().replaceAll("\\D", ""));
    }

    public static String getBindPhone() {
        // A stored value kept apart from getPhone, which reads the live account object instead.
        return getText("bind_phone");
    }

    public static void setBindPhone(String phone) {
        setText("bind_phone", phone);
    }

    public static String getSecPhone() {
        return getText("sec_phone");
    }

    public static void setSecPhone(String phone) {
        setText("sec_phone", phone);
    }

    /**
     * The account's sign-in on this phone is in force: the login-valid flag the sign-in sets and a
     * sign-in on another phone clears (DialogActivity, DialogHelper).
     */
    public static boolean isPhoneBind() {
        return isLoggedIn();
    }

    public static boolean isPhoneBound() {
        // Alias of isPhoneBind, and so of the login-valid flag.
        return isPhoneBind();
    }

    public static String getBindClientType() {
        return getText("bind_client_type");
    }

    public static long getBindId() {
        // Reads the text setBindInfo wrote with String.valueOf, so 42 round-trips as "42" and back
        // to 42.
        return StringUtil.toLong(getText("bind_id"));
    }

    public static void setBindInfo(String clientType, long bindId) {
        // The two keys are written one after the other, not as one transaction.
        setText("bind_client_type", clientType);
        setText("bind_id", String.valueOf(bindId));
    }

    // app account session (CYSecurity_CyjUser)

    public static String getClientInfo() {
        // These session values are owned by ConfigStore, not by the PREFS store.
        return ConfigStore.getClientInfo();
    }

    public static String getDeviceId() {
        return ConfigStore.getDeviceInfo();
    }

    public static void setKeyId(String id) {
        ConfigStore.setDeviceId(id);
    }

    public static void setEncryptedSessionKey(String key) {
        ConfigStore.setDeviceKey(key);
    }

    public static String getEncryptedSessionKey() {
        return ConfigStore.getLoginKey();
    }

    public static long getLastReportTime() {
        // Saved as decimal text and parsed back with StringUtil.toLong.
        return StringUtil.toLong(getText("last_report_time"));
    }

    public static void setLastReportTime(long time) {
        setText("last_report_time", String.valueOf(time));
    }

    public static boolean isSaEnabled() {
        // Flags without a setter in this class read false unless some other code writes the key.
        return getFlag("sa_enabled", false);
    }

    public static String getSaAccount() {
        return getText("sa_account");
    }

    public static String getSaToken() {
        return getText("sa_token");
    }

    public static boolean isSkipResult() {
        return getFlag("skip_result", false);
    }

    /** The sign-in state the sign-in screens set (ConfigStore's login-valid flag). */
    public static void setLoggedIn(boolean loggedIn) {
        // Writes the same flag that isLoggedIn, isPhoneBind and isPhoneBound read.
        ConfigStore.setLoginValid(loggedIn);
    }

    public static boolean isLoggedIn() {
        return ConfigStore.isLoginValid();
    }

    public static void setLogoutFlag(boolean flag) {
        setFlag("logout_flag", flag);
    }

    public static void setNeedGameInfo(boolean need) {
        setFlag("need_game_info", need);
    }

    public static void setPhoneAccount(boolean phoneAccount) {
        setFlag("phone_account", phoneAccount);
    }

    /** Signed in with a phone number (see setPhoneAccount). */
    public static boolean isMobileLogin() {
        // Reads the "phone_account" key that setPhoneAccount writes.
        return getFlag("phone_account", false);
    }

    public static void setTempAccount(boolean temp) {
        setFlag("temp_account", temp);
    }

    public static void setRegisterType(int type) {
        setNumber("register_type", type);
    }

    public static void setShiWaiLongYuan(boolean value) {
        setFlag("shi_wai_long_yuan", value);
    }

    public static void setVipOther(String value) {
        setText("vip_other", value);
    }

    public static void setSnBound(boolean bound) {
        setFlag("sn_bound", bound);
    }

    public static void setSnExpired(boolean expired) {
        setFlag("sn_expired", expired);
    }

    public static void setSnSerial(String serial) {
        setText("sn_serial", serial);
    }

    public static void setSnKey(String key) {
        setText("sn_key", key);
    }

    public static void setSnExtra(String extra) {
        setText("sn_extra", extra);
    }

    /** Forgets the cached user data of the last account. */
    public static void clearUserCache() {
        // Resets only the in-memory user fields; stored preferences and room fields are kept.
        userId = "";
        userToken = "";
        userAvatar = "";
        userNickname = "";
        userPhone = "";
        userEmail = "";
    }

    /** Forgets the cookies of the last session. */
    public static void clearSessionCache() {
        chatHistoryMap.clear();
    }

    // app state

    private static volatile boolean exiting;

    public static void setExiting(boolean value) {
        // Kept in memory only and volatile, so a write on one thread is seen by other threads; it
        // starts false in each process.
        exiting = value;
    }

    public static boolean isExiting() {
        return exiting;
    }

    public static boolean isFirstRun() {
        // Defaults to true, so a run counts as the first one until setFirstRun(false) is stored.
        return getFlag("first_run", true);
    }

    public static void setFirstRun(boolean first) {
        setFlag("first_run", first);
    }

    public static boolean isDbDirty() {
        return getFlag("db_dirty", false);
    }

    public static void setDbDirty(boolean dirty) {
        setFlag("db_dirty", dirty);
    }

    public static void setMsgUnread(boolean unread) {
        setFlag("msg_unread", unread);
    }

    public static boolean isMsgUnread() {
        return getFlag("msg_unread", false);
    }

    public static boolean isSessionCheckEnabled() {
        // Defaults to enabled when the key was never written.
        return getFlag("session_check", true);
    }

    public static String getCachedCity() {
        return getText("cached_city");
    }

    public static void setCachedCity(String city) {
        setText("cached_city", city);
    }

    public static void setAnchorAuthFlag(int flag) {
        setNumber("anchor_auth_flag", flag);
    }

    public static boolean isGuideShow(int version) {
        // Each version gets its own key, e.g. version 3 uses "guide_show_3", which defaults to
        // true until setGuideShow(3, false).
        return getFlag("guide_show_" + version, true);
    }

    public static void setGuideShow(int version, boolean show) {
        setFlag("guide_show_" + version, show);
    }

    // live room

    private static volatile boolean inLiveRoom;

    public static boolean isInLiveRoom() {
        // Volatile and in memory only, like the exiting flag.
        return inLiveRoom;
    }

    public static void setInLiveRoom(boolean value) {
        inLiveRoom = value;
    }

    public static boolean isPlayAllowed() {
        return getFlag("play_allowed", false);
    }

    public static boolean isBackgroundPlayEnabled() {
        return getFlag("background_play", false);
    }

    public static boolean isKeepPlaying() {
        return getFlag("keep_playing", false);
    }

    public static boolean isSimpleMode() {
        return getFlag("simple_mode", false);
    }

    public static boolean isFloatOnExit() {
        // Both floating-window options default to on.
        return getFlag("float_on_exit", true);
    }

    public static void setFloatOnExit(boolean value) {
        setFlag("float_on_exit", value);
    }

    public static boolean isFloatOnHome() {
        return getFlag("float_on_home", true);
    }

    public static void setFloatOnHome(boolean value) {
        setFlag("float_on_home", value);
    }

    public static boolean isFloatWindowTipEnabled() {
        return getFlag("float_window_tip", true);
    }

    public static void setFloatWindowTipEnabled(boolean value) {
        setFlag("float_window_tip", value);
    }

    /** Stream quality chosen by the user, -1 when none was chosen. */
    public static int getBpsIndex() {
        return getNumber("bps_index", -1);
    }

    public static void setBpsIndex(int index) {
        setNumber("bps_index", index);
    }

    public static int getSavedBpsIndex() {
        // Alias of getBpsIndex, with the same -1 default.
        return getBpsIndex();
    }

    public static void setBpsName(String name) {
        setText("bps_name", name);
    }

    public static String getBpsName() {
        return getText("bps_name");
    }

    public static void setMaxBpsName(String name) {
        setText("max_bps_name", name);
    }

    public static String getMaxBpsName() {
        return getText("max_bps_name");
    }

    /** Stream quality shown while linking mics: the chosen one, else the highest. */
    public static String getLyMicBpsName() {
        String name = getBpsName();
        // The fallback is "" as well when no highest quality has been saved either.
        return name.isEmpty() ? getMaxBpsName() : name;
    }

    public static boolean isComboConfirmSkipped() {
        return getFlag("combo_confirm_skipped", false);
    }

    public static void setComboConfirmSkipped(boolean skipped) {
        setFlag("combo_confirm_skipped", skipped);
    }

    /** Gift types with their own handling in the gift box. */
    public static long getCameraGiftType() {
        // The value is stored as an int and widened to long on return.
        return getNumber("camera_gift_type", 0);
    }

    public static int getSpecialGiftType() {
        return getNumber("special_gift_type", 0);
    }

    /** Paying currency of the gift box: 1 xingzuan, 2 yuanbao. */
    public static int getCurrencyType() {
        // Default 1 applies until saveCurrencyType stores a value.
        return getNumber("currency_type", 1);
    }

    public static void saveCurrencyType(int type) {
        setNumber("currency_type", type);
    }

    public static boolean isCurrencySwitchHidden() {
        return getFlag("currency_switch_hidden", false);
    }

    public static boolean isCurrencyChoiceHidden() {
        // Alias reading the same "currency_switch_hidden" flag.
        return isCurrencySwitchHidden();
    }

    public static boolean isQuickCultivateEnabled() {
        return getFlag("quick_cultivate", false);
    }

    public static String getShowroomEntry() {
        return getText("showroom_entry");
    }

    public static void saveShowroomEntry(String entry) {
        setText("showroom_entry", entry);
    }

    /** Highest emoji type unlocked, def when none was saved. */
    public static int getUnlockedType(int def) {
        return getNumber("unlocked_emoji_type", def);
    }

    public static void saveUnlockedType(int type) {
        setNumber("unlocked_emoji_type", type);
    }

    // live room layer settings

    /** Lite mode: the live room leaves out its activity and modular extras. */
    public static boolean isLiteMode() {
        return getFlag("live_lite_mode", false);
    }

    /** Same as isLiteMode. */
    public static boolean isLocked() {
        return isLiteMode();
    }

    /** Same as isLiteMode. */
    public static boolean isRestricted() {
        return isLiteMode();
    }

    /** Same as isLiteMode. */
    public static boolean isRestrictedMode() {
        return isLiteMode();
    }

    /** Measured keyboard height of the live room input in portrait; 0 until measured. */
    public static int loadPortraitInputHeight() {
        return getNumber("live_input_height_portrait", 0);
    }

    public static void savePortraitInputHeight(int height) {
        setNumber("live_input_height_portrait", height);
    }

    /** Measured keyboard height of the live room input in landscape; 0 until measured. */
    public static int loadLandscapeInputHeight() {
        return getNumber("live_input_height_landscape", 0);
    }

    public static void saveLandscapeInputHeight(int height) {
        setNumber("live_input_height_landscape", height);
    }

    public static void setHeartbeatGiftTypeId(long typeId) {
        // Stored as a native long rather than as text, so it must be read back with getLong3 as
        // getHeartbeatGiftTypeId does.
        PrefsUtil.putLong2(PREFS, "heartbeat_gift_type_id", typeId);
    }

    public static long getHeartbeatGiftTypeId() {
        return PrefsUtil.getLong3(PREFS, "heartbeat_gift_type_id", 0L);
    }

    /** The gift list last loaded from the server, or null. */
    public static com.ixraro.zzb.livehall.home.bean.GiftListResp getCachedGiftList() {
        // PrefsUtil rebuilds the saved object as GiftListResp; saveGiftList writes the same key.
        return PrefsUtil.getObject(PREFS, "live_gift_list", com.ixraro.zzb.livehall.home.bean.GiftListResp.class);
    }

    public static void saveGiftList(com.ixraro.zzb.livehall.home.bean.GiftListResp giftList) {
        PrefsUtil.putObject(PREFS, "live_gift_list", giftList);
    }

    /** When the user last touched the live room (ms); 0 when never. */
    public static long getLastTouchTime() {
        return PrefsUtil.getLong3(PREFS, "live_last_touch_time", 0L);
    }

    public static void setLastTouchTime(long time) {
        // Native long under the same key that getLastTouchTime reads.
        PrefsUtil.putLong2(PREFS, "live_last_touch_time", time);
    }

    /** Install channel name the app reports. */
    public static String getChannelName() {
        return getText("channel_name");
    }

    /** Data of the room being watched; "" when none. */
    public static void setRoomData(String data) {
        setText("live_room_data", data);
    }

    public static String getRoomData() {
        // "" when nothing has been set, as with every getText value.
        return getText("live_room_data");
    }

    public static void setAnchorIcon(String icon) {
        setText("live_anchor_icon", icon);
    }

    public static String getAnchorIcon() {
        return getText("live_anchor_icon");
    }
}
