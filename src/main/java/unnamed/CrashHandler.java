/*
 * Catches uncaught exceptions for the whole process. It records the app version and every Build
 * field in crashInfo, writes them with the stack trace to a log file in the crash directory, then
 * kills the process. init must run before any crash, since collectDeviceInfo reads the stored
 * context, and init also keeps the earlier handler for throwables that handleException declines.
 * crashInfo is shared between collectDeviceInfo and saveCrashInfoToFile and keeps its entries
 * across calls.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;

/**
 * 捕获异常并单独处理
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = CrashHandler.class.getName();

    public static CrashHandler instance = null;

    public Context context;
    public Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * TreeMap sorts its keys, so device fields appear alphabetically in the file, and a repeated
     * key overwrites the earlier value.
     */
    public Map<String, String> crashInfo = new TreeMap<>();

    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null)
                    instance = new CrashHandler();
            }
        }

        return instance;
    }

    public void init(Context context) {
        this.context = context;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }


    /**
     * Only a declined throwable, which here means a null one, goes to the earlier handler.
     * Otherwise, or when there is no earlier handler, control falls through to the pause and the
     * kill.
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        //如果处理了异常，则不处理，否则交给系统处理
        if (!handleException(e) && defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
            return;
        }

        //杀死自身
        try {
            // If the pause is interrupted, the error is logged and the process is still killed.
            Thread.sleep(100);
            e.printStackTrace();
        } catch (InterruptedException ie) {
            AppLog.logError(TAG, "uncaught exception:  " + ie.getMessage());
        }

        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    /**
     * 处理异常，如果没有处理，则交给系统处理
     *
     * @param ex
     * @return true：已经处理异常；false：否则，交给系统处理
     */
    public final boolean handleException(final Throwable ex) {
        if (ex == null) {
            return false;
        }

        // Starts a separate thread with its own Looper, whose loop runs until the process ends;
        // handleException does not wait for it.
        new Thread() {
            public void run() {
                Looper.prepare();
                Looper.loop();
            }
        }.start();

        //收集信息
        collectDeviceInfo();

        //存储到文件
        String fileName = saveCrashInfoToFile(ex);

        return true;
    }

    /**
     * Returns the file name, shaped like "<versionName>_<yyyy-MM-dd>_<millis>.log" under
     * PathUtils.getCrashDir(), or null when the write throws.
     */
    public final String saveCrashInfoToFile(Throwable ex) {
        StringBuffer sb = new StringBuffer();

        //设备信息
        for (Map.Entry<String, String> entry : crashInfo.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + '\n');
        }

        //异常信息
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // printStackTrace already prints the cause chain, so this loop prints each cause a second
        // time as a separate trace.
        Throwable cause = ex.getCause();

        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        sb.append(writer.toString());

        //保存文件
        long timestamp = System.currentTimeMillis();
        String date = DateUtils.formatDate(timestamp, "yyyy-MM-dd");
        String fileName = AccountManager.getInstance().getVersionName() + "_" + date + "_" + timestamp + ".log";
        try {
            FileUtils.writeBytes(sb.toString().getBytes(), PathUtils.getCrashDir() + fileName);
            return fileName;
        } catch (Exception e) {
            AppLog.logError(TAG, "save crash info to file exceptin: " + e.getMessage());
        }

        return null;
    }

    public final void collectDeviceInfo() {
        PackageManager pm = context.getPackageManager();

        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.logError(TAG, "name not found exception:  " + e.getMessage());
        }

        if (pi != null) {
            String versionName = pi.versionName == null ? "null" : pi.versionName;
            String versionCode = "" + pi.versionCode;
            crashInfo.put("versionName", versionName);
            crashInfo.put("versionCode", versionCode);
        }

        // Every field declared on Build, such as MODEL or BRAND, is read by reflection and stored
        // under its own name. The version entries above are skipped when the package lookup fails.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                crashInfo.put(field.getName(), field.get(null).toString());
            } catch (IllegalAccessException e) {
                AppLog.logError(TAG, "illegal access exception:  " + e.getMessage());
            }
        }
    }
}
