/*
 * Drives an in-app upgrade: it shows a prompt built from ConfigStore's version, update log and
 * mandatory flag, checks install and storage permissions, then downloads and installs the package.
 * The prompt is a separate Dialog kept in the dialog field, not this instance. showUpgradeDialog
 * must run first, because it sets the views, forceUpdate and the permission fragment that the
 * click, download and progress methods use. A mandatory update downloads inside the prompt through
 * CyjApi.downloadApk with this object as callback, while an optional one closes the prompt and
 * starts DownLoadService. Callbacks post their view changes to handler, so they run on the thread
 * that created this object.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixraro.zzb.R;
import com.ixraro.zzb.StoragePermissionFragment;
import com.ixraro.zzb.selfview.CloseView;
import com.ixraro.zzb.service.DownLoadService;

import java.io.File;

/**
 * 升级更新对话框
 */

public class UpgradeDialog extends Dialog implements View.OnClickListener, Callback, StoragePermissionFragment.PermissionListener {
    /**
     * Static, so shared by every instance; set from a dimension in showUpgradeDialog and used by
     * onChanged as the track width for placing the percentage text.
     */
    public static int dialogWidth;
    /**
     * The window actually shown; created anew by each showUpgradeDialog call.
     */
    public Dialog dialog;
    public ProgressBar progressBar;
    public boolean forceUpdate;
    public Button updateButton;
    public TextView progressText;
    public LinearLayout progressLayout;
    public Button installButton;
    /**
     * Held so startDownload does not start a second mandatory download while one is still
     * undisposed.
     */
    public io.reactivex.disposables.Disposable downloadDisposable;
    public FragmentActivity activity;
    public DismissListener dismissListener;
    /**
     * Added without a container in showUpgradeDialog and removed when the prompt is dismissed;
     * checkStoragePermission asks it for the storage permission.
     */
    public StoragePermissionFragment permissionFragment;

    public UpgradeDialog(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        // Shows the install button in place of the progress row and tries installing right away.
        handler.post(() -> {
            installButton.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            installApk();
        });
    }

