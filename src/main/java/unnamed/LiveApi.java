package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixraro.entity.AtomRetBean;

import org.json.JSONObject;

/**
 * Anchor-side (live hall) server calls. They are blocking: callers run them on a pool thread.
 * Requests go through {@link RoomApi#post} to {@code <app base url>showroom/live/<operate>}, so the
 * show-room session cookie goes along. The login flag and the anchor id (aid) are kept in the
 * "live_api" preferences.
 */
public final class LiveApi {

    public static final String PREFS = "live_api";

    public static Context appContext;

    private LiveApi() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static SharedPreferences prefs(Context context) {
        Context c = context != null ? context : appContext;
        return c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setLoginState(Context context, boolean login) {
        prefs(context).edit().putBoolean("login", login).apply();
    }

    public static boolean isLogin(Context context) {
        return prefs(context).getBoolean("login", false);
    }

    /** Tells the server which user runs the anchor side on this device. */
    public static void reportUser(final Context context, final String userId) {
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                RoomApi.atom("live/reportUser", "userId", userId, "aid", getAid(context));
            }
        });
    }

    public static String getAid(Context context) {
        return prefs(context).getString("aid", "");
    }

    /** Asks the server for a fresh anchor id (ATOM msg) and keeps it. */
    public static void refreshAid(Context context) {
        AtomRetBean bean = RoomApi.atom("live/aid", "aid", getAid(context));
        if (bean != null && bean.getRet() == 27 && bean.getMsg() != null) {
            prefs(context).edit().putString("aid", bean.getMsg()).apply();
        }
    }

    /** ret 50 / 65: the anchor login is needed (msg says why); other answers: logged in. */
    public static AtomRetBean checkAnchorLogin(Context context) {
        return RoomApi.atom("live/checkLogin", "aid", getAid(context));
    }

    public static AtomRetBean queryHostState(Context context) {
        return RoomApi.atom("live/hostState", "aid", getAid(context));
    }

    /**
     * An operation over game accounts, e.g. "queryzbs": ret 27 and msg a JSON array of the
     * cnMasters (of the comma-separated cnMasters) that are anchors. lang 1 Chinese, 2 other.
     */
    public static AtomRetBean request(Context context, String operate, String cnMasters, int lang) {
        AtomRetBean bean = RoomApi.atom("live/" + operate, "cnMasters", cnMasters, "lang", lang,
                "aid", getAid(context));
        return bean != null ? bean : new AtomRetBean(-1, (String) null);
    }

    public static AtomRetBean queryAnchors(Context context, String operate, String cnMasters, int lang) {
        return request(context, operate, cnMasters, lang);
    }

    /** Auth code for the sign-in page; null or "99" when it could not be had. */
    public static String getAuthCode(Context context, String from) {
        try {
            String body = RoomApi.post("live/authCode", "from", from, "aid", getAid(context));
            JSONObject json = new JSONObject(body);
            return json.optInt("ret", -1) == 27 ? json.optString("msg", null) : "99";
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
