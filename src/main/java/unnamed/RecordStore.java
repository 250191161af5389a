/*
 * Keeps two lists of UploadManager.UploadTask entries, primary and secondary, with an enabled flag
 * and a ResultCallback3 listener set through chaining setters. Entries are added to either list
 * and looked up by task id across both.
 */
package unnamed;

import android.text.TextUtils;

import com.dtf.face.config.OSSConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecordStore {


    public boolean enabled;
    public ResultCallback3 listener;
    public List<UploadManager.UploadTask> primaryItems;
    public List<UploadManager.UploadTask> secondaryItems;

    /**
     * The lists exist only when cacheDir is non-empty. Otherwise they stay null, findValue returns
     * "", and addPrimary or addSecondary throw NullPointerException.
     */
    public RecordStore(String cacheDir, String taskId) {
        if (!TextUtils.isEmpty(cacheDir)) {
            primaryItems = new CopyOnWriteArrayList<>();
            secondaryItems = new CopyOnWriteArrayList<>();

        }
    }

    /**
     * Searches primary before secondary and returns the fileName of the first task whose id equals
     * key, or "" when none match. CopyOnWriteArrayList iterates over a snapshot, so adds made
     * during the search do not throw ConcurrentModificationException.
     */
    public String findValue(int key) {
        String string = "";
        if (primaryItems != null) {

            for (UploadManager.UploadTask o :
                    primaryItems) {
                if (o.taskId == key) {
                    return o.fileName;
                }

            }
        }
        if (secondaryItems != null) {
            for (UploadManager.UploadTask o :
                    secondaryItems) {
                if (o.taskId == key) {

                    return o.fileName;
                }

            }
        }

        return string;
    }

    public List<UploadManager.UploadTask> getPrimaryItems() {
        return primaryItems;
    }

    public ResultCallback3 getListener() {
        return this.listener;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void addPrimary(int taskId, String key, String value, byte[] contents, OSSConfig ossConfig) {
        this.primaryItems.add(new UploadManager.UploadTask(taskId, key, value, contents, ossConfig));
    }

    public List<UploadManager.UploadTask> getSecondaryItems() {
        return this.secondaryItems;
    }

    public RecordStore setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public RecordStore setListener(ResultCallback3 listener) {
        this.listener = listener;
        return this;
    }

    public void addSecondary(int taskId, String key, String value, byte[] contents, OSSConfig ossConfig) {
        this.secondaryItems.add(new UploadManager.UploadTask(taskId, key, value, contents, ossConfig));
    }
}
