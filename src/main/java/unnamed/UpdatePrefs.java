package unnamed;

/**
 * What the app remembers across versions: whether the user has already entered the app (after a
 * first login or registration) and the version code that last ran.
 */
public final class UpdatePrefs {

    public static final String GROUP = "update";
    public static final String KEY_IF_OPEN = "ifOpen";
    public static final String KEY_NEW_VERSION = "ifNewVersion";

    /** True once the user has entered the app with an account. */
    public static boolean isIfOpen() {
        return "1".equals(PrefsUtil.getString2(GROUP, KEY_IF_OPEN));
    }

    public static void setIfOpen(String value) {
        PrefsUtil.putString2(GROUP, KEY_IF_OPEN, value);
    }

    /** Same flag as {@link #setIfOpen}, set after a login. */
    public static void setFlag(String value) {
        setIfOpen(value);
    }

    /** Same flag as {@link #setIfOpen}, set after a password reset login. */
    public static void save(String value) {
        setIfOpen(value);
    }

    /** Same flag as {@link #setIfOpen}, set after a registration. */
    public static void setLoginMode(String value) {
        setIfOpen(value);
    }

    /** The version code that ran last; 0 on a first install. */
    public static int getIfNewVersion() {
        return PrefsUtil.getInt3(GROUP, KEY_NEW_VERSION, 0);
    }

    public static void setIfNewVersion(int versionCode) {
        PrefsUtil.putInt2(GROUP, KEY_NEW_VERSION, versionCode);
    }
}
