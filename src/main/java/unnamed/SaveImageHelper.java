package unnamed;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixraro.asmack.activity.CYChat_ImgBrowser;

import java.lang.ref.WeakReference;

/**
 * 看图页保存图片前的存储权限检查
 */
public final class SaveImageHelper {
    public static final int REQUEST_REQUESTSAVE = 20;
    public static final String[] PERMISSION_REQUESTSAVE = {"android.permission.WRITE_EXTERNAL_STORAGE"};


    private SaveImageHelper() {
    }

    public static void requestSave(CYChat_ImgBrowser target) {
        if (hasSelfPermissions(target, PERMISSION_REQUESTSAVE)) {
            target.saveImage();
        } else if (shouldShowRationale(target, PERMISSION_REQUESTSAVE)) {
            target.showStorageRationale(new Request(target, PERMISSION_REQUESTSAVE, REQUEST_REQUESTSAVE));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTSAVE, REQUEST_REQUESTSAVE);
        }
    }

    public static void handlePermissionResult(CYChat_ImgBrowser target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTSAVE:
                if (verifyPermissions(grantResults)) {
                    target.saveImage();
                } else if (!shouldShowRationale(target, PERMISSION_REQUESTSAVE)) {
                    target.showStoragePermissionDeniedAgain();
                } else {
                    target.showStoragePermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    static boolean hasSelfPermissions(CYChat_ImgBrowser target, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(target, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    static boolean shouldShowRationale(CYChat_ImgBrowser target, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(target, permission)) {
                return true;
            }
        }
        return false;
    }

    static boolean verifyPermissions(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** 说明对话框回答的权限请求；弱引用页面，不延长它的生命 */
    static final class Request implements PermissionRequest {
        final WeakReference<CYChat_ImgBrowser> targetRef;
        final String[] permissions;
        final int requestCode;

        Request(CYChat_ImgBrowser target, String[] permissions, int requestCode) {
            this.targetRef = new WeakReference<>(target);
            this.permissions = permissions;
            this.requestCode = requestCode;
        }

        @Override
        public void proceed() {
            CYChat_ImgBrowser target = targetRef.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, permissions, requestCode);
        }

        @Override
        public void cancel() {
            CYChat_ImgBrowser target = targetRef.get();
            if (target == null) return;
            switch (requestCode) {
                case REQUEST_REQUESTSAVE:
                    target.showStoragePermissionDenied();
                    break;
                default:
                    break;
            }
        }
    }
}
