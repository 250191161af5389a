package unnamed;

import android.content.Context;

/**
 * Names of the app's preference files and keys.
 */
public final class PrefKeys {

    /** Main settings file (skins, home page guide, notices, bound account). */
    public static final String PREFS_NAME = "cyj_settings";
    /** File with what the server said about the app (latest version, update image). */
    public static final String APP_INFO_PREFS = "cyj_app_info";

    public static final String KEY_SERVER_VERSION = "serverVersion";
    public static final String KEY_UPDATE_IMAGE = "updateImage";
    public static final String KEY_MAX_SKIN_ID = "maxSkinId";
    public static final String KEY_SKIN_LIST = "skinList";
    /** Skin list used before the server sent one: the default skin only. */
    public static final String DEFAULT_SKIN_LIST = "0";
    public static final String KEY_BIND_ACCOUNT = "bindAccount";
    public static final String KEY_GUIDE_SHOWN = "guideShown";
    public static final String KEY_GUIDE_URL = "guideUrl";
    public static final String KEY_NOTICE_LINK = "noticeLink";
    public static final String KEY_NOTICE_SHOWED = "noticeShowed";
    public static final String KEY_NOTICE_TITLE = "noticeTitle";
    public static final String KEY_TOP_IMG = "topImg";
    public static final String KEY_TOP_INFO = "topInfo";
    public static final String KEY_TOP_TYPE = "topType";

    /** Short names of APP_INFO_PREFS and KEY_SERVER_VERSION. */
    public static final String h = APP_INFO_PREFS;
    public static final String t = KEY_SERVER_VERSION;

    /** A config text cached in the main settings under key; null when none was stored. */
    public static String fetch(String key) {
        if (PrefsUtil.app == null) {
            return null;
        }
        return PrefsUtil.app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void store(String key, String value) {
        if (PrefsUtil.app != null) {
            PrefsUtil.app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }
}
