/*
 * Static file helpers for deleting, creating directories, reading and writing app-private files,
 * copying files and choosing the APK cache folder. Each method works alone with no shared state,
 * and errors are printed rather than thrown, so callers learn of failure only through a boolean or
 * null result where one exists.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtils2 {
    /**
     * Returns false when nothing exists at the path; otherwise returns the result of the delete.
     */
    public static boolean deleteFile(String filePath) {
        File f = new File(filePath);
        if (f.exists())
            return f.delete();
        return false;
    }

    /**
     * Returns true when the path ends up as a directory. A plain file at the path is deleted first
     * so mkdirs can create the directory in its place.
     */
    public static boolean ensureDirectory(String path) {
        boolean result;
        File f = new File(path);
        if (!f.exists())
            result = f.mkdirs();
        else if (!f.isDirectory()){
            f.delete();
            result = f.mkdirs();
        }else
            result = f.exists();
        return result;
    }

    public static void writeInternalFile(Activity act, String fileName, byte[] bytes) {
        if (bytes == null || fileName == null || act == null)
            return;
        try {
            // Mode 0 is Context.MODE_PRIVATE, so an existing file is replaced rather than appended
            // to.
            FileOutputStream out = act.openFileOutput(fileName, 0);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole file into memory in 1 KB chunks; returns null if the file is missing or any
     * read fails.
     */
    public static byte[] readInternalFile(Activity act, String fileName) {
        byte[] readBytes = null;
        try {
            FileInputStream fin = act.openFileInput(fileName);
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int len;
            try {
                while ((len = fin.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
            } finally {
                fin.close();
            }
            baos.close();
            readBytes = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            readBytes = null;
        }
        return readBytes;
    }


    public static void copyImageToCache(Context context, String src, String imageName) {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            // The destination is the image cache folder plus the name produced by ImageLoader2 for
            // imageName.
            String imageCacheDir = ImageLoader2.getImageCacheDir(context);
            String fileName = ImageLoader2.buildCacheFileName(imageName);
            String dest = imageCacheDir + "/" + fileName;
            // Only all-lower or all-upper .jpg/.png endings are kept as they are; "abc" becomes
            // "abc.jpg" and "a.Jpg" becomes "a.Jpg.jpg".
            if (!fileName.endsWith(".jpg") && !fileName.endsWith(".JPG") && !fileName.endsWith(".png") && !fileName.endsWith(".PNG")) {
                dest += ".jpg";
            }

            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];

            int len;
            while((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Overwrites dest if it exists; errors are printed and streams are closed in the finally
     * block.
     */
    public static void copyFile(File srcFile, String dest) {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];

            int len;
            while((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the directory if needed, then deletes every entry whose name is not ignoreFile;
     * File.delete removes a subdirectory only when it is empty.
     */
    public static void clearDirectoryExcept(String path, String ignoreFile) {
        ensureDirectory(path);
        File dir = new File(path);
        File[] fileList = dir.listFiles((dir1, name) -> {
            return !name.equals(ignoreFile);
        });

        for(File f:fileList) {
            f.delete();
        }
    }


    public static String getApkCacheDir() {
        // With external cache enabled this is "<external cache>/apk"; otherwise the fixed
        // StoragePaths.apkDir path.
        return AppInfo.useExternalCache()? AppContext.getInstance().getContext().getExternalCacheDir().getAbsolutePath() + "/apk": StoragePaths.apkDir;
    }
}
