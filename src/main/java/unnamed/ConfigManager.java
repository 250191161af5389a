package unnamed;

import android.content.SharedPreferences;

import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.zzb.application.CYSecurity_Application;

import org.apache.http.NameValuePair;

import java.text.NumberFormat;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;

/**
 * The settings and plain form posts of the older setting screens (push times, time calibration,
 * feedback). Values live in the "Config" preferences that ConfigStore uses; posts go through the
 * app's OkHttp client and answer the body text ("" on failure).
 */
public class ConfigManager {

    public static final String PREFS = "Config";

    public static ConfigManager instance;

    /** The running post, so closeConnection can stop it. */
    public volatile Call currentCall;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public static synchronized void release() {
        instance = null;
    }

    /** Whether face verification runs the international eKYC SDK; this app ships the mainland one (com.alipay.face). */
    public boolean isEkyc() {
        return false;
    }

    public static SharedPreferences prefs() {
        return PrefsUtil.getPrefs(PREFS);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static Boolean getBoolean(String key, Boolean def) {
        return prefs().getBoolean(key, def != null && def);
    }

    /** Stores a String, Boolean, Integer, Long or Float; anything else as its text. */
    public static void setValue(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }

    public static void saveConfig(String key, Object value) {
        setValue(key, value);
    }

    public void putInt(String key, int value) {
        setValue(key, value);
    }

    /** Two-digit integers ("08"), for hours and minutes. */
    public static NumberFormat getNumberFormat() {
        NumberFormat format = NumberFormat.getIntegerInstance();
        format.setMinimumIntegerDigits(2);
        format.setGroupingUsed(false);
        return format;
    }

    /** The time corrected by the server offset, in milliseconds. */
    public static long getCurrentTime() {
        return System.currentTimeMillis() + ConfigStore.getServerTimeOffset();
    }

    /** The server's time as the dynamic passwords count it: the server clock reads China time, 8 hours ahead. */
    public static long getServerTime() {
        return getCurrentTime() - 28800000L;
    }

    public static String getKeyId() {
        return ConfigStore.getLoginId();
    }

    public static String getDeviceKey() {
        return ConfigStore.getLoginKey();
    }

    public static float getTextSize() {
        return DialogHelper.getLargeTextSize();
    }

    public String getServerUrl() {
        return ConstantValue.getServerUrl();
    }

    public String getBaseUrl() {
        return ConstantValue.getBaseUrl();
    }

    public boolean isNetworkAvailable() {
        return NetworkUtil.isConnected(CYSecurity_Application.getInstance());
    }

    public boolean isOnline() {
        return isNetworkAvailable();
    }

    /** Posts the pairs as a form to url; the body text, or "" when the request failed. */
    public String post(String url, List<? extends NameValuePair> params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (NameValuePair pair : params) {
                if (pair.getValue() != null) {
                    form.add(pair.getName(), pair.getValue());
                }
            }
        }
        try {
            Call call = CyjApi.client.newCall(new okhttp3.Request.Builder().url(url).post(form.build()).build());
            currentCall = call;
            try (okhttp3.Response response = call.execute()) {
                return response.isSuccessful() && response.body() != null ? response.body().string() : "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            currentCall = null;
        }
    }

    public String httpPost(String url, List<? extends NameValuePair> params) {
        return post(url, params);
    }

    public void closeConnection() {
        Call call = currentCall;
        if (call != null) {
            call.cancel();
        }
    }
}
