/*
 * Reads switches from the clientExtParams JSON of an AndroidClientConfig, either passed in or
 * fetched from the ConfigManager singleton, and turns them into booleans, a file list or values
 * persisted through PrefsHelper. Defaults differ per flag when the config, the params or the key
 * is missing, so each method's null handling must be checked before copying it. Two methods write
 * preferences: syncForceModelDownload caches FORCE_MODEL_DOWNLOAD and reports a change, and
 * syncBackupUrl mirrors NEED_BACKUP_URL.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dtf.face.config.AndroidClientConfig;
import com.dtf.face.config.Coll;

import java.util.ArrayList;
import java.util.List;

public class ClientConfigUtils {
    /**
     * A null config gives false, but missing params or an absent or empty key give true; only the
     * exact string "0" turns it off.
     */
    public static boolean isEnvPriorityEnabled(AndroidClientConfig config) {
        if (config == null) {
            return false;
        }

        JSONObject extParams = config.clientExtParams;
        if (extParams == null) {
            return true;
        }
        String enableEnvPriority = extParams.getString("ENABLE_ENV_PRIORITY");
        if (TextUtils.isEmpty(enableEnvPriority)) {
            return true;
        }
        return !"0".equals(enableEnvPriority);
    }

    /**
     * The LOG_UPLOAD ext param wins over Coll.logUpload whenever present, even as 0; only the
     * value 1 enables upload.
     */
    public static boolean isLogUploadEnabled(AndroidClientConfig config) {
        if (config == null) {
            return false;
        }

        JSONObject extParams = config.clientExtParams;
        Integer ext = null;
        if (extParams != null) {
            ext = extParams.getInteger("LOG_UPLOAD");
        }

        Coll coll = config.getColl();
        if (ext == null && coll != null) {
            ext = coll.logUpload;
        }

        return ext != null && ext == 1;
    }

    /**
     * True only when a non-null value differs from the cached one, which is then stored, so a
     * second call with the same config returns false. Null params or a missing key leave the cache
     * unchanged and give false.
     */
    public static boolean syncForceModelDownload(AndroidClientConfig config) {
        if (config == null) {
            return false;
        }
        JSONObject extParams = config.clientExtParams;
        if (extParams == null) {
            return false;
        }
        String forceModelDownload = extParams.getString("FORCE_MODEL_DOWNLOAD");
        boolean modelForceCfgChanged = false;
        if (forceModelDownload != null) {
            String modelForceCfgCache = PrefsHelper.getString("FORCE_MODEL_DOWNLOAD", null);
            if (!forceModelDownload.equals(modelForceCfgCache)) {
                modelForceCfgChanged = true;
                PrefsHelper.putString("FORCE_MODEL_DOWNLOAD", forceModelDownload);
            }
        }
        return modelForceCfgChanged;
    }

    /**
     * MODEL_FILES holds a JSON array as a string; a parse failure returns null exactly as an
     * absent key does.
     */
    public static List<String> getModelFiles(AndroidClientConfig config) {
        if (config != null && config.clientExtParams != null) {
            String modelFile = config.clientExtParams.getString("MODEL_FILES");
            if (!TextUtils.isEmpty(modelFile)) {
                try {
                    return JSON.parseObject(modelFile, ArrayList.class);
                } catch (Throwable ignored) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * An absent key clears the stored value by writing null, while a null config or params leaves
     * it untouched.
     */
    public static void syncBackupUrl(AndroidClientConfig config) {
        if (config != null && config.clientExtParams != null) {
            JSONObject extParams = config.clientExtParams;
            if (extParams.containsKey("NEED_BACKUP_URL")) {
                PrefsHelper.putString("NEED_BACKUP_URL", extParams.getString("NEED_BACKUP_URL"));
            } else {
                PrefsHelper.putString("NEED_BACKUP_URL", null);
            }
        }
    }

    /**
     * Only the exact string "1" counts as degraded.
     */
    public static boolean isVideoDegraded() {
        AndroidClientConfig config = ConfigManager.getInstance().getAndroidClientConfig();
        if (config != null && config.clientExtParams != null) {
            JSONObject extParams = config.clientExtParams;
            if (extParams.containsKey("VIDEO_EX_DEGRADE")) {
                String degradeStr = extParams.getString("VIDEO_EX_DEGRADE");
                if ("1".equals(degradeStr)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The list is searched for "$" + Build.MODEL + "$", so entries must be dollar-delimited, e.g.
     * "$ModelA$ModelB$"; a bare model name does not match.
     */
    public static boolean isDeviceInVideoExList() {
        AndroidClientConfig config = ConfigManager.getInstance().getAndroidClientConfig();
        if (config != null && config.clientExtParams != null) {
            JSONObject extParams = config.clientExtParams;
            if (extParams.containsKey("VIDEO_EX_DEVICES")) {
                String videoExDevices = extParams.getString("VIDEO_EX_DEVICES");
                if (!TextUtils.isEmpty(videoExDevices) && videoExDevices.contains("$" + Build.MODEL + "$")) {
                    return true;
                }
            }
        }
        return false;
    }
}