    public void showUpgradeDialog() {
        if (activity.isFinishing()) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_appupgrade, null);
        TextView txtVersion = (TextView) view.findViewById(R.id.tv_version);
        TextView txtUpText = (TextView) view.findViewById(R.id.tv_upgradeText);
        updateButton = (Button) view.findViewById(R.id.but_updata);
        CloseView imgClose = (CloseView) view.findViewById(R.id.img_closs);
        imgClose.setAppearance(0, Color.WHITE, "", -1);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_down);
        progressText = (TextView) view.findViewById(R.id.tv_progress);
        progressLayout = (LinearLayout) view.findViewById(R.id.ll_progress);
        installButton = (Button) view.findViewById(R.id.btn_install);
        dialogWidth = activity.getResources().getDimensionPixelSize(R.dimen.dip_200);
        txtVersion.setText(ConfigStore.getNewVersion());
        txtUpText.setText(ConfigStore.getUpdateLog());
        dialog = new Dialog(activity, R.style.dialogStyle);
        dialog.setContentView(view);
        forceUpdate = ConfigStore.isMandatory();
        // A mandatory update can be neither backed out of nor closed, leaving update and install
        // as the only actions.
        if (forceUpdate) {
            dialog.setCancelable(false);
            imgClose.setVisibility(View.GONE);
        }
        updateButton.setOnClickListener(this);
        installButton.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        dialog.show();
        // Any dismissal, including the close button and the optional-update path, notifies the
        // listener and removes the permission fragment; commitAllowingStateLoss avoids an
        // exception if the activity state was already saved.
        dialog.setOnDismissListener(dialogInterface -> {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
            if (permissionFragment != null) {
                activity.getSupportFragmentManager().beginTransaction().remove(permissionFragment).commitAllowingStateLoss();
            }
        });
        permissionFragment = new StoragePermissionFragment();
        permissionFragment.setOnPermissionListener(this);
        activity.getSupportFragmentManager().beginTransaction().add(permissionFragment, StoragePermissionFragment.class.getSimpleName()).commitAllowingStateLoss();
    }

    public final boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= 29) {//Android Q(10.0)及以上在可访问目录读写
            return true;
        }
        if (DialogUtils.hasPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) { //已获得权限
            return true;
        }
        // Either way the request is asynchronous, so this returns false and startDownload does
        // nothing now. When PermissionUtils.checkPermission is true, a tip is shown first and the
        // request starts from its callback.
        if (PermissionUtils.checkPermission("download", "android.permission.WRITE_EXTERNAL_STORAGE")) {
            PermissionUtils.showPermissionTip(activity.getSupportFragmentManager(), "download", "android.permission.WRITE_EXTERNAL_STORAGE",
                    (v) -> {
                        permissionFragment.requestStoragePermission();
                    });
        } else {
            permissionFragment.requestStoragePermission();
        }
        return false;
    }

    /**
     * 安装 apk
     */
    public final void installApk() {
        if (activity != null) {
            String apkDir = FileUtils2.getApkCacheDir();
            // Below API 29, installing also needs READ_EXTERNAL_STORAGE. Without it, or when the
            // file named by ConfigStore.getApkName is missing from the cache directory, nothing
            // happens.
            if (Build.VERSION.SDK_INT >= 29 || DialogUtils.hasPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"})) {
                File apkFile = new File(apkDir, ConfigStore.getApkName());
                if (apkFile.exists()) {
                    ActivityLauncher.installApk(activity, apkFile);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_updata:
                // When the app may not request package installs, only a dialog pointing to
                // settings appears and no download starts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android8.0 以上需要允许安装应用并校验存储权限
                    boolean b = activity.getPackageManager().canRequestPackageInstalls();
                    if (b) {
                        startDownload(dialog);
                    } else {
                        DialogUtils.showUnknownSourceDialog(activity, "需要打开允许来自此来源，请去设置中开启此权限");
                    }
                } else {
                    startDownload(dialog);
                }
                break;
            case R.id.btn_install:
                installApk();
                break;
            case R.id.img_closs:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
        }
    }

    public interface DismissListener {
        void onDismiss();
    }

    public void setOnUpgradeDialogDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    public void showMessageDialog(String message, final int lx) {
        if (activity.isFinishing()) {
            return;
        }
        // lx selects the kind: 0 shows the upgrade prompt, 1 offers app settings and 2 offers
        // wireless settings; for other values the positive button only dismisses.
        if (lx == 0) {
            showUpgradeDialog();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getResources().getString(R.string.StrTip));
            builder.setMessage(message);
            String title = "";
            if (lx == 1 || lx == 2) {
                title = activity.getResources().getString(R.string.shared_set);
            }
            builder.setPositiveButton(title, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();
                    switch (lx) {
                        case 1:
                            openAppSettings();
                            break;
                        case 2:
                            openWirelessSettings();
                            break;
                    }
                }

                public final void openAppSettings() {
                    Intent mIntent = new Intent();
                    mIntent.setAction(Settings.ACTION_APPLICATION_SETTINGS);
                    activity.startActivity(mIntent);
                }

                public final void openWirelessSettings() {

                    Intent mIntent = null;
                    // Above API 10, the public settings action is used; older systems get an
                    // explicit component for the settings app's wireless screen.
                    if (android.os.Build.VERSION.SDK_INT > 10) {
                        mIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        mIntent = new Intent();
                        ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                        mIntent.setComponent(comp);
                        mIntent.setAction("android.intent.action.VIEW");
                    }
                    activity.startActivity(mIntent);
                }
            });
            builder.setNegativeButton(activity.getResources().getString(R.string.StrCancle), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();
                }
            });
            builder.create().show();
        }
    }

    @Override
    public void onConfirm() {
        // Returns the prompt to its pre-download state: it shows the StrURLResultError text,
        // brings back the update button, hides progress and resets the bar to 0.
        handler.post(() -> {
            ToastUtil.show(R.string.StrURLResultError);
            updateButton.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            installButton.setVisibility(View.GONE);
            progressBar.setProgress(0);
        });
    }

    /**
     * Created during construction, so it is bound to that thread's looper. Message 2 carries a
     * text shown with a wireless-settings offer; message 4 installs the package and ignores its
     * text.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2://网络错误
                    String msgStr = (String) msg.obj;
                    showMessageDialog(msgStr, 2);
                    break;
                case 4://安装apk文件
                    installApk();
                    break;
            }
        }
    };

    public void sendHandlerMessage(int type, String msg) {
        // type becomes msg.what and msg becomes msg.obj, matching the cases in handler.
        handler.obtainMessage(type, msg).sendToTarget();
    }

    public void startDownload(Dialog dialog) {
        if (checkStoragePermission()) {
            if (forceUpdate) {//强制更新
                updateButton.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                // A live downloadDisposable means a download is already running, so a second tap
                // only shows the progress row again.
                if (downloadDisposable == null || downloadDisposable.isDisposed()) {
                    downloadDisposable = CyjApi.downloadApk(this);
                }
            } else {//非强制更新：关闭弹窗并启动下载服务
                // Dismissing runs the prompt's dismiss listener, which also removes the permission
                // fragment.
                dialog.dismiss();
                ToastUtil.show(R.string.start_download_now_version);
                Intent i = new Intent(activity, DownLoadService.class);
                activity.startService(i);
            }
        }
    }

    @Override
    public void onChanged(int progress) {
        handler.post(() -> {
            if (progressText != null) {
                String progressTxt = progress + "%";
                progressText.setText(progressTxt);
                int txtWidth = (int) progressText.getPaint().measureText(progressTxt);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) progressText.getLayoutParams();
                // The text is centred over the bar's position and clamped inside the track.
                // Example with dialogWidth 600 and text width 40: progress 50 gives 300 - 20 =
                // 280; progress 0 gives -20, clamped to 0; progress 100 gives 580, clamped to 560.
                int leftMargin = dialogWidth * progress / 100 - txtWidth / 2;
                if (leftMargin < 0) {
                    leftMargin = 0;
                } else if (leftMargin >= dialogWidth - txtWidth) {
                    leftMargin = dialogWidth - txtWidth;
                }
                lp.leftMargin = leftMargin;
            }

            if (progressBar != null) {
                progressBar.setProgress(progress);
            }
        });
    }

    @Override
    public void onDismiss() {
        // Retries the whole download path, permission checks included, against the current prompt.
        startDownload(dialog);
    }
}
