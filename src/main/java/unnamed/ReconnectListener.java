/*
 * Reacts to Smack connection events for the chat client. Each state change is reported through a
 * local broadcast with the action com.ixraro.asmack.reConnection.num and a msg extra of show or
 * hide. Whether a reconnect is still needed is recorded in the IM_Has_Reconnect preference. A
 * see-other-host stream error moves the connection to the host named in the error, while a
 * conflict error logs the user out and stops the chat service. Reconnecting builds the login
 * password from the user token, a fresh one-time password and a stored 56-character access token,
 * which reconnectionSuccessful saves again for the next attempt. Shared counters and flags live in
 * GlobalState.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.asmack.service.XmppChatService;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.application.CYSecurity_Application;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

public class ReconnectListener implements ConnectionListener {

    /**
     * Used for broadcasts, preferences, network checks and OTP generation.
     */
    public Context context;
    /**
     * Provides the user token and user id that go into every reconnect password.
     */
    public CYSecurity_Application app;

    public ReconnectListener(Context context, CYSecurity_Application app) {
        this.context = context;
        this.app = app;

    }

    /**
     * 累加重连次数并广播显示重连提示
     */
    public final void showReconnectNotice() {
        // Each failed or dropped connection raises this count by one; in this class only
        // reconnectionSuccessful resets it to 0.
        GlobalState.pendingCount++;
        Intent intent = new Intent("com.ixraro.asmack.reConnection.num");
        intent.putExtra("msg", "show");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 网络连接断开
     */
    @Override
    public void connectionClosed() {
        Logger.log("com.ixraro.asmack", "连接关闭");
        // The notice is broadcast here without touching pendingCount, unlike in
        // showReconnectNotice.
        final Intent intent = new Intent("com.ixraro.asmack.reConnection.num");
        intent.putExtra("msg", "show");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // When the stored login is invalid, the method stops after the notice, so no reconnect
        // flag is set and the service is not restarted.
        if (!ConfigStore.isLoginValid()) {
            return;
        }
        ChatMessageHelper.putPref(context, "IM_Has_Reconnect", true);
        XmppChatService.requestStart();
    }

    /**
     * 网络连接出错
     */
    @Override
    public void connectionClosedOnError(Exception e) {
        Logger.log("com.ixraro.asmack", "连接出错 e = "
                + e.getClass() + "  message = " + e.getMessage());
        // The connection is fetched before the host is changed, so the connect() call below reuses
        // the same object against the new host.
        XMPPConnection connection = XmppClient.getInstance().getConnection();
        showReconnectNotice();
        if (e instanceof XMPPException) {
            XMPPException xmppException =
                    (XMPPException) e;
            // Only a stream error whose code is see-other-host is redirected. Any other
            // XMPPException falls through to the conflict check below.
            if (xmppException.getStreamError() != null &&
                    TextUtils.equals("see-other-host",
                            xmppException.getStreamError().getCode())) {
                // Smack 3.2.1 keeps only the condition name of a stream error, not its text.
                String content = xmppException.getMessage();
                Logger.log("com.ixraro.asmack", "重定向IP：-----------" + content);
                ChatMessageHelper.putPref(context,
                        "IM_Redirect_IP", content);
                // The time is stored next to the redirect host so that later code can tell how old
                // the stored redirect is.
                ChatMessageHelper.putPref(context, "IM_Redirect_IP_Time",
                        System.currentTimeMillis());

                try {
                    // The host must be set before connect(), or the retry would go back to the
                    // host that sent the redirect.
                    XmppClient.getInstance().config.setHost(content);
                    // Without a network, no connect is attempted, and IM_Has_Reconnect keeps
                    // whatever value it had before.
                    if (ActivityHelper.isNetworkAvailable(context)) {
                        connection.connect();
                        // The flag stays true if connect() returned but the connection is still
                        // not connected.
                        ChatMessageHelper.putPref(context,
                                "IM_Has_Reconnect",
                                !connection.isConnected());
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    // A failure that says the client is already logged in needs no reconnect, so
                    // the flag is cleared. Any other failure, including one with a null message,
                    // keeps a reconnect pending.
                    if (e1.getMessage() != null &&
                            e1.getMessage().contains("Already logged in to server")) {
                        // 已经登录时，不必重连接，已经是登录时状态
                        ChatMessageHelper.putPref(context,
                                "IM_Has_Reconnect", false);
                    } else {
                        ChatMessageHelper.putPref(context,
                                "IM_Has_Reconnect", true);
                    }

                }
                // Returning here keeps a redirect from also being treated as a conflict or a
                // generic error.
                return;
            }
        }
        if (e.getMessage() != null && e.getMessage().contains("conflict")) {// 被挤掉了
            Logger.log("com.ixraro.asmack", "被挤掉了");
            // The connection is dropped, the flag is cleared and isLoggedOut is set before the
            // service stops; isLoggedOut then stops reconnectionFailed from showing the notice
            // again.
            XmppClient.getInstance().disconnect();
            ChatMessageHelper.putPref(context,
                    "IM_Has_Reconnect", false);
            GlobalState.isLoggedOut = true;
            XmppChatService.stopXmppService(context);
        } else {
            // Every other error leaves a reconnect pending.
            ChatMessageHelper.putPref(context,
                    "IM_Has_Reconnect", true);

        }

    }

    /**
     * 网络连接断开时处理逻辑:尝试重新登陆
     */
    @Override
    public void reconnectingIn(int seconds) {
        try {
            // The seconds value is ignored and the reconnect happens at once. Only an
            // XMPPException is caught, so any other runtime exception goes back to Smack.
            reconnectNow();
        } catch (XMPPException e) {
            e.printStackTrace();
        }
    }

    /** Reconnects and logs in again with a fresh one-time password. */
    public final void reconnectNow() throws XMPPException {
        Logger.log("com.ixraro.asmack", "重连中");
        // Without a network, unreadCount is reset and the method returns without connecting or
        // logging in.
        if (!ActivityHelper.isNetworkAvailable(context)) {
            GlobalState.unreadCount = 0;
            return;
        }
        // 重连、自动登录，
        setConfigPassword();
        XmppClient.getInstance().getConnection().connect();

        final String cyjForumPass = app.getCyjUser().getToken();

        String otp = ZZBUtil.generateOtp(context, app.getCyjUser().getUserId());
        String accessToken = ChatMessageHelper.getStringPref(context, "IM_Access_Token");
        // The access token is used only if it is exactly 56 characters matching the class
        // [0-9,a-f,A-F]; otherwise the password is token#otp, for example abc#X for token abc and
        // OTP X.
        if (AppUtils.isBlank(accessToken) ||
                !accessToken.matches("[0-9,a-f,A-F]{56}")) {
            XmppClient.getInstance().login(GlobalState.lastJid,
                    cyjForumPass + "#"
                            + otp);
            Logger.log("com.ixraro.asmack", "重连中 login name = "
                    + GlobalState.lastJid);
        } else {
            XmppClient.getInstance().login(GlobalState.lastJid,
                    cyjForumPass + "#" + otp
                            + "#" + accessToken);
            Logger.log("com.ixraro.asmack", "重连中 login name = "
                    + GlobalState.lastJid);
        }


    }

    /**
     * 重连失败
     */
    @Override
    public void reconnectionFailed(Exception e) {
        Logger.log("com.ixraro.asmack", "重连失败");
        // After a conflict logout, isLoggedOut is true and failures stay silent; in this class it
        // is cleared only by reconnectionSuccessful.
        if (!GlobalState.isLoggedOut) {
            showReconnectNotice();
        }
    }

    /**
     * 重连成功
     */
    @Override
    public void reconnectionSuccessful() {
        Logger.log("com.ixraro.asmack", "重连成功");
        // Both counters are cleared and the hide broadcast removes the notice that the show
        // broadcasts put up.
        GlobalState.pendingCount = 0;
        GlobalState.unreadCount = 0;
        final Intent intent = new Intent("com.ixraro.asmack.reConnection.num");
        intent.putExtra("msg", "hide");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        GlobalState.isLoggedOut = false;
        XMPPConnection connection = XmppClient.getInstance().getConnection();
        // The token held by the config is saved so that the next reconnectNow or setConfigPassword
        // can add it as the third password part.
        String accessToken = XmppClient.getInstance().config.getAccessToken();
        ChatMessageHelper.putPref(context, "IM_Access_Token",
                accessToken);
        ChatMessageHelper.putPref(context, "IM_Has_Reconnect",
                false);
    }

    /**
     * Applies the same token#otp[#accessToken] rule as reconnectNow, but generates its own OTP.
     */
    public void setConfigPassword() {
        // 设置连接的密码
        final String cyjForumPass = app.getCyjUser().getToken();
        String otp = ZZBUtil.generateOtp(context, app.getCyjUser().getUserId());
        String accessToken = ChatMessageHelper.getStringPref(context, "IM_Access_Token");
        if (AppUtils.isBlank(accessToken) ||
                !accessToken.matches("[0-9,a-f,A-F]{56}")) {
            XmppClient.getInstance().config.setPassword(
                    cyjForumPass + "#" + otp);
        } else {
            XmppClient.getInstance().config.setPassword(
                    cyjForumPass + "#" + otp + "#" + accessToken);
        }
    }

}
