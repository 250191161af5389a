/*
 * Turns incoming security requests, either a one-key validation packet or a password-change link
 * string, into a notification, a saved pending message and an activity launch, each only within 60
 * seconds of the request's timestamp. handleValidationPacket and handleChangePasswordLink store
 * their request with ChatMessageHelper.savePendingMessage. dispatchPendingValidation later reads
 * it back and opens the matching screen if the request is still in time, or clears it once
 * expired. XmppOneKeyYan stores its time in seconds and XmppChangePwd in milliseconds, and each
 * reader divides to match.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.ixraro.asmack.activity.CYXmpp_OneKeyValidate;
import com.ixraro.asmack.bean.XmppChangePwd;
import com.ixraro.asmack.bean.XmppOneKeyYan;
import com.ixraro.entity.event.comm.YanMsgEvent;
import com.ixraro.zzb.CYSecurity_ModifyPass;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.application.CYSecurity_Application;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.packet.DefaultPacketExtension;

public class SecurityIntentHandler {

    /**
     * Message types other than XmppOneKeyYan and XmppChangePwd are ignored, and a successful
     * launch leaves the saved message in place.
     */
    public static void dispatchPendingValidation(Context context) {
        Object obj = ChatMessageHelper.getPendingMessage(context);
        if (obj == null) {
            return;
        }
        if (obj instanceof XmppOneKeyYan) {
            XmppOneKeyYan oneKeyYan = (XmppOneKeyYan) obj;
            // handleValidationPacket stores this in seconds, so there is no division here. With a
            // time of 1000, a clock of 1060 s gives 60 and launches, while 1061 s gives 61 and
            // expires.
            long level = oneKeyYan.getTime();
            long longTime = ChatMessageHelper.currentTimeMillis() / 1000;
            if (longTime - level <= 60) {
                Intent intent = new Intent();
                intent.putExtra("ZoneWorld", ((XmppOneKeyYan) obj).getWorldName());
                intent.putExtra("RoleName", ((XmppOneKeyYan) obj).getRoleName());
                intent.putExtra("Account", ((XmppOneKeyYan) obj).getAccount());
                intent.putExtra("Avatar", ((XmppOneKeyYan) obj).getAvatar());
                intent.putExtra("YanId", ((XmppOneKeyYan) obj).getYanId());
                intent.putExtra("Guid", ((XmppOneKeyYan) obj).getGuid());
                intent.putExtra("Time", ((XmppOneKeyYan) obj).getTime() + "");
                intent.putExtra("opName", ((XmppOneKeyYan) obj).getOpName());
                intent.putExtra("action", ((XmppOneKeyYan) obj).getAction());
                // The target activity comes from the saved message's getCls, not from a fixed
                // class.
                intent.setClass(context, ((XmppOneKeyYan) obj).getCls());
                ActivityStack.getInstance().startActivity(intent);
            } else {
                // Expiry clears the saved message and posts a sticky event, so a subscriber that
                // registers later still receives the timeout text.
                ChatMessageHelper.savePendingMessage(context, null);
                EventBus.getDefault().postSticky(new YanMsgEvent("快捷验证有效期为1分钟，已超时失效，请重新发起！"));
            }
        } else if (obj instanceof XmppChangePwd) {
            XmppChangePwd pwd = (XmppChangePwd) obj;
            // handleChangePasswordLink stores this in milliseconds, hence the division before
            // comparing seconds.
            long level = pwd.getTime() / 1000;
            long longTime = ChatMessageHelper.currentTimeMillis() / 1000;
            if (longTime - level <= 60) {
                Intent intent = new Intent();
                intent.putExtra("cnMaster", ((XmppChangePwd) obj).getCnMaster());
                // Passed as a long in milliseconds, while the one-key branch passes Time as a
                // String.
                intent.putExtra("time", ((XmppChangePwd) obj).getTime());
                intent.putExtra("zone", ((XmppChangePwd) obj).getZone());
                intent.putExtra("flag", "1");
                intent.setClass(context, ((XmppChangePwd) obj).getCls());
                ActivityStack.getInstance().startActivity(intent);
            } else {
                // Unlike the one-key branch, expiry here posts no event.
                ChatMessageHelper.savePendingMessage(context, null);
            }
        }
    }

    public static void handleValidationPacket(Context context, DefaultPacketExtension ext) {
        // Long.parseLong throws NumberFormatException if the time value is not a plain integer,
        // which ends the method before anything is shown or saved.
        long timeSec = Long.parseLong(ext.getValue("time"));
        long currentTimeSec = ChatMessageHelper.currentTimeMillis() / 1000;
        if (currentTimeSec - timeSec > 60) {
            // An expired request starts CyjApi.syncServerTimeAsync and posts the timeout event;
            // nothing is saved or shown.
            CyjApi.syncServerTimeAsync().execute();
            EventBus.getDefault().postSticky(new YanMsgEvent("快捷验证有效期为1分钟，已超时失效，请重新发起！"));
            return;
        }
        Intent intent = new Intent(CYSecurity_Application.getAppInstance(), CYXmpp_OneKeyValidate.class);
        intent.putExtra("action", ext.getValue("action"));
        intent.putExtra("ZoneWorld", ext.getValue("worldname"));
        intent.putExtra("RoleName", ext.getValue("rolename"));
        intent.putExtra("Account", ext.getValue("account"));
        intent.putExtra("Avatar", ext.getValue("asdfdasfsad"));
        intent.putExtra("YanId", ext.getValue("yanid"));
        // Keeps only the text before the first '@'. With no '@', the whole value is kept.
        intent.putExtra("Guid", ext.getValue("guid").split("@")[0]);
        intent.putExtra("Time", ext.getValue("time"));
        intent.putExtra("opName", ext.getValue("opName"));
        String title = "您的《新天龙八部》角色请求安全验证。";
        // The notification gets its own copy, so later changes to intent do not reach it.
        Intent realintent = new Intent(intent);
        ChatMessageHelper.showNotification(title, context, realintent, 6, "",null);
        XmppOneKeyYan oneKeyYan = new XmppOneKeyYan();
        oneKeyYan.setWorldName(ext.getValue("worldname"));
        oneKeyYan.setRoleName(ext.getValue("rolename"));
        oneKeyYan.setAccount(ext.getValue("account"));
        oneKeyYan.setAvatar(ext.getValue("asdfdasfsad"));
        oneKeyYan.setYanId(ext.getValue("yanid"));
        oneKeyYan.setGuid(ext.getValue("guid").split("@")[0]);
        oneKeyYan.setAction(ext.getValue("action"));
        oneKeyYan.setOpName(ext.getValue("opName"));
        oneKeyYan.setTime(timeSec);
        // Saved so that dispatchPendingValidation can reopen this request later within the same
        // 60-second window.
        ChatMessageHelper.savePendingMessage(context, oneKeyYan);
        Intent startIntent = intent;
        // If MainTabActivity is not in the stack, the main screen starts instead of the validation
        // screen. The request then remains reachable through the notification and the saved
        // message.
        if (ActivityStack.getInstance().findActivity(MainTabActivity.class) == null) {
            startIntent = new Intent(CYSecurity_Application.getAppInstance(), MainTabActivity.class);
        }
        ActivityStack.getInstance().startActivityNewTask(startIntent);
    }

    public static void handleChangePasswordLink(Context context, String groupString) {
        // Splits on a literal '|', which is escaped because split takes a regex. Trailing empty
        // fields are dropped, so "a|b|" yields two parts and is rejected below.
        String[] args = groupString.split("\\|");
        if (!(args.length == 3 && !AppUtils.isBlank(args[0]) && !AppUtils.isBlank(args[1])
                && !AppUtils.isBlank(args[2]))) {
            return;
        }
        // Parsed with DateUtils.compactDateTimeFormat and cut to whole seconds. The saved and
        // passed time is timeSec * 1000, so any sub-second part is lost.
        long timeSec = DateUtils.parseMillis(DateUtils.compactDateTimeFormat, args[1]) / 1000;
        long currentTimeSec = ChatMessageHelper.currentTimeMillis() / 1000;
        // Expiry only starts the sync; unlike handleValidationPacket, no timeout event is posted.
        if (currentTimeSec - timeSec > 60) {
            CyjApi.syncServerTimeAsync().execute();
            return;
        }
        Intent intent = new Intent(CYSecurity_Application.getAppInstance(), CYSecurity_ModifyPass.class);
        intent.putExtra("cnMaster", args[0]);
        intent.putExtra("time", timeSec * 1000);
        intent.putExtra("zone", args[2]);
        intent.putExtra("flag", "1");
        String title = "您在网页上申请修改密码。";
        Intent realintent = new Intent(intent);
        ChatMessageHelper.showNotification(title, context, realintent, 6, "",null);
        XmppChangePwd changePwd = new XmppChangePwd();
        changePwd.setCnMaster(args[0]);
        changePwd.setTime(timeSec * 1000);
        changePwd.setZone(args[2]);
        ChatMessageHelper.savePendingMessage(context, changePwd);
        // Falls back to MainTabActivity when it is not in the stack, as in handleValidationPacket.
        Intent startIntent = intent;
        if (ActivityStack.getInstance().findActivity(MainTabActivity.class) == null) {
            startIntent = new Intent(CYSecurity_Application.getAppInstance(), MainTabActivity.class);
        }
        ActivityStack.getInstance().startActivityNewTask(startIntent);
    }
}
