package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.dtf.face.api.IDTUIListener;
import com.dtf.face.config.AndroidClientConfig;
import com.dtf.face.config.AndroidDocConfig;
import com.dtf.face.config.OSSConfig;

/**
 * Session settings of the face verification flow (zimId, language, OSS upload keys, client
 * config from the init reply) plus a small int store in shared preferences.
 */
public class ConfigManager {

    private static volatile ConfigManager instance;

    private Context context;
    private String zimId;
    private String bizId;
    private String language;
    private String certName;
    private String certNo;
    private String subRetCode;
    private String subRetMsg;
    private OSSConfig ossConfig;
    private AndroidClientConfig androidClientConfig;
    private AndroidDocConfig docConfig;
    private JSONObject guideConfig;
    private Object customUiConfig;
    private IDTUIListener uiCustomListener;
    private boolean clientOpenVideo;
    private boolean ekyc;
    private boolean keepVideo;
    private boolean recordEnabled = true;
    private boolean permissionToastDisabled;
    private boolean anyLanguageAllowed;

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public Context getContext() { return context; }
    public void setContext(Context context) { this.context = context == null ? null : context.getApplicationContext(); }

    public String getZimId() { return zimId; }
    public void setZimId(String zimId) { this.zimId = zimId; }

    public String getBizId() { return bizId; }
    public void setBizId(String bizId) { this.bizId = bizId; }

    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }

    public String getCertName() { return certName; }
    public void setCertName(String certName) { this.certName = certName; }

    public String getCertNo() { return certNo; }
    public void setCertNo(String certNo) { this.certNo = certNo; }

    public String getSubRetCode() { return subRetCode; }
    public String getSubRetMsg() { return subRetMsg; }

    public void setSubRetCode(String code, String msg) {
        this.subRetCode = code;
        this.subRetMsg = msg;
    }

    public OSSConfig getOssConfig() { return ossConfig; }
    public void setOssConfig(OSSConfig ossConfig) { this.ossConfig = ossConfig; }

    /** OSS upload is used when the init reply gave OSS keys that allow it. */
    public boolean needUseOss() { return ossConfig != null && ossConfig.useOSSAsPossible; }

    public AndroidClientConfig getAndroidClientConfig() { return androidClientConfig; }
    public AndroidClientConfig getClientConfig() { return androidClientConfig; }
    public void setAndroidClientConfig(AndroidClientConfig config) { this.androidClientConfig = config; }

    public AndroidDocConfig getDocConfig() { return docConfig; }
    public void setDocConfig(AndroidDocConfig docConfig) { this.docConfig = docConfig; }

    public JSONObject getGuideConfig() { return guideConfig; }
    public void setGuideConfig(JSONObject guideConfig) { this.guideConfig = guideConfig; }

    public Object getCustomUiConfig() { return customUiConfig; }
    public void setCustomUiConfig(Object customUiConfig) { this.customUiConfig = customUiConfig; }

    public IDTUIListener getUiCustomListener() { return uiCustomListener; }
    public void setUiCustomListener(IDTUIListener listener) { this.uiCustomListener = listener; }

    public boolean isClientOpenVideo() { return clientOpenVideo; }
    public void setClientOpenVideo(boolean clientOpenVideo) { this.clientOpenVideo = clientOpenVideo; }

    public boolean isEkyc() { return ekyc; }
    public void setEkyc(boolean ekyc) { this.ekyc = ekyc; }

    public boolean isKeepVideo() { return keepVideo; }
    public void setKeepVideo(boolean keepVideo) { this.keepVideo = keepVideo; }

    public boolean isRecordEnabled() { return recordEnabled; }
    public void setRecordEnabled(boolean recordEnabled) { this.recordEnabled = recordEnabled; }

    public boolean isPermissionToastDisabled() { return permissionToastDisabled; }
    public void setPermissionToastDisabled(boolean disabled) { this.permissionToastDisabled = disabled; }

    public boolean isAnyLanguageAllowed() { return anyLanguageAllowed; }
    public void setAnyLanguageAllowed(boolean allowed) { this.anyLanguageAllowed = allowed; }

    private SharedPreferences prefs() {
        Context ctx = context != null ? context : AppContext.getInstance().getContext();
        return ctx == null ? null : ctx.getSharedPreferences("config_manager", Context.MODE_PRIVATE);
    }

    public void putInt(String key, int value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    public int getInt(String key, int defValue) {
        SharedPreferences sp = prefs();
        return sp == null ? defValue : sp.getInt(key, defValue);
    }
}
