package unnamed;

/**
 * Bases (no trailing '/') of the hosts whose cookies the app keeps (see LoginCookieJar,
 * CookieInterceptor, SessionInterceptor), taken from {@link AppConfig}.
 */
public final class ApiUrls {
    /** secure login host: getloginkey.aspx */
    public static String loginKeyBase;
    /** secure login host: validatetoken.aspx */
    public static String tokenBase;
    /** app service host: appLogin.action, cyoujiaLogin.action */
    public static String appLoginBase;
    /** web host: auth/toAuth2.0.aspx */
    public static String authBase;
    /** live hall host: rose/... */
    public static String roseBase;

    static {
        refresh();
    }

    /** Re-reads the bases after the environment changed (call after AppConfig.refresh()). */
    public static synchronized void refresh() {
        loginKeyBase = AppConfig.noSlash(AppConfig.loginUrl);
        tokenBase = loginKeyBase;
        appLoginBase = AppConfig.noSlash(AppConfig.serviceUrl);
        authBase = AppConfig.noSlash(AppConfig.webUrl);
        roseBase = AppConfig.noSlash(AppConfig.hostUrl);
    }

    static boolean startsWith(RequestUrl url, String base) {
        return base != null && base.length() > 0 && url.toString().startsWith(base);
    }
}
