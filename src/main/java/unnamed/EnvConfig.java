/*
 * Holds the list of environment names and the lazily created server configuration, and classifies
 * request URLs by plain string prefix, substring or path-segment tests. The current environment is
 * read from ApiEnvConfig, not from the envIndex field. The URL predicates are independent of one
 * another, and each one reads only the RequestUrl passed in and the base strings in AppConfig or
 * ApiUrls.
 */
package unnamed;

import android.text.TextUtils;

import java.util.List;

public class EnvConfig {

    /**
     * envIndex indexes this array: 1 by default, 0 after resetEnvIndex; the stored setting
     * (ApiEnvConfig) wins over it.
     */
    public static final String[] envNames = {"线上环境", "测试环境", "预发布环境", "内网环境", "龙门自然人环境", "怀旧龙门环境", "开发测试环境"};
    /**
     * getEnvIndex reads ApiEnvConfig instead of this field, so changing this field alone does not
     * change what isTestEnv or isDevEnv report.
     */
    public static int envIndex = 1;
    public static ServerConfig sConfig;

    public static String[] getEnvNames() {
        return envNames;
    }

    public static int getEnvIndex() {
        return ApiEnvConfig.getApiEnv();
    }

    /**
     * Creates an IxraroUrls on the first call and returns that same object on every later call.
     * There is no lock, so two threads that both see null on first use can each create one.
     */
    public static ServerConfig getConfig() {
        if (sConfig != null) {
            return sConfig;
        }
        sConfig = new IxraroUrls();
        return sConfig;
    }

    /**
     * Every environment but the production one (index 0) is served by this machine.
     */
    public static boolean isTestEnv() {
        return getEnvIndex() != ApiEnvConfig.ENV_ONLINE;
    }

    /** 开发测试环境 */
    public static boolean isDevEnv() {
        // With seven names, the last index is 6, so only the environment that ApiEnvConfig reports
        // as 6 counts as dev.
        return getEnvIndex() == envNames.length - 1;
    }

    public static void resetEnvIndex() {
        envIndex = 0;
    }

    public static boolean isRoseCheckSnPw(RequestUrl url) {
        final List<String> pathSegments = url.pathSegments();
        // Needs at least two path segments: /rose/checkSnPw and /rose/checkSnPw/x both match,
        // while /rose alone does not. The host is not checked here, unlike in isRoseUrl.
        return pathSegments.size() > 1 && TextUtils.equals(pathSegments.get(0), "rose")
                && TextUtils.equals(pathSegments.get(1), "checkSnPw");
    }

    public static boolean isApiUrl(RequestUrl url) {
        // The match is a raw prefix test on the full URL string, so the scheme and host must match
        // AppConfig.apiUrl character for character.
        return url.toString().startsWith(AppConfig.apiUrl);
    }

    public static boolean isServiceUrl(RequestUrl url) {
        return url.toString().startsWith(AppConfig.serviceUrl);
    }

    public static boolean isWebUrl(RequestUrl url) {
        return url.toString().startsWith(AppConfig.webUrl);
    }

    public static boolean isLoginRequest(RequestUrl url) {
        final String urlStr = url.toString();
        // Same test as isLoginPrefix, except that any URL containing getloginkey.aspx is excluded
        // from the login requests.
        return (urlStr.startsWith(AppConfig.loginUrl) ||
                urlStr.startsWith(AppConfig.loginBackupUrl)) && !urlStr.contains("getloginkey.aspx");
    }

    public static boolean isLoginPrefix(RequestUrl url) {
        final String urlStr = url.toString();
        return urlStr.startsWith(AppConfig.loginUrl) || urlStr.startsWith(AppConfig.loginBackupUrl);
    }

    public static boolean isAuthPage(RequestUrl url) {
        final String urlStr = url.toString();
        // Substring tests look at the whole URL, including any query, and they ignore the host.
        return urlStr.contains("reqcodenew.aspx")
                || urlStr.contains("usereg.aspx")
                || urlStr.contains("userlogin.aspx")
                || urlStr.contains("cercode.aspx")
                || urlStr.contains("userlogin2.aspx");
    }

    /** The GM ("rose") requests: the serial-password check rose/checkSnPw and the tickets' gm/... */
    public static boolean isRoseUrl(RequestUrl url) {
        final List<String> pathSegments = url.pathSegments();
        // The host prefix and the first path segment must both match, and the isEmpty check keeps
        // get(0) from failing on a bare base URL.
        return ApiUrls.startsWith(url, ApiUrls.roseBase) && !pathSegments.isEmpty()
                && (pathSegments.get(0).equals("rose") || pathSegments.get(0).equals("gm"));
    }

    public static boolean isPrefixF(RequestUrl url) {
        return isRoseUrl(url);
    }

    /** Web host that serves the auth pages. */
    public static boolean isPrefixE(RequestUrl url) {
        return ApiUrls.startsWith(url, ApiUrls.authBase);
    }

    /** App service pages (appLogin.action, cyoujiaLogin.action), whose cookies LoginCookieJar keeps. */
    public static boolean isPrefixH(RequestUrl url) {
        final List<String> pathSegments = url.pathSegments();
        // Only the first path segment is compared, so a URL such as /appLogin.action/x still
        // matches.
        return ApiUrls.startsWith(url, ApiUrls.appLoginBase) && !pathSegments.isEmpty()
                && (pathSegments.get(0).equals("appLogin.action") || pathSegments.get(0).equals("cyoujiaLogin.action"));
    }
}
