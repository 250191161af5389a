/*
 * Supplies localized UI text from downloaded JSON language files, a remote JSON config and Android
 * string resources. Language files live in the cache under dtf/lang, named
 * DTF_<TYPE>_<LANG>_<version>.json. The download methods fetch them on a background thread, rename
 * a placeholder-version file to the version inside it, and delete other versions.
 * loadLanguageConfig merges one file per type into the static langMap as "TYPE_key" entries,
 * falling back to English, while loadConfigByType fills remoteConfigMap. Lookups try remote
 * config, then langMap, then resources, and the static caches persist until resetCache.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dtf.face.config.AndroidClientConfig;
import com.dtf.face.config.AndroidDocConfig;
import com.dtf.face.config.Coll;
import com.dtf.face.log.RecordLevel;
import com.dtf.face.log.RecordService;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiLanguageManager {
    /**
     * Lazily filled from a string-array resource by getLanguageTypes and never reset.
     */
    public static List<String> langTypes;
    /**
     * Set by loadLanguageConfig to the language whose files were actually loaded.
     */
    public static String currentLanguage = "en";
    public static String docPrefix = "DOC_";
    public static String facePrefix = "FACE_";
    public static String guidePrefix = "GUIDE_";
    /**
     * Flat cache of "TYPE_key" entries from the language files; null means not loaded yet.
     */
    public static Map<String, Object> langMap;
    /**
     * Resources for the configured language, built once by getLocalizedString when it differs from
     * the device region tag.
     */
    public static Resources resources;
    public static Map<String, Object> remoteConfigMap;
    /**
     * True once getLocalizedString decides to use the default app resources instead of building
     * localized ones.
     */
    public static boolean useSystemLanguage;

    public static String reNameToVersion(File file) {
        return renameToVersion(file);
    }

    public static void cleanLangFiles(Context context, String lang, String version, String type) {
        deleteOutdatedLangFiles(context, lang, version, type);
    }

    public static void deleteOutdatedLangFiles(Context context, String lang,  String version, String type) {
        if (context == null) {
            return;
        }

        // Lists only the top level of the cache's dtf/lang folder, where downloads are written.
        File path = new File(context.getCacheDir(), "/dtf/lang/");
        File[] files = path.listFiles();
        if (files != null) {
            for (final File file : files) {
                String name = file.getName();
                String currentVersion = reNameToVersionName(name);
                String currentLang = parseLanguageFromName(name, type);
                //检查版本文件，删除老版本文件
                if (lang.toUpperCase().equals(currentLang) && !currentVersion.equals(version)) {
                    FileUtils.deleteFile(file);
                }
            }
        }
    }

    /**
     * Strips "DTF_<type>_" and returns the text before the last underscore; "DTF_FACE_ZH_v1.json"
     * with type "FACE" gives "ZH". Names that do not contain type give "".
     */
    public static String parseLanguageFromName(String fileName, String type) {
        if (fileName.contains(type)) {
            String newFileName = fileName.replace("DTF_" + type + "_", "");
            int lastPos = newFileName.lastIndexOf("_");
            if (lastPos > 0) {
                return newFileName.substring(0, lastPos);
            }
        }

        return "";
    }

    /**
     * Takes the text between the last underscore and the extension: "DTF_FACE_ZH_v000001.json"
     * gives "v000001". A name with no dot makes substring throw, which is logged and gives "".
     */
    public static String reNameToVersionName(String fileName) {
        String version = "";
        try {
            int extensionPos = fileName.lastIndexOf(".");
            version = fileName.substring(0, extensionPos);
            int versionPos = fileName.lastIndexOf("_");
            version = version.substring(versionPos + 1);
        } catch (StringIndexOutOfBoundsException e) {
            RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "MultiLanException", "errMsg", Log.getStackTraceString(e));
            return "";
        }

        return version;
    }

    public static void downloadLangFile(final Context context, String version, final String lang, final String type) {
        // A blank version becomes the placeholder "v000000", meaning the latest file whose real
        // version is learned after download.
        final String targetVersion = StringUtils2.isBlank(version) ? "v000000" : version;

        // hasLangFile returns false for a null context, so the explicit null check is what stops
        // the download in that case.
        if (!hasLangFile(context, targetVersion, lang, type) && context != null) {
            String url = ResourceUtils.getString4(StringIds.dtf_multi_lan_download_url);
            if (TextUtils.isEmpty(url)) {
                return;
            }

            final String fileName = String.format("DTF_%s_%s_%s.json", type, lang.toUpperCase(), targetVersion);
            // The URL resource is a format template filled with the lowercase type and the
            // language as given.
            url = String.format(url, type.toLowerCase(), lang);

            final File langDir = new File(context.getCacheDir() + "/dtf/lang/");
            if (!langDir.exists()) {
                langDir.mkdirs();
            }

            final String finalUrl = url;
            final File langFile = new File(langDir.getAbsolutePath(), fileName);
            try {
                ThreadManager.executeTask(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on a worker thread, so this method returns before the file exists
                        // and callers cannot rely on it being present afterwards.
                        if (HttpDownloader.download(finalUrl, context.getCacheDir() + "/dtf/lang/", fileName, null, 0)) {
                            //多语言更新，替换为新版本
                            if ("v000000".equals(targetVersion)) {
                                String newVersion = reNameToVersion(langFile);
                                if (!StringUtils2.isBlank(newVersion)) {
                                    MultiLanguageManager.cleanLangFiles(context, lang, newVersion, type);
                                }
                            } else {
                                //删除老版本文件
                                MultiLanguageManager.cleanLangFiles(context, lang, targetVersion, type);
                            }

                            // The "<type>_<lang>" preference records failure: false on success and
                            // true on failure, which makes updateLanguage download again.
                            PrefsHelper.putBoolean(String.format("%s_%s", type, lang), false);
                        } else {
                            PrefsHelper.putBoolean(String.format("%s_%s", type, lang), true);
                            RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "MultiLanException", "downloadErrMsg", finalUrl);
                        }

                    }
                });
            } catch (Exception e) {
                FileUtils.deleteFile(langFile);
                RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "MultiLanException", "DownloadErrMsg", e.getMessage());
                PrefsHelper.putBoolean(String.format("%s_%s", type, lang), true);
            }
        }

    }

    public static boolean hasLangFile(Context context, String version, String lang, String type) {
        if (context == null) {
            return false;
        } else {
            // A real version requires that exact file. A blank or placeholder version accepts any
            // file of that language and type, whatever its version.
            if (!StringUtils2.isBlank(version) && !"v000000".equals(version)) {
                File file = new File(context.getCacheDir() + "/dtf/lang/", String.format("DTF_%s_%s_%s.json", type, lang.toUpperCase(), version));
                return file.exists();
            } else {
                File dir = new File(context.getCacheDir() + "/dtf/lang/");
                boolean exists = false;
                if (!dir.exists()) {
                    return exists;
                }

                File[] files = dir.listFiles();
                if (files != null) {
                    for (final File file : files) {
                        final String name = file.getName();
                        final String fileLang = parseLanguageFromName(name, type);
                        if (lang.toUpperCase().equals(fileLang)) {
                            exists = true;
                            break;
                        }
                    }
                }

                return exists;
            }
        }
    }


    public static String getCurrentLanguage() {
        List<String> types = getLanguageTypes();
        // Loads the files first when exactly three types are configured and nothing is cached,
        // because loading updates currentLanguage.
        if (types != null && types.size() == 3 && langMap == null) {
            loadLanguageConfig();
        }

        String currentLanguage = MultiLanguageManager.currentLanguage;
        // The device region tag maps to the device language code. Otherwise "zh-TW" gives "TW",
        // "zh-HK" gives "HK", "zh-CN" gives "zh", and a tag without a hyphen stays as it is.
        if (DeviceInfoUtils.getRegionLanguageTag().equals(currentLanguage)) {
            currentLanguage = DeviceInfoUtils.getLanguageCode(ConfigManager.getInstance().getContext());
        } else {
            String[] strings = currentLanguage.split("-");
            if (strings.length == 2) {
                if (!"TW".equals(strings[1]) && !"HK".equals(strings[1])) {
                    currentLanguage = strings[0];
                } else {
                    currentLanguage = strings[1].toUpperCase();
                }
            }
        }

        return currentLanguage;
    }

    /**
     * Adds entries to langMap without clearing it, so keys from an earlier load remain unless
     * overwritten. The returned object is the JSON read for the last type in the list, or empty
     * when no files were read.
     */
    public static JSONObject loadLanguageConfig() {
        if (langMap == null) {
            synchronized (MultiLanguageManager.class) {
                if (langMap == null) {
                    langMap = new HashMap<>();
                }
            }
        }

        Context context = ConfigManager.getInstance().getContext();
        String lang = ConfigManager.getInstance().getLanguage();
        boolean hasLocalConfig = true;

        // 当前语言缺少某类文件时回退到英文
        for (String type : getLanguageTypes()) {
            String version = findLocalVersion(context, lang, type);
            if (StringUtils2.isBlank(version)) {
                // Once switched, every type reads English, so all types come from one language and
                // each of them needs an English file.
                lang = "en";
                for (String enType : getLanguageTypes()) {
                    if (StringUtils2.isBlank(findLocalVersion(context, "en", enType))) {
                        hasLocalConfig = false;
                    }
                }
                break;
            }
            if (StringUtils2.isBlank(version)) {
                hasLocalConfig = false;
                break;
            }
        }

        JSONObject jsonObject = new JSONObject();
        if (hasLocalConfig && context != null) {
            for (String type : getLanguageTypes()) {
                String version2 = findLocalVersion(context, lang, type);
                // The file name is rebuilt from the version found locally, so it points at the
                // file that findLocalVersion matched.
                File file = new File(context.getCacheDir() + "/dtf/lang/", String.format("DTF_%s_%s_%s.json", type, lang.toUpperCase(), version2));

                try {
                    jsonObject = readJsonFile(file);
                    flattenInto(jsonObject, type);
                } catch (JSONException e) {
                }
            }

            // currentLanguage records the language actually read, which is "en" after a fallback.
            currentLanguage = lang;
        } else {
            currentLanguage = "en";
        }

        return jsonObject;
    }

    /**
     * Flattens one level: with type "FACE", {"title":"A","tips":{"hint":"B"}} stores FACE_title
     * and FACE_hint. The outer key of a nested object is dropped, and getFaceText and getGuideText
     * find these entries when type plus "_" equals their prefix.
     */
    public static void flattenInto(JSONObject jsonObject, String type) {
        for (String keys : jsonObject.keySet()) {
            Object value = jsonObject.get(keys);
            if (value instanceof JSONObject) {
                putPrefixedEntries((JSONObject) value, type);
                continue;
            }
            langMap.put(type + "_" + keys, value);
        }

    }

    public static void putPrefixedEntries(JSONObject entries, String type) {
        if (langMap != null) {
            for (Map.Entry<String, Object> stringObjectEntry : entries.getInnerMap().entrySet()) {
                langMap.put(type + "_" + stringObjectEntry.getKey(), stringObjectEntry.getValue());
            }
        }
    }

    /**
     * Returns the version of the first file for targetLang and this type in directory-listing
     * order, or "" when there is none or the context is null.
     */
    public static String findLocalVersion(Context context, String targetLang, String config) {
        String version = "";
        if (context == null) {
            return version;
        } else {
            File file = new File(context.getCacheDir(), "/dtf/lang/");
            File[] files = file.listFiles();
            if (files != null) {
                for (final File file1 : files) {
                    final String name = file1.getName();
                    final String lang = parseLanguageFromName(name, config);
                    if (targetLang.toUpperCase().equals(lang)) {
                        version = reNameToVersionName(name);
                        break;
                    }
                }
            }

            return version;
        }
    }

    /**
     * Gives an empty object for a missing file, unreadable content or JSON that parses to null, so
     * callers never receive null.
     */
    public static JSONObject readJsonFile(File path) {
        try {
            if (path.exists()) {
                FileInputStream fileIn = new FileInputStream(path);
                try {
                    String content = StreamUtils.readString(fileIn);
                    JSONObject jsonObject = JSON.parseObject(content);
                    return jsonObject != null ? jsonObject : new JSONObject();
                } finally {
                    fileIn.close();
                }
            }
        } catch (Exception e) {
            RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "MultiLanException", "errMsg", Log.getStackTraceString(e));
        }

        return new JSONObject();
    }

    /**
     * config 0 parses configValue as inline JSON, 1 reads it as a file path and 2 opens it as an
     * asset. Any other value returns the error text without touching remoteConfigMap. The returned
     * string is empty when nothing failed.
     */
    public static String loadConfigByType(int config, String configValue) {
        JSONObject jsonObject = new JSONObject();
        StringBuilder errorMsg = new StringBuilder();
        if (config == 0) {
            try {
                jsonObject = JSON.parseObject(configValue);
            } catch (Throwable e) {
                errorMsg.append("格式非法");
                // Setting null here skips loadRemoteConfig, so an invalid inline string keeps the
                // previous remoteConfigMap. A failed asset read leaves the empty object, which
                // clears it.
                jsonObject = null;
            }
        } else if (2 == config) {
            try {
                InputStream assetIn = ConfigManager.getInstance().getContext().getAssets().open(configValue);
                try {
                    jsonObject = JSON.parseObject(StreamUtils.readString(assetIn));
                } finally {
                    assetIn.close();
                }
            } catch (Throwable e) {
                errorMsg.append(Log.getStackTraceString(e));
                RecordService.getInstance().recordException(e);
            }
        } else if (1 == config) {
            try {
                jsonObject = readJsonFile(new File(configValue));
            } catch (Throwable e) {
                errorMsg.append(Log.getStackTraceString(e));
                RecordService.getInstance().recordException(e);
            }
        } else {
            return errorMsg.append("参数类型非法").toString();
        }

        if (jsonObject != null) {
            loadRemoteConfig(jsonObject);
        }

        return errorMsg.toString();
    }

    public static void loadRemoteConfig(JSONObject jsonObject) {
        // Replaces the map on every call, so keys from an earlier config are dropped.
        remoteConfigMap = new HashMap<>();
        if (jsonObject != null) {
            for (String keys : jsonObject.keySet()) {
                // Only guideConfig, faceConfig and docConfig are read; their entries are stored
                // under GUIDE_, FACE_ and DOC_ prefixes, e.g. faceConfig.title becomes FACE_title.
                if (!"guideConfig".equals(keys) && !"faceConfig".equals(keys) && !"docConfig".equals(keys)) {
                    continue;
                }
                JSONObject config = jsonObject.getJSONObject(keys);
                if ("guideConfig".equals(keys)) {
                    // The guide section is also handed whole to ConfigManager, unlike the other
                    // two sections.
                    ConfigManager.getInstance().setGuideConfig(config);
                    for (String key : config.getInnerMap().keySet()) {
                        remoteConfigMap.put(guidePrefix + key, config.get(key));
                    }
                } else if ("faceConfig".equals(keys)) {
                    for (String key : config.getInnerMap().keySet()) {
                        remoteConfigMap.put(facePrefix + key, config.get(key));
                    }
                } else if ("docConfig".equals(keys)) {
                    for (String key : config.getInnerMap().keySet()) {
                        remoteConfigMap.put(docPrefix + key, config.get(key));
                    }
                }
            }
        }
    }

    public static String getGuideText(int resId, String name) {
        String key = guidePrefix + name;
        // Remote text is consulted only when no custom UI config is set; with one, lookup starts
        // at the language files.
        return ConfigManager.getInstance().getCustomUiConfig() == null ? getRemoteOrLocalText(key, resId) : getLocalizedString(key, resId);
    }

    public static String getFaceText(String name, int resId) {
        String key = facePrefix + name;
        return ConfigManager.getInstance().getCustomUiConfig() == null ? getRemoteOrLocalText(key, resId) : getLocalizedString(key, resId);
    }

    // 优先从远程配置中获取
    public static String getRemoteOrLocalText(String key, int resId) {
        // Remote values of any type are converted with String.valueOf.
        return remoteConfigMap != null && remoteConfigMap.containsKey(key) ? String.valueOf(remoteConfigMap.get(key)) : getLocalizedString(key, resId);
    }

    public static void resetCache() {
        // Caches are kept while ActivityTracker reports running, so text does not change during a
        // session; afterwards the next lookup reloads everything.
        if (!ActivityTracker.getInstance().isRunning()) {
            langMap = null;
            resources = null;
            remoteConfigMap = null;
            useSystemLanguage = false;
        }

    }

    public static String getLocalizedString(String key, int resId) {
        if (!TextUtils.isEmpty(key)) {
            // The first lookup triggers the file load; an empty key skips straight to the
            // resource.
            if (langMap == null) {
                loadLanguageConfig();
            }

            if (langMap != null && langMap.containsKey(key)) {
                try {
                    return langMap.get(key).toString();
                } catch (JSONException e) {
                }
            }
        }

        // resId -1 means there is no resource fallback, so the result is "".
        if (resId != -1) {
            // Decided once per cache lifetime. A configured language equal to the device region
            // tag uses the default resources; otherwise localized Resources are built. A null
            // result leaves resources null, so this call returns "" and the next call tries again.
            if (!useSystemLanguage && resources == null) {
                String language = ConfigManager.getInstance().getLanguage();
                if (language != null && !language.equals(DeviceInfoUtils.getRegionLanguageTag())) {
                    resources = DeviceInfoUtils.createLocalizedResources(ConfigManager.getInstance().getContext(), ConfigManager.getInstance().getLanguage());
                } else {
                    useSystemLanguage = true;
                }
            }

            return useSystemLanguage ? ResourceUtils.getString4(resId) : (resources == null ? "" : resources.getString(resId));
        } else {
            return "";
        }
    }


    public static String getLocalizedText(int resId, String key) {
        return getLocalizedString(key, resId);
    }

    /**
     * Reads "version" from the file and swaps "v000000" in its path for it:
     * ".../DTF_FACE_EN_v000000.json" with "v000123" becomes ".../DTF_FACE_EN_v000123.json".
     * Returns "" when there is no version or the rename fails.
     */
    public static String renameToVersion(File file) {
        String versionName = "";
        try {
            JSONObject jsonObject = readJsonFile(file);
            if (jsonObject.containsKey("version")) {
                versionName = jsonObject.getString("version");
                //修改文件名为版本文件
                String absFileName = file.getAbsolutePath().replace("v000000", versionName);
                File destFile = new File(absFileName);
                if (file.renameTo(destFile)) {
                    return versionName;
                }
            }

        } catch (JSONException e) {
        }

        return "";
    }

    public static void reportAppLanguage(Map<String, Object> ext, String caller) {
        if (ext != null) {
            String appKey = "ext_params_key_languageFromApp";
            if (ext.containsKey(appKey)) {
                Object appLanguage = ext.get(appKey);
                if (appLanguage instanceof String) {
                    String language = (String) appLanguage;
                    if (!TextUtils.isEmpty(language)) {
                        // Languages outside this fixed list are still logged, but are applied only
                        // when ConfigManager allows any language.
                        boolean acceptConfig = "en".equals(language) || "in".equals(language) || "ja".equals(language) || "ko".equals(language) || "zh-CN".equals(language) || "zh-HK".equals(language) || "zh-TW".equals(language);
                        RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "zimLan", "status", "init", "caller", caller == null ? "NONE" : caller, "acceptConfig", acceptConfig ? "1" : "0", "value", language);
                        if (acceptConfig || ConfigManager.getInstance().isAnyLanguageAllowed()) {
                            ConfigManager.getInstance().setLanguage(language);
                        }

                    }
                }
            }
        }
    }

    public static void updateAllLanguages(Context context) {
        String addCurrent = ConfigManager.getInstance().getLanguage();
        for (String type : getLanguageTypes()) {
            // Uses the remote version from getMultiLangVersion; downloadForLanguage also fetches
            // English unless the language is already "en".
            downloadForLanguage(context, addCurrent, type);
        }

    }

    public static void updateLanguage(Context context, String lang_region, String type) {
        // Downloads the latest file when the last attempt failed or no file of any version exists,
        // and also fetches English when it is missing.
        if (PrefsHelper.getBoolean(String.format("%s_%s", type, lang_region), false) || !hasLangFile(context, null, lang_region, type)) {
            downloadLangFile(context, "v000000", lang_region, type);
        }

        if (!"en".equals(lang_region) && !hasLangFile(context, null, "en", type)) {
            downloadLangFile(context, "v000000", "en", type);
        }

    }

    public static void downloadForLanguage(Context context, String lang_region, String type) {
        String version = getMultiLangVersion(type);
        downloadLangFile(context, version, lang_region, type);
        if (!"en".equals(lang_region)) {
            downloadLangFile(context, version, "en", type);
        }

    }


    /**
     * Prefers a non-empty multiLangVer from the client config, then the doc config's value even if
     * empty, then "".
     */
    public static String getMultiLangVersion(String config) {
        AndroidClientConfig cfg = ConfigManager.getInstance().getClientConfig();
        if (cfg != null) {
            Coll coll = cfg.getColl();
            if (coll != null) {
                String multiLangVer = coll.multiLangVer;
                if (!TextUtils.isEmpty(multiLangVer)) {
                    return multiLangVer;
                }
            }
        }

        AndroidDocConfig docConfig = ConfigManager.getInstance().getDocConfig();
        if (docConfig != null) {
            Coll coll = docConfig.getColl();
            if (coll != null) {
                return coll.multiLangVer;
            }
        }

        return "";
    }

    /**
     * 多语言配置类型列表。
     */
    public static List<String> getLanguageTypes() {
        if (langTypes == null) {
            synchronized (MultiLanguageManager.class) {
                if (langTypes == null) {
                    String[] types = ResourceUtils.getStringArray2(ArrayIds.type_list);
                    // Arrays.asList gives a fixed-size list backed by the resource array.
                    langTypes = Arrays.asList(types);
                }
            }
        }
        return langTypes;
    }

    /**
     * 多语言初始化---下载相关多语言文件
     */
    public static void initLanguages(final Context context) {
        // Uses the placeholder version, so only missing or previously failed language files are
        // downloaded here.
        String lang_region = ConfigManager.getInstance().getLanguage();
        for (String type : getLanguageTypes()) {
            updateLanguage(context, lang_region, type);
        }
    }
}
