/*
 * Handles notification taps: the tap broadcast carries a wrapped "realIntent", which is launched
 * only after it resolves to an activity in this app's own package. With no action, it first lowers
 * the matching unread counter in ConfigStore and, for types 5 or below, reports the click through
 * CyjApi. The actions "action_one_key" and "action_dynamic_push" only launch the wrapped intent,
 * and any other action does nothing. Every exception is caught and printed, so a failing step
 * drops the tap without a crash.
 */
package com.ixraro.broadcast;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixraro.zzb.application.CYSecurity_Application;

import java.util.concurrent.TimeUnit;

import unnamed.ConfigStore;
import unnamed.CryptoUtil;
import unnamed.CyjApi;

/**
 * Notification 点击跳转的广播
 */

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            // A null or empty action means a plain notification tap, the only path that touches
            // counters and reporting.
            if (TextUtils.isEmpty(action)) {
                //意图
                Intent targetIntent = intent.getParcelableExtra("realIntent");
                // Returning here means a rejected target changes no counter and sends no report.
                if (targetIntent == null || !isOwnActivity(context, targetIntent)) {
                    return;
                }

                //消息类型
                int type = intent.getIntExtra("type", 0);
                //消息推送数据id
                long msgID = intent.getLongExtra("msgId", -1);
                //事业部
                String msgKind = intent.getStringExtra("msgKind");

                // A missing "type" defaults to 0, which matches no counter case but is still ≤ 5,
                // so the click is reported.
                decrementUnreadCount(context, type);

                // Types 0 through 5, including negatives, are reported. Higher types only open the
                // activity.
                if (type <= 5) {
                    reportNotificationClick(context, msgID, msgKind);
                }
                context.startActivity(targetIntent);
            } else {
                // The switch on a String compares with equals(). An action that matches no case
                // falls out without launching anything.
                switch (action) {
                    case "action_one_key":
                    case "action_dynamic_push":
                        Intent targetIntent = intent.getParcelableExtra("realIntent");
                        if (null != targetIntent && isOwnActivity(context, targetIntent)) {
                            context.startActivity(targetIntent);
                        }
                        break;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears all four URI-grant flags so the launched intent cannot hand on URI permissions. It
     * then resolves the target and accepts it only if the activity belongs to this package. The
     * target is modified in place either way, and a null ComponentName (nothing resolves) gives
     * false.
     */
    private static boolean isOwnActivity(Context context, Intent target) {
        target.setFlags(target.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        ComponentName component = target.resolveActivity(context.getPackageManager());
        if (component == null || !TextUtils.equals(component.getPackageName(), context.getPackageName())) {
            return false;
        }
        // Pins the resolved component, so the activity that starts is the one whose package was
        // just checked.
        target.setComponent(component);
        return true;
    }


    /**
     * Types 1 and 2 share the aq counter, while 3, 4 and 5 each have their own. Any other type
     * changes nothing. A counter never drops below zero: at 0 it writes 0 back, and 3 becomes 2.
     */
    public final void decrementUnreadCount(Context context, int type) {
        switch (type) {
            case 1:
            case 2:
                int aqCount = ConfigStore.getAqCount();
                if (aqCount == 0) {
                    ConfigStore.setAqCount(aqCount);
                } else {
                    ConfigStore.setAqCount(aqCount - 1);
                }
                break;
            case 3:
                int fxTopicCount = ConfigStore.getFxTopicCount();
                if (fxTopicCount == 0) {
                    ConfigStore.setFxTopicCount(fxTopicCount);
                } else {
                    ConfigStore.setFxTopicCount(fxTopicCount - 1);
                }
                break;
            case 4:
                int fxReplayCount = ConfigStore.getFxReplayCount();
                if (fxReplayCount == 0) {
                    ConfigStore.setFxReplayCount(fxReplayCount);
                } else {
                    ConfigStore.setFxReplayCount(fxReplayCount - 1);
                }
                break;
            case 5:
                int fxGoodCount = ConfigStore.getFxGoodCount();
                if (fxGoodCount == 0) {
                    ConfigStore.setFxGoodCount(fxGoodCount);
                } else {
                    ConfigStore.setFxGoodCount(fxGoodCount - 1);
                }
                break;

        }
    }

    /**
     * 点击之后发送推送点击量
     */
    public void reportNotificationClick(Context context, long pushDataId, String msgKind) {
        // The push id, user id and time are gathered before the −1 check below, so they are read
        // even when nothing is sent.
        String encryptImei = CryptoUtil.encrypt(ConfigStore.getPushId());
        String cyjId = ((CYSecurity_Application) (context.getApplicationContext()))
                .getCyjUser().getCyjId();
        // toSeconds truncates, so 5999 ms becomes 5 s.
        long currentSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        // −1 is the default used above when "msgId" is absent, so taps without an id send no
        // feedback.
        if (pushDataId == -1) {
            return;
        }

        // sendMsgFeedback only builds the request; start() launches it, and the method returns
        // without waiting.
        CyjApi.sendMsgFeedback(encryptImei, msgKind, pushDataId, cyjId, "AND-2", currentSeconds, "Notify")
                .start();
    }
}
