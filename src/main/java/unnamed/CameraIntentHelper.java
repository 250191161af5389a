/*
 * Builds the intents for taking a photo, picking one from the gallery and cropping, and turns
 * their results into local files in the app's cache directory. Photos always go to one fixed file,
 * so each capture replaces the last. Picked images without a readable path, and crop results, get
 * new timestamped files. An instance is needed only for cropping, because createCropIntent stores
 * the output uri that getCropUri returns afterward.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.ixraro.zzb.application.CYSecurity_Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 论坛选图：拍照（照片存到应用缓存目录的固定文件）、相册选图、裁剪（结果存到另一个缓存文件）
 */
public class CameraIntentHelper {

    /**
     * Must match the FileProvider authority declared for the app, or getUriForFile throws.
     */
    public static final String AUTHORITY = "com.ixraro.zzb.fileprovider";
    public static final String CAMERA_FILE = "bbs_camera.jpg";

    /** 裁剪结果的文件地址，createCropIntent 时生成 */
    public Uri cropUri;

    /**
     * Uses the external cache when it is available, otherwise the internal one.
     */
    public static File cacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * 拍照照片的保存路径
     */
    public static String getCameraFilePath() {
        return new File(cacheDir(CYSecurity_Application.getAppContext()), CAMERA_FILE).getAbsolutePath();
    }

    public static String getCameraImagePath() {
        return getCameraFilePath();
    }

    public static String getCapturePath() {
        return getCameraFilePath();
    }

    public static Uri uriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context, AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 拍照，照片写到 getCameraFilePath()
     */
    public static Intent createCameraIntent(Context context) {
        File file = new File(getCameraFilePath());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile(context, file));
        // Lets the camera app write its photo through the content uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public static Intent createCaptureIntent(Context context) {
        return createCameraIntent(context);
    }

    public static Intent createGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /**
     * 相册返回的图片对应的本地文件路径；只能以流读取时先复制到缓存目录。取不到时返回 null。
     */
    public static String getImagePath(Context context, Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        // A file uri already holds the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Older media stores give the file path in the DATA column; it is used only if the
            // file can still be read directly.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Otherwise the content stream is copied; the millisecond timestamp keeps copies from
        // overwriting one another.
        File copy = new File(cacheDir(context), "bbs_pick_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // Returning here still runs the finally block that closes the streams.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static String getPathFromIntent(Context context, Intent data) {
        return getImagePath(context, data);
    }

    /**
     * 系统裁剪：1:1，输出到缓存目录的新文件（getCropUri）
     */
    public Intent createCropIntent(Uri source) {
        File out = new File(cacheDir(CYSecurity_Application.getAppContext()), "bbs_crop_" + System.currentTimeMillis() + ".jpg");
        // Set before the crop runs so the result can be found through getCropUri() afterward; it
        // is null until the first call.
        cropUri = Uri.fromFile(out);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // Square 300×300 output, matching the 1:1 aspect set above.
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // Asks for the result in the output file rather than as a bitmap in the returned intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile(CYSecurity_Application.getAppContext(), out));
        intent.putExtra("outputFormat", "JPEG");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public Intent buildCropIntent(Uri source) {
        return createCropIntent(source);
    }

    public Uri getCropUri() {
        return cropUri;
    }

    public Uri getCameraUri() {
        return cropUri;
    }
}
