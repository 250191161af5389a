package unnamed;

import com.ixraro.sharefunc.ConstantValue;

/**
 * The app's addresses and build settings. The URL fields are read from the selected API
 * environment ({@link ConstantValue#getProvider()}, see {@link ApiEnvConfig}); {@link #refresh()}
 * re-reads them after the environment changes. Web bases carry no trailing '/', callers append
 * "/page.html".
 * <p>
 * An instance is the configuration handed to the forum module (see AccountManager): token, keys
 * and version, read and written through the static accessors.
 */
public class AppConfig {

    /** 渠道名 */
    public static String channel = "official";
    public static String appName = "cyj";
    /** 是否已切换过页签 */
    public static boolean changeTabTag;
    /** 动态发布入口是否开放 */
    public static boolean publishEnabled = true;

    public static String baseUrl;
    public static String webBaseUrl;
    public static String h5BaseUrl;
    public static String hostUrl;
    public static String webHost;
    public static String webUrl;
    public static String apiUrl;
    public static String serviceUrl;
    public static String loginUrl;
    public static String loginBackupUrl;
    public static String referer;
    public static String imHost;

    static {
        refresh();
    }

    /** Reads the addresses of the current environment. */
    public static synchronized void refresh() {
        BaseEnvConfig env = ConstantValue.getProvider();
        String hd = noSlash(env.getHdBaseUrl());
        baseUrl = hd;
        webBaseUrl = hd;
        h5BaseUrl = hd;
        hostUrl = hd;
        webHost = hd;
        webUrl = env.getWebUrl();
        apiUrl = env.getApiBaseUrl();
        serviceUrl = env.getAppBaseUrl();
        loginUrl = env.getSecureUrlPrimary();
        loginBackupUrl = env.getSecureUrlSecondary();
        referer = env.getWebUrl();
        imHost = env.getImHost();
    }

    public static String noSlash(String url) {
        return url != null && url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** IM服务器地址（登录秀场后由服务器下发） */
    public static void setImHost(String host) {
        imHost = host;
    }

    public static boolean isPublishEnabled() {
        return publishEnabled;
    }

    // ---- configuration handed to the forum module ----

    public String token;
    public String signature;
    public String sessionId;
    public String secret;
    public String appId;
    public String appChannel = channel;
    public String deviceId;
    public String versionName;
    public int versionCode;
    public boolean debug;

    public static String getToken(AppConfig config) {
        return config.token;
    }

    public static void setToken(AppConfig config, String token) {
        config.token = token;
    }

    public static String getSignature(AppConfig config) {
        return config.signature;
    }

    public static String getSessionId(AppConfig config) {
        return config.sessionId;
    }

    public static String getSecret(AppConfig config) {
        return config.secret;
    }

    public static String getAppId(AppConfig config) {
        return config.appId;
    }

    public static String getChannel(AppConfig config) {
        return config.appChannel;
    }

    public static String getDeviceId(AppConfig config) {
        return config.deviceId;
    }

    public static String getVersionName(AppConfig config) {
        return config.versionName;
    }

    public static int getVersionCode(AppConfig config) {
        return config.versionCode;
    }

    public static void setVersionCode(AppConfig config, int code) {
        config.versionCode = code;
    }

    public static boolean isDebug(AppConfig config) {
        return config.debug;
    }
}
