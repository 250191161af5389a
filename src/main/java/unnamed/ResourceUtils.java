/*
 * Resolves a usable Context, preferring the tracked top activity while it is alive and falling
 * back to the ConfigManager context. The getters read colours, dimensions, strings, string arrays
 * and the configuration through it. When there is none they return 0, an empty string, an empty
 * array or a blank Configuration. deleteVideoCache uses the same context to clear cached
 * verification video files and may log the result.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;

import com.dtf.face.log.RecordLevel;
import com.dtf.face.log.RecordService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ResourceUtils {

    /**
     * activeStep starts at 0 and pendingStep at 1; deleteVideoCache compares its argument with
     * both.
     */
    public static int activeStep;
    public static int pendingStep = 1;

    //删除视频缓存
    public static void deleteVideoCache(int hashCode) {
        Context context = getCurrentContext();
        if (context == null) {
            return;
        }
        String status;
        List<String> paths = new ArrayList<>();
        paths.add("toyger_verify_video.mp4");
        // The mp4 is deleted when videos are not kept, or when the argument equals pendingStep
        // even if they are; with keepVideo on and the default pendingStep 1, only an argument of 1
        // deletes it.
        if (!ConfigManager.getInstance().isKeepVideo() || pendingStep == hashCode) {
            File phontinusFile = new File(context.getCacheDir() + "/Phontinus", "toyger_verify_video.mp4");
            if (phontinusFile.exists()) {
                status = phontinusFile.delete() ? "success" : "fail";
            } else {
                status = "notPresent";
            }
            if (activeStep == hashCode) {
                // An event is recorded only when the argument also equals activeStep, recording is
                // on and keepVideo is off, so a deletion forced through pendingStep under
                // keepVideo is never logged.
                if (ConfigManager.getInstance().isRecordEnabled() && !ConfigManager.getInstance().isKeepVideo()) {
                    RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO,
                            "deleteVideoFile", "state", status);
                }
            }
        }
        // These clean-ups run whatever the branch above decided, including when the mp4 was kept.
        FileUtils.deleteFilesExcept(new File(context.getCacheDir(), "Phontinus"), paths);
        FileUtils.deleteFile(context.getFilesDir().getAbsolutePath() + File.separator + "toyger_verify_video.zip");
        FileUtils.deleteFile(context.getFilesDir().getAbsolutePath() + File.separator + "toyger_verify_video.mp4");
    }

    public static int getColor2(int id) {
        Context context = getCurrentContext();
        if (context != null) {
            return context.getResources().getColor(id);
        }
        return 0;
    }

    public static float getDimension2(int id) {
        Context context = getCurrentContext();
        if (context != null) {
            return context.getResources().getDimension(id);
        }
        return 0;
    }

    public static String getString4(int id) {
        Context context = getCurrentContext();
        if (context != null) {
            return context.getResources().getString(id);
        }
        return "";
    }

    public static String[] getStringArray2(int id) {
        Context context = getCurrentContext();
        if (context != null) {
            return context.getResources().getStringArray(id);
        }
        return new String[0];
    }

    public static Context getCurrentContext() {
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        // A finishing or destroyed activity is skipped so that resources are not read from an
        // activity on its way out.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            return activity;
        }
        return ConfigManager.getInstance().getContext();
    }

    public static Configuration getConfiguration2() {
        Context context = getCurrentContext();
        if (context != null) {
            return context.getResources().getConfiguration();
        }
        return new Configuration();
    }

    /**
     * 根据字符串设置颜色
     */
    public static int parseColorOrDefault(String strColor, int defaultColorId) {
        // Null input skips parsing, and any Throwable from Color.parseColor is swallowed, so both
        // end in the default resource colour; "#FF0000" instead returns 0xFFFF0000.
        try {
            if (strColor != null) {
                return Color.parseColor(strColor);
            }
        } catch (Throwable e) {
        }
        return getColor2(defaultColorId);
    }
}
