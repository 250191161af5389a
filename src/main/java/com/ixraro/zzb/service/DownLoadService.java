/*
 * Downloads an APK while the service runs and shows its percentage in one ongoing notification
 * with id 8. onCreate posts the progress notification first and then starts the download, whose
 * callback updates the notification's RemoteViews. Completion callbacks go through a Handler to
 * handleDownloadStatus, which swaps in a tappable result notification under the same id and stops
 * the service. A result of 0 offers to install the cached APK, and 1 offers a retry that restarts
 * this service.
 */
package com.ixraro.zzb.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.PasswordActivity;
import com.ixraro.zzb.R;

import java.io.File;
import java.lang.ref.WeakReference;

import unnamed.ActivityLauncher;
import unnamed.Callback;
import unnamed.CyjApi;
import unnamed.ConfigStore;
import io.reactivex.disposables.Disposable;
import unnamed.FileUtils2;
import unnamed.ToastUtil;

public class DownLoadService extends Service {

    /**
     * Posts messages on the looper of the thread that built it, which is the thread running
     * onCreate.
     */
    public DownloadHandler handler;
    public Notification notification;
    public NotificationManager notificationManager;
    /**
     * Last percentage drawn. It starts at 0, so a first report of 0 redraws nothing.
     */
    public int progress = 0;
    public Disposable disposable;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before showDownloadNotification runs, because that method creates the
        // channel and posts through this manager.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        handler= new DownloadHandler(this);
        // Runs before the download starts so that notification is non-null when onChanged reads
        // its contentView.
        showDownloadNotification();
        // The disposable is kept so onDestroy can cancel an unfinished download.
        if (disposable == null || disposable.isDisposed()) {
            disposable = CyjApi.downloadApk(new Callback() {
                @Override
                public void onChanged(int progress) {
                    // Repeated percentages return early, so the notification is re-posted only
                    // when the value changes.
                    if (DownLoadService.this.progress == progress)
                        return;
                    DownLoadService.this.progress = progress;
                    RemoteViews contentView = notification.contentView;
                    contentView.setTextViewText(R.id.tv_progress, progress + "%");
                    // The bar's maximum is fixed at 100, so progress is taken as a 0–100
                    // percentage.
                    contentView.setProgressBar(R.id.progressbar, 100, progress, false);
                    notificationManager.notify(8, notification);
                }

                @Override
                public void onConfirm() {
                    // onConfirm and onCancel only post a message code. handleDownloadStatus maps 1
                    // to the retry branch and 0 to the install branch.
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onCancel() {
                    handler.sendEmptyMessage(0);
                }
            });

        }
    }

    @Override
    public void onDestroy() {
        if (disposable != null && !disposable.isDisposed()) {
            // Disposing stops the download callbacks from touching the notification after the
            // service is gone.
            disposable.dispose();
        }
        super.onDestroy();
    }

    public final void showDownloadNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContentTitle("【畅游+】开始下载")
                .setContentText("【畅游+】开始下载")
                .setSmallIcon(R.drawable.msg_icon)
                .setChannelId("cyjdown_channel_01")
                .setVibrate(null)//关闭震动，关闭响铃
                .setVibrate(new long[]{0})
                .setSound(null)
                .setLights(0, 0, 0)
                .setOnlyAlertOnce(true);
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // From API 26, a notification on a channel id that was never created is not shown.
            // Minimum importance keeps the progress notification quiet.
            NotificationChannel channel = new NotificationChannel("cyjdown_channel_01", "【畅游+】开始下载",
                    NotificationManager.IMPORTANCE_MIN);
            notificationManager.createNotificationChannel(channel);
        }
        notification = builder.build();
        // Adding the ongoing flag keeps the flags set by the builder, and the notification is
        // ongoing and cannot be swiped away.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        // Replaces the builder's view with a custom layout. onChanged later writes tv_progress and
        // progressbar inside it.
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.download_notification_layout);
        contentView.setTextViewText(R.id.name, "【畅游+】正在下载...");
        notification.contentView = contentView;

        Intent mintent = new Intent(this, MainTabActivity.class);
        mintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With no stored image password, a tap opens the home tab. Otherwise the password screen
        // is used when no current MainTabActivity exists or it is not in the foreground. If it is
        // in the foreground, the intent keeps MainTabActivity with no extra.
        if (TextUtils.equals("", ConfigStore.getImgPwd())) {
            mintent.setClass(this, MainTabActivity.class);
            mintent.putExtra("openWhich", "tag_home");
        } else {
            if (MainTabActivity.getCurrentActivity() != null && !ZZBUtil.isAppInForeground(MainTabActivity.getCurrentActivity())
                    || MainTabActivity.getCurrentActivity() == null) {
                mintent.setClass(this, PasswordActivity.class);
                mintent.putExtra("openWhich", "tag_home");
            }
        }
        // FLAG_IMMUTABLE is added only on API 31 and later, where a PendingIntent must state its
        // mutability.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, mintent, PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : 0));
        notification.contentIntent = contentIntent;
        notificationManager.notify(8, notification);

    }

    public void handleDownloadStatus(Message msg) {
        // Cancelling first removes the ongoing flag's notification, because the result
        // notification reuses id 8.
        notificationManager.cancel(8);//取消掉原来的通知
        // Only cases 0 and 1 set pi. Any other code leaves it null, so no result notification is
        // shown and the service just stops.
        String title = "【畅游+】下载失败";
        String tip = "";
        PendingIntent pi = null;
        switch (msg.what) {
            case 0:
                title = "【畅游+】下载成功";
                notification.tickerText = "【畅游+】下载成功";
                tip="点击安装";
                String dir= FileUtils2.getApkCacheDir();
                File file = new File(dir, ConfigStore.getApkName());
                // If the APK is not in the cache directory, pi stays null and only the cancel
                // above takes effect.
                if (file.exists())
                    pi = PendingIntent.getActivity(this, 0, ActivityLauncher.installApk(this, file), PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : 0));
                break;
            case 1:
                notification.tickerText = "【畅游+】下载失败";
                tip="请检查网络，点击重新下载";
                ToastUtil.show("下载失败，请重试");
                // Tapping this restarts DownLoadService. stopSelf below ends this instance, so the
                // restart runs onCreate again and downloads afresh.
                pi = PendingIntent.getService(this, 0, new Intent(this, DownLoadService.class), PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : 0));
                break;
        }
        if (pi != null)
            showResultNotification(title, tip, pi);
        // Stopping triggers onDestroy, which disposes the download if it is still active.
        stopSelf();
    }

    /**
     * 显示下载结果通知
     */
    public final void showResultNotification(String title, String tip, PendingIntent pi) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.msg_icon);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContentTitle(title)
                .setContentText(tip)
                .setContentIntent(pi)
                .setSmallIcon(R.drawable.msg_icon)
                .setLargeIcon(bitmap)
                .setAutoCancel(true)
                .setChannelId("cyjdown_channel_01")
                .setWhen(System.currentTimeMillis());
        // Replaces the field so later reads see the result notification, which is auto-cancelled
        // on tap.
        notification = builder.build();
        notificationManager.notify(8, notification);
    }

    public static class DownloadHandler extends Handler {
        /**
         * The weak reference lets the service be collected while messages are still queued;
         * handleMessage then drops them.
         */
        public WeakReference<DownLoadService> serviceRef;

        public DownloadHandler(DownLoadService service) {
            super();
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            DownLoadService service = serviceRef.get();
            if (service == null)
                return;
            service.handleDownloadStatus(msg);
        }
    }
}
