/*
 * Static helper holding process-wide state. init first loads saved user-behaviour pairs, then
 * fills reportParams with device and client details and makes an "exception" folder in the cache
 * directory. The event methods turn "name-label" strings, given directly or looked up in
 * StatEventCodes.eventLabels, into StatUtils.onEvent calls with a count of 1. Because the maps and
 * deviceId are static, repeated init calls overwrite the same entries.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;

public class DeviceInfoReporter {
    public static LinkedHashMap<String, String> reportParams = new LinkedHashMap<>();
    public static LinkedHashMap<String, String> userBehavior = new LinkedHashMap<>();
    public static String deviceId;

    public static void init(Activity context) {
        loadUserBehavior(context);
        collectDeviceInfo(context);
        File tempDir = new File(context.getCacheDir() + "/exception");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }

        tempDir.getPath();

    }

    public static void collectDeviceInfo(Activity context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Below API level 29, with READ_PHONE_STATE granted, the telephony device id is used;
            // otherwise AppInfo supplies one. If either call throws, deviceId keeps its earlier
            // value, which is null before the first success.
            if (Build.VERSION.SDK_INT < 29 && ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                deviceId = tm.getDeviceId();
            } else {
                deviceId = AppInfo.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String systemVersion = Build.VERSION.SDK;
        String clientVersion = String.valueOf(AppInfo.getVersionCode());
        String deviceType = Build.MODEL;
        String carrierName = AppUtils2.getCarrierName(tm);
        String networkStatus = AppUtils2.getNetworkType(context);
        String snId = ConfigStore.getSerialId();
        String cnMaster = AppUtils2.getMainAccountName(context);
        // LinkedHashMap keeps insertion order, and re-inserting an existing key keeps its original
        // position.
        reportParams.put("identify", deviceId);
        reportParams.put("systemVersion", systemVersion);
        reportParams.put("clientVersion", clientVersion);
        reportParams.put("deviceType", deviceType);
        reportParams.put("carrierName", carrierName);
        reportParams.put("networkStatus", networkStatus);
        reportParams.put("snId", snId);
        reportParams.put("cnMaster", cnMaster);
        reportParams.put("systemType", "android");

    }

    public static void loadUserBehavior(Activity context) {
        BufferedReader br = null;
        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(context.openFileInput("USERBEHAVIOR.txt"));
            br = new BufferedReader(isr);
            String str = "";
            while ((str = br.readLine()) != null) {
                // Each line is split on "=". "page=3" stores page→3, while "page=" or "a=b=c" give
                // a length other than 2 and store the first part with an empty value. A blank line
                // stores "" → "".
                String[] keyValueArr = str.split("=");
                if (keyValueArr.length == 2) {
                    userBehavior.put(keyValueArr[0], keyValueArr[1]);
                } else {
                    userBehavior.put(keyValueArr[0], "");
                }
            }

        } catch (FileNotFoundException e) {
            // no saved behaviour file yet
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each reader is closed in its own try, so a failure closing one does not stop the
            // other.
            if (isr != null) {
                try {
                    isr.close();
                } catch (Exception e) {

                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {

                }
            }
        }
    }

    public static void sendEventParts(Context context, String parts) {
        try {
            if (parts == null || "".equals(parts)) {
                return;
            }
            // For "home-click" this sends event "home" with label "click". A string without "-"
            // makes arr[1] throw, and the catch only prints it.
            String[] arr = parts.split("-");
            StatUtils.onEvent(context, arr[0], arr[1], 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendEventPartsAlt(Context context, String parts) {
        try {
            if (parts == null || "".equals(parts)) {
                return;
            }
            // Follows the same path as sendEventParts.
            String[] arr = parts.split("-");
            StatUtils.onEvent(context, arr[0], arr[1], 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The event name stays eventType and only the second half of the mapped label is sent, so a
     * mapped "home-click" sends "click". Labels that do not split into exactly two parts are
     * skipped, and exceptions reach the caller.
     */
    public static void sendMappedEvent(Context context, String eventType) {
        String parts = StatEventCodes.eventLabels.get(eventType);
        if (parts == null) return;
        String[] arr = parts.split("-");
        if (arr != null && arr.length == 2) {
            StatUtils.onEvent(context, eventType, arr[1], 1);
        }
    }

    /**
     * Same as sendMappedEvent, but any exception from the lookup or from StatUtils is caught and
     * printed.
     */
    public static void sendMappedEventSafe(Context context, String eventType) {
        try {
            String parts = StatEventCodes.eventLabels.get(eventType);
            if (parts == null) return;
            String[] arr = parts.split("-");
            if (arr != null && arr.length == 2) {
                StatUtils.onEvent(context, eventType, arr[1], 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void log(String message) {
    }

    /**
     * Appends one line to the exception log EXCEPTION_CY.txt, which LogService uploads and
     * deletes: "where=<the frame it was thrown at>,error=<the exception>" (',' '=' and line
     * breaks in the values become spaces, as LogService.uploadLines splits on them).
     */
    public static synchronized void handleError(Throwable t, Context context) {
        if (t == null || context == null) {
            return;
        }
        // An empty stack trace leaves where as "". For example, IllegalStateException("a=b") is
        // written as "error=java.lang.IllegalStateException: a b".
        StackTraceElement[] trace = t.getStackTrace();
        String where = trace.length > 0 ? trace[0].toString() : "";
        String line = "where=" + where.replaceAll("[,=\\r\\n]", " ") + ",error=" + t.toString().replaceAll("[,=\\r\\n]", " ") + "\n";
        try (java.io.OutputStream out = context.openFileOutput("EXCEPTION_CY.txt", Context.MODE_APPEND)) {
            out.write(line.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Reports a mapped event (see sendMappedEventSafe). */
    public static void onEvent(Context context, String eventType) {
        sendMappedEventSafe(context, eventType);
    }

    /**
     * Click events go through the same mapped path as onEvent.
     */
    public static void onClickEvent(Context context, String eventType) {
        sendMappedEventSafe(context, eventType);
    }
}
