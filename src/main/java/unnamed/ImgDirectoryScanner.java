/*
 * Queries the media store for every image path, newest first, and buckets the paths by parent
 * directory. Each bucket is a FileTraversal holding the directory name and its paths in query
 * order. The scan runs synchronously on the calling thread and blocks it until the cursor is read.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ixraro.zzb.imgetc.FileTraversal;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the device's pictures (MediaStore) and groups them by folder.
 */
public class ImgDirectoryScanner {
    public final Context context;

    public ImgDirectoryScanner(Context context) {
        this.context = context;
    }

    /** The picture folders, the folder of the newest picture first; each lists its pictures newest first. */
    @SuppressWarnings("deprecation")
    public List<FileTraversal> scanDirectories() {
        // Insertion order is kept. Folders therefore come out in the order in which their first,
        // and thus newest, picture appeared in the query.
        Map<String, FileTraversal> folders = new LinkedHashMap<String, FileTraversal>();
        Cursor cursor = null;
        try {
            // Only the file path column is requested. The DATE_MODIFIED DESC order is what makes
            // both the folder order and each folder's path order newest-first.
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with a null or empty path are skipped, so no folder gets an unusable entry.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                File parent = new File(path).getParentFile();
                // The absolute parent path is the grouping key. Pictures whose path has no parent
                // share one group whose name is also empty.
                String dir = parent == null ? "" : parent.getAbsolutePath();
                FileTraversal folder = folders.get(dir);
                if (folder == null) {
                    folder = new FileTraversal();
                    folder.filename = parent == null ? "" : parent.getName();
                    folders.put(dir, folder);
                }
                folder.filePaths.add(path);
            }
        } catch (Exception e) {
            Logger.error("ImgDirectoryScanner", "scan failed: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<FileTraversal>(folders.values());
    }
}
