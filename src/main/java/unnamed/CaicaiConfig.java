package unnamed;

/**
 * The account signed in to the Caicai game service: its CN master and session token.
 */
public final class CaicaiConfig {

    public static final String GROUP = "caicai";

    public static String getCnMaster() {
        return PrefsUtil.getString2(GROUP, "cnMaster");
    }

    public static void setCnMaster(String cnMaster) {
        PrefsUtil.putString2(GROUP, "cnMaster", cnMaster);
    }

    public static String getToken() {
        return PrefsUtil.getString2(GROUP, "token");
    }

    public static void setToken(String token) {
        PrefsUtil.putString2(GROUP, "token", token);
    }

    public static void clear() {
        PrefsUtil.clear2(GROUP);
    }
}
