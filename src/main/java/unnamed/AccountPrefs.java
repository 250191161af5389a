package unnamed;

/**
 * The account and page state the security page (Fragment_Aq) and the skin page read, under the
 * names they use. Values live in ConfigStore / AppSettings; the page flags of their own are kept
 * in the {@link PrefKeys#PREFS_NAME} preferences.
 */
public final class AccountPrefs {

    private static final String PREFS = PrefKeys.PREFS_NAME;

    private AccountPrefs() {
    }

    /** Whether the debug (test) entry is shown on the security page. */
    public static boolean isDebugMode() {
        return PrefsUtil.getBoolean3(PREFS, "debugMode", false);
    }

    /** Index of the chosen skin. */
    public static int getSkinIndex() {
        return ConfigStore.getCurSkin();
    }

    public static int getCurrentSkinId() {
        return ConfigStore.getCurSkin();
    }

    public static boolean isLoggedIn() {
        return AppSettings.isLoggedIn();
    }

    /** The encrypted seed of the dynamic password (decode with CYJSecure.de). */
    public static String getSecretKey() {
        return ConfigStore.getSerialValue();
    }

    public static void setShowMsgTip(boolean show) {
        AppSettings.setMsgUnread(show);
    }

    public static void setAqDestroyed(boolean destroyed) {
        PrefsUtil.putBoolean2(PREFS, "aqDestroyed", destroyed);
    }

    /** Set on a first run: the first resume then skips the profile check. */
    public static boolean isSkipProfileCheck() {
        return AppSettings.isFirstRun();
    }

    public static void setSkipProfileCheck(boolean skip) {
        AppSettings.setFirstRun(skip);
    }

    /** Set when the saved accounts changed, so the page reopens its database. */
    public static boolean isAccountChanged() {
        return AppSettings.isDbDirty();
    }

    public static void setAccountChanged(boolean changed) {
        AppSettings.setDbDirty(changed);
    }

    public static String getCnMaster() {
        return ConfigStore.getSavedCnMaster();
    }

    public static String getLoginCookie() {
        return ConfigStore.getCookie();
    }

    public static String getLoginAccount() {
        return ConfigStore.getSavedAccount();
    }

    /** Number of security messages not read yet. */
    public static int getMsgCount() {
        return ConfigStore.getAqCount();
    }

    public static boolean isMsgViewed() {
        return PrefsUtil.getBoolean3(PREFS, "msgViewed", false);
    }

    public static void setMsgViewed(boolean viewed) {
        PrefsUtil.putBoolean2(PREFS, "msgViewed", viewed);
    }

    /** Whether a game account is signed in to the show hall. */
    public static boolean isAccountLoggedIn() {
        return ConfigStore.isLoginValid();
    }

    /** cnMaster of the game account signed in to the show hall. */
    public static String getCurrentUserNo() {
        return ConfigStore.getCxgRoleCnMaster();
    }

    public static String getCurrentAccount() {
        return ConfigStore.getSavedAccount();
    }

    public static String getCurrentAccStatus() {
        return PrefsUtil.getString3(PREFS, "accStatus", "0");
    }

    /** Bind id of the account used last. */
    public static String getLastBindId() {
        return ConfigStore.getBindId();
    }
}
