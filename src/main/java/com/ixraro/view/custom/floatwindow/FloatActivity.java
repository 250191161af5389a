/*
 * Opens the system screen for granting the draw-over-other-apps permission and reports the outcome
 * to a callback. start stores the callback in a static field and launches this activity. On
 * Android M and later, onCreate sends the user to the settings screen, and onActivityResult then
 * reports granted or denied, clears the field and finishes. Only one request can be pending, since
 * a second start replaces the stored callback.
 */
package com.ixraro.view.custom.floatwindow;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;

import com.ixraro.zzb.R;

import unnamed.PermissionCallback;
import unnamed.ToastUtil;
import unnamed.VersionUtil;

/***
 * 悬浮窗权限开启辅助类
 */

public class FloatActivity extends Activity {
    /**
     * Holds the callback between start and the result. It is cleared after each result or failed
     * launch, so it is reported at most once.
     */
    public static PermissionCallback pendingCallback;

    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void requestOverlayPermission() {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + this.getPackageName()));
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            // When no activity handles the settings intent, a toast explains how to turn the
            // permission on by hand and the request is reported as denied.
            e.printStackTrace();
            ToastUtil.show(R.string.guide_open_window_permission);
            if (pendingCallback != null) {
                pendingCallback.onDenied();
            }
            pendingCallback = null;
            finish();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The outcome comes from VersionUtil.canDrawOverlays, not from resultCode or requestCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && pendingCallback != null) {
            if (VersionUtil.canDrawOverlays(this)) {
                pendingCallback.onGranted();
            } else {
                pendingCallback.onDenied();
            }
        }
        pendingCallback = null;
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestOverlayPermission();
        }
    }

    public static synchronized void start(Context context, PermissionCallback callback) {
        FloatActivity.pendingCallback = callback;
        Intent intent = new Intent(context, FloatActivity.class);
        // Required because the caller may pass a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
