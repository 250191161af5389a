/*
 * Supplies identifying values. A Wi-Fi MAC address is read once when the shared instance is built,
 * the IMEI and IMSI getters return fixed fifteen-character strings, and there are static lookups
 * of the network type and the locale. Lookups wrapped in try blocks fall back to fixed values when
 * they fail.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.alipay.sdk.m.q.f;

/**
 * 获取唯一标识的工具，imei,imsi,mac地址
 *
 */
public class MacAddressHelper {

    public static MacAddressHelper instance;
    public String macAddress;

    /**
     * The first call's context builds the instance; later calls return that instance and ignore
     * their own context.
     */
    public static MacAddressHelper getInstance(Context context) {
        if (instance == null)
            instance = new MacAddressHelper(context);
        return instance;
    }

    public MacAddressHelper(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            macAddress = wifiInfo.getMacAddress();
        } catch (Exception e) {
            AlipayLogger.logThrowable(e);
        } finally {
            // Runs after both success and failure, so a null or empty address, or a failed lookup,
            // becomes the fixed fallback string.
            if (TextUtils.isEmpty(macAddress)) macAddress = "00:00:00:00:00:00";
        }
    }

    /**
     * 获取当前网络类型
     *
     * @param context
     * @return
     */
    public static com.alipay.sdk.m.q.f getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo;
        try {
            networkInfo = cm.getActiveNetworkInfo();
            // Mobile networks map their subtype through f.a, and Wi-Fi gives f.WIFI. No active
            // network, any other type, or an exception gives f.NONE.
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return f.a(networkInfo.getSubtype());
            } else if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) { //wifi
                return f.WIFI;
            }

        } catch (Exception e) {

        }
        return f.NONE;
    }

    public static String getLocale(Context context) {
        if (context != null) {
            try {
                // Returns the configuration locale's toString, e.g. "en_US"; a null context or any
                // throwable yields "".
                return context.getResources().getConfiguration().locale.toString();
            } catch (Throwable e) {

            }
        }
        return "";

    }


    public String getMacAddress2() {
        return this.macAddress;
    }

    public String getImei() {
        return "000000000000000";
    }

    public String getImsi() {
        return "000000000000000";
    }

}
