package unnamed;

import android.content.Context;
import android.provider.Settings;

/**
 * Live-hall server addresses, stream query parameters and the show-room session values that the
 * login stores.
 */
public class AppConstants {
    /** Live-hall web host and its context path, used as "http://" + HOST + "/" + CONTEXT_PATH. */
    public static final String HOST = "xiu.app.example";
    public static final String CONTEXT_PATH = "cxg";
    public static final String DOMAIN = HOST;
    public static String host = HOST;
    public static String appPath = CONTEXT_PATH;
    /** Host of static resources (images, effects). */
    public static String resourceHost = "res.xiu.app.example";

    /** Appended to a stream URL to play the audio track only. */
    public static final String AUDIO_MODE_PARAM = "onlyaudio=1";
    public static final String AUDIO_ONLY_QUERY = AUDIO_MODE_PARAM;

    /** Client kind sent when entering a chat room. */
    public static final String CLIENT_FLAG = "android";
    /** Show-room entry used after a fresh login. */
    public static final String defaultShowroomEntry = "0";

    /** Client type of the show-room session. */
    public static String clientType = "2";
    /** Show-room session id and the name of its cookie, set at login. */
    public static String tlxcSid = "";
    public static String cookieName = "";
    public static String cookieKey = "";
    public static String cookieValue = "";

    public static String deviceId = readDeviceId();

    private static String readDeviceId() {
        try {
            Context context = AppContext.getInstance().getContext();
            String id = context == null ? null
                    : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static void saveTlxcSid(String sid) {
        tlxcSid = sid == null ? "" : sid;
        cookieValue = tlxcSid;
    }

    public static void saveTlxcCookieName(String name) {
        cookieName = name == null ? "" : name;
        cookieKey = cookieName;
    }
}
