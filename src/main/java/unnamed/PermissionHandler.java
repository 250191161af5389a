/*
 * Runs the runtime-permission flow of the post screen, PostFragment, for two actions: taking a
 * photo needs camera plus storage, and picking from the gallery needs storage. Each entry method
 * opens the picker at once when everything is granted. Otherwise it either hands the fragment a
 * PermissionRequest to show behind a rationale, or asks the system directly. The fragment must
 * pass the system's answer to onRequestPermissionsResult, which matches it by request code. After
 * a refusal, a false rationale flag picks the "refused again" prompt and a true one the ordinary
 * refusal prompt.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.sohu.changyou.bbs.fragment.PostFragment;

/**
 * 发帖页的权限流程：已有权限直接打开相机/相册；需要说明时先显示说明；
 * 否则申请权限，结果在 onRequestPermissionsResult 中处理（拒绝、拒绝且不再询问分别提示）。
 */
public class PermissionHandler {

    /**
     * These codes tell the two flows apart in onRequestPermissionsResult, so they must not clash
     * with other codes the fragment passes to requestPermissions.
     */
    public static final int REQUEST_CAMERA_STORAGE = 21;
    public static final int REQUEST_STORAGE = 22;
    public static final String[] CAMERA_STORAGE = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Stops at the first permission not granted; an empty list returns true.
     */
    public static boolean hasPermissions(Fragment fragment, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True as soon as any one permission wants a rationale. For example, if CAMERA wants one and
     * storage does not, the camera flow still shows the rationale.
     */
    public static boolean shouldShowRationale(Fragment fragment, String... permissions) {
        for (String permission : permissions) {
            if (fragment.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null or empty result counts as refused rather than granted, as happens when the request
     * was interrupted.
     */
    public static boolean allGranted(int[] grantResults) {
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

    /**
     * 说明框里“继续”时再次申请，“取消”按拒绝处理
     */
    public static PermissionRequest request(final Fragment fragment, final String[] permissions, final int requestCode,
                                            final Runnable onCancel) {
        // proceed repeats the system request with the same code, so its answer reaches
        // onRequestPermissionsResult just like a direct request.
        return new PermissionRequest() {
            @Override
            public void proceed() {
                fragment.requestPermissions(permissions, requestCode);
            }

            @Override
            public void cancel() {
                onCancel.run();
            }
        };
    }

    public static void onCameraStorageGranted(final PostFragment fragment) {
        if (hasPermissions(fragment, CAMERA_STORAGE)) {
            fragment.openCamera();
        } else if (shouldShowRationale(fragment, CAMERA_STORAGE)) {
            fragment.showCameraStorageRationale(request(fragment, CAMERA_STORAGE, REQUEST_CAMERA_STORAGE, new Runnable() {
                @Override
                public void run() {
                    fragment.showCameraStorageRefused();
                }
            }));
        } else {
            fragment.requestPermissions(CAMERA_STORAGE, REQUEST_CAMERA_STORAGE);
        }
    }

    /**
     * Makes the same three-way choice as the camera flow, but cancelling the rationale shows the
     * storage settings prompt instead of a refusal message.
     */
    public static void onStorageGranted(final PostFragment fragment) {
        if (hasPermissions(fragment, STORAGE)) {
            fragment.openGallery();
        } else if (shouldShowRationale(fragment, STORAGE)) {
            fragment.showStorageRationale(request(fragment, STORAGE, REQUEST_STORAGE, new Runnable() {
                @Override
                public void run() {
                    fragment.showStorageSettingsPrompt();
                }
            }));
        } else {
            fragment.requestPermissions(STORAGE, REQUEST_STORAGE);
        }
    }

    public static void onRequestPermissionsResult(PostFragment fragment, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_CAMERA_STORAGE) {
            if (allGranted(grantResults)) {
                fragment.openCamera();
            } else if (!shouldShowRationale(fragment, CAMERA_STORAGE)) {
                fragment.showCameraStorageRefusedAgain();
            } else {
                fragment.showCameraStorageRefused();
            }
        } else if (requestCode == REQUEST_STORAGE) {
            if (allGranted(grantResults)) {
                fragment.openGallery();
            } else if (!shouldShowRationale(fragment, STORAGE)) {
                fragment.showStorageSettingsPromptAgain();
            } else {
                fragment.showStorageSettingsPrompt();
            }
        }
    }
}
