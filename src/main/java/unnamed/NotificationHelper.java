/*
 * Creates notification channels, cancels notifications by ID, and builds the persistent
 * notification that reopens the app's launch activity when tapped. Channels and channel IDs need
 * API 26, so both the channel and notification paths check the SDK level first. The built
 * notification names a fixed channel ID, and that channel must already exist for Android to post
 * it.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;

public class NotificationHelper {

    @TargetApi(Build.VERSION_CODES.O)
    public static void createChannel(Context context, String channelId, String name, int importance) {
        // Turns both vibration and lights on by default.
        createChannelWithOptions(context, channelId, name, importance, true, true);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static void createChannelWithOptions(Context context, String channelId, String name, int importance, boolean enableVibration, boolean enableLight) {
        // Channels do not exist below API 26, so there the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel newCh = new NotificationChannel(channelId, name, importance);
            newCh.enableVibration(enableVibration);
            newCh.enableLights(enableLight);
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(newCh);
        }
    }

    public static void cancelNotification(Context context, int nid) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(nid);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static Notification buildForegroundNotification() {
        Intent launchIntent = CYSecurity_Application.getAppInstance()
                .getPackageManager()
                .getLaunchIntentForPackage(CYSecurity_Application.getAppInstance().getPackageName());
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras. API 31 and later require a mutability flag, hence FLAG_IMMUTABLE there.
        PendingIntent pendingIntent = PendingIntent.getActivity(CYSecurity_Application.getAppInstance(), 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : 0));
        // setSound(null) keeps the notification silent. setChannelId needs API 26, which is why
        // createNotification returns null on older versions.
        Notification.Builder builder = new Notification.Builder(CYSecurity_Application.getAppInstance())
                .setContentTitle("账号安全防护")
                .setContentText("持续为您服务中~")
                .setSmallIcon(R.drawable.msg_icon) //设置通知图标
                .setAutoCancel(true) //用户触摸时，自动关闭
                .setContentIntent(pendingIntent)
                .setChannelId("comchangyouzzb_channel_02")
                .setSound(null);
        Notification notification = builder.build();
        return notification;
    }

    /** The foreground-service notification (see buildForegroundNotification); null before API 26. */
    public static Notification createNotification() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? buildForegroundNotification() : null;
    }
}
