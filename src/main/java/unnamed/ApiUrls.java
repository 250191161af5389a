package unnamed;

/**
 * Bases (no trailing '/') of the hosts whose cookies the app keeps (see LoginCookieJar,
 * CookieInterceptor, SessionInterceptor), taken from {@link AppConfig}.
 */
public final class ApiUrls {
    /** host of getloginkey.aspx: the app's API host, where CyjApi posts it */
    public static String loginKeyBase;
    /** host of validatetoken.aspx: the login server (AppConfig.loginUrl) */
    public static String tokenBase;
    /** app service host: appLogin.action, cyoujiaLogin.action */
    public static String appLoginBase;
    /** web host: auth/toAuth2.0.aspx */
    public static String authBase;
    /** GM (customer service) host: rose/checkSnPw and the tickets, gm/... (the app's API host) */
    public static String roseBase;

    static {
        refresh();
    }

    /** Re-reads the bases after the environment changed (call after AppConfig.refresh()). */
    public static synchronized void refresh() {
        loginKeyBase = AppConfig.apiUrl;
        tokenBase = AppConfig.noSlash(AppConfig.loginUrl);
        appLoginBase = AppConfig.noSlash(AppConfig.serviceUrl);
        authBase = AppConfig.noSlash(AppConfig.webUrl);
        roseBase = AppConfig.apiUrl;
    }

    static boolean startsWith(RequestUrl url, String base) {
        return base != null && base.length() > 0 && url.toString().startsWith(base);
    }
}
