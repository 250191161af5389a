/*
 * Wipes the app's local data for a user change: the internal cache and files directories, the
 * external cache when storage is mounted, the database named by a string resource, and every
 * shared-preference file except two kept by name. clearAll runs these steps, then clears the
 * in-memory state of the unread, contact and XMPP message managers, so later reads find none of
 * the old data.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.ixraro.zzb.R;

import java.io.File;

/**
 * 对 App 缓存进行清理，包括 App 缓存、外部存储缓存、内部存储文件、本地数据库，
 * SharePreferences存储数据
 */
public class CacheCleaner {

    /**
     * 清空所有缓存
     */
    public static void clearAll(Context context) {
    	ChatMessageHelper.putPref(context, "IM_RefreshMyRole_Time", 0L);
        // 清空内部存储的缓存
        clearCacheDir(context);
        // 清空外部存储的缓存
        clearExternalCache(context);
        // 清空数据库
        clearDatabase(context);
        // 清空SharePreferences存储数据
        clearPrefs(context);
        clearFilesDir(context);
    	UnreadManager.getInstance().clearAll();
    	ContactManager.getInstance().clearAll();
    	XmppMessageManager.getInstance().clearAll();
    }

    /**
     * 清空数据库
     */
    public static void clearDatabase(Context context) {
        context.deleteDatabase(context.getResources().getString(R.string.StrSqDbname));
    }

    /**
     * 清除 App 外部存储空间的缓存
     */
    public static void clearExternalCache(Context context) {
        // The external cache is touched only while external storage is mounted; otherwise this
        // step is silently skipped.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File path = context.getExternalCacheDir();
            clearDirectory(path);
        }
    }

    /**
     * 清除 App 内部存储空间的文件(/data/data/包名/files)
     */
    public static void clearFilesDir(Context context) {
        clearDirectory(context.getFilesDir());
    }

    /**
     * 清除 App 内部存储空间的缓存(/data/data/包名/cache)
     */
    public static void clearCacheDir(Context context) {
        clearDirectory(context.getCacheDir());
    }

    /**
     * 清除SharePreferences数据
     */
    public static void clearPrefs(Context context) {
        deleteUnusedPrefs(context);
    }

    /**
     * Keeps setting.xml and permission_tip.xml and removes every other file. For an .xml file, the
     * matching preferences are cleared through the editor first, so any SharedPreferences instance
     * already open is emptied too. The name drops its four-character extension, so user.xml
     * becomes user.
     */
    public static void deleteUnusedPrefs(Context ctx) {
        File dir = new File("/data/data/" + ctx.getPackageName() + "/shared_prefs");
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        for (File f : files) {
            if (!TextUtils.equals("setting.xml", f.getName()) && !TextUtils.equals("permission_tip.xml", f.getName())) {
                String name = f.getName();
                if (name.endsWith(".xml")) {
                    ctx.getSharedPreferences(name.substring(0, name.length() - 4), Context.MODE_PRIVATE).edit().clear().commit();
                }
                f.delete();
            }
        }
    }

    /**
     * Deletes only direct entries: a non-empty subdirectory stays, because File.delete removes
     * only files and empty directories. A null or missing directory is ignored.
     */
    public static void clearDirectory(File dir) {
        if (null != dir && dir.exists() && dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                file.delete();
            }
        }
    }

    /** Clears every cache of the previous user (see {@link #clearAll}). */
    public static void clean(Context context) {
        clearAll(context);
    }
}
