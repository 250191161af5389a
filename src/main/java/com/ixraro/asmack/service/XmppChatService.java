/*
 * Keeps one XMPP chat connection alive inside an Android service that runs in the foreground from
 * API 26 on. Static startXmppService checks network, kick-off state and stored accounts before
 * starting the service. onStartCommand then hands connectRunnable or reconnectRunnable to a thread
 * pool. connectRunnable tears down the old link, connects, logs in, registers packet and roster
 * listeners and refreshes server-side lists. The static volatile flags needConnect, isConnecting
 * and isReconnecting are shared by the main thread and pool threads to keep attempts from
 * overlapping. The static handler brings toasts, releases and restarts back to the main thread.
 */
package com.ixraro.asmack.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.bean.CyjUserBean;

import java.net.InetAddress;
import java.util.Iterator;
import java.util.Map;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.ServiceDiscoveryManager;

import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.StringUtils2;
import unnamed.DateUtils;
import unnamed.NotificationHelper;
import unnamed.ReconnectListener;
import unnamed.EnvConfig;
import unnamed.XmppPacketHandler;
import unnamed.RosterChangeListener;
import unnamed.ToastManager;
import unnamed.AppContext;
import unnamed.ThreadPools;
import unnamed.XmppClient;
import unnamed.ChatMessageHelper;
import unnamed.GlobalState;

public class XmppChatService extends Service implements Handler.Callback {

    public static Handler handler;
    public XMPPConnection connection;

    public Roster roster;
    public ReconnectListener reconnectListener;//重连监听
    public XmppPacketHandler packetHandler;
    public RosterChangeListener rosterChangeListener;

    /**
     * Setting needConnect first makes the next onStartCommand submit connectRunnable. If
     * startXmppService returns early (no network, no account), the flag stays true for a later
     * start.
     */
    public static void restartService() {
        needConnect = true;
        startXmppService();
    }

    /** 需要聊天连接时调用：服务未运行时启动它 */
    public static void requestStart() {
        // Only delegates. Whether a connect actually happens is decided by needConnect and
        // isConnecting in onStartCommand.
        startXmppService();
    }

    /**
     * 开启Service
     */
    public static void startXmppService() {

        // The checks run in order, and any failure returns without starting anything: network,
        // recent kick-off, logged-in user with an id, stored XMPP user with a nickname.
        Logger.debug("com.ixraro.asmack", "startService()");

        Context context = CYSecurity_Application.getInstance();

        if (!NetworkUtil.isConnected(context)) {

            Logger.debug("com.ixraro.asmack", "----- 无网络");

            return;
        }

        if (GlobalState.justKickedOff) {

            Logger.debug("com.ixraro.asmack", "----- 刚刚被挤掉的，不再重连");

            return;
        }

        CyjUserBean cyjUserBean = GlobalState.currentUser;

        if (cyjUserBean == null || StringUtils2.isEmpty(cyjUserBean.getCyjId())) {

            Logger.debug("com.ixraro.asmack", "----- 本地无账号");

            return;
        }

        XmppUserBean user = ZZBUtil.getXmppUser(context, GlobalState.currentUser.getCyjId());

        if (user == null || StringUtils2.isEmpty(user.getNickName())) {

            Logger.debug("com.ixraro.asmack", "----- 本地无账号");

            return;
        }

        // The XMPP user is stored on the application so that the account check in onStartCommand
        // finds it.
        CYSecurity_Application.getInstance().setXmppUser(user);

        // The intent is kept globally; onStartCommand sets it back to null when it stops the
        // service for a missing account.
        GlobalState.serviceIntent = new Intent(context, XmppChatService.class);

        try {

            // From Android O, a plain startService from the background can throw
            // IllegalStateException, so startForegroundService is used there. The service answers
            // it by calling startForegroundCompat in onCreate and onStartCommand. Start failures
            // are only printed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                CYSecurity_Application.getInstance().startForegroundService(GlobalState.serviceIntent);
            } else {

                CYSecurity_Application.getInstance().startService(GlobalState.serviceIntent);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 停止Service
     */
    public static void stopXmppService(Context context) {

        // A null context is ignored. Stopping the service leads to onDestroy, which releases the
        // connection.
        if (context != null) {

            Logger.debug("com.ixraro.asmack", "stopService()");

            context.stopService(new Intent(context, XmppChatService.class));
        }
    }

    /**
     * 销毁资源
     */
    public final void releaseConnection() {

        // Each step has its own try so that a failing removal cannot skip the later steps or the
        // final disconnect. The listener fields keep their references, so connectRunnable reuses
        // reconnectListener and removes the old packetHandler again.
        if (connection != null) {

            try {

                if (reconnectListener != null) {

                    connection.removeConnectionListener(reconnectListener);
                }

            } catch (Exception e) {

                e.printStackTrace();
            }

            try {

                if (packetHandler != null) {

                    connection.removePacketListener(packetHandler);
                }

            } catch (Exception e) {

                e.printStackTrace();
            }

            try {

                if (rosterChangeListener != null) {

                    // The roster listener is removed from the roster kept by connectRunnable, not
                    // from the connection.
                    roster.removeRosterListener(rosterChangeListener);
                }

            } catch (Exception e) {

                e.printStackTrace();
            }

            try {

                connection.disconnect();

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {

        // Returning null means clients cannot bind; the service is driven only through start
        // intents and the static members.
        return null;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        Logger.debug("com.ixraro.asmack", "onCreate()");
        // Called first so that a start made with startForegroundService is followed by
        // startForeground as soon as the instance exists.
        startForegroundCompat();

        // The runnables and onStartCommand reach the service and application through these fields.
        // needConnect is true so that the first onStartCommand after creation connects.
        service = this;
        needConnect = true;
        serviceAlive = true;

        application = (CYSecurity_Application) service.getApplication();

        XmppClient.getInstance().setContext(service);
        // onCreate runs on the main thread, so this Handler is bound to the main looper. Messages
        // posted from pool threads, such as the delayed restart, are therefore handled on the main
        // thread.
        handler = new Handler(this);
    }

    @Override
    public void onDestroy() {

        Logger.debug("com.ixraro.asmack", "onDestroy()");

        // The flags are reset so that a service created later can start a fresh connect. Pending
        // messages are dropped so that a delayed restart (message 5) cannot fire after
        // destruction.
        service = null;

        releaseConnection();

        isConnecting = false;
        isReconnecting = false;
        serviceAlive = false;

        handler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Logger.debug("com.ixraro.asmack", "onStartCommand()");
        // Repeated for every start, since each startForegroundService call needs a matching
        // startForeground.
        startForegroundCompat();

        if (!NetworkUtil.isConnected(this)) {

            Logger.debug("com.ixraro.asmack", "----- 无网络");

            // START_STICKY asks the system to recreate the service after it is killed. The intent
            // argument is never read, so a redelivered null intent is harmless.
            return START_STICKY;
        }

        try {

            application = (CYSecurity_Application) service.getApplication();

            // Stops itself when either the user id or the XMPP nickname is missing. This can
            // happen when the system restarts the sticky service without startXmppService having
            // stored the user.
            if (application.getCyjUser() == null || StringUtils2.isEmpty(application.getCyjUser().getCyjId())
                    || application.getXmppUser() == null || StringUtils2.isEmpty(application.getXmppUser().getNickName())) {

                GlobalState.serviceIntent = null;
                stopSelf();

                Logger.debug("com.ixraro.asmack", "----- 本地无账号 stop service");
            } else {

                // Both flags are set here on the main thread before submitting. This way a second
                // onStartCommand that arrives before the pool thread starts does not submit
                // another connect.
                if (needConnect && !isConnecting) {

                    needConnect = false;
                    isConnecting = true;

                    ThreadPools.getInstance().execute(connectRunnable);
                }

                boolean hasReconnect = ChatMessageHelper.getBoolean(this, "IM_Has_Reconnect");

                Logger.debug("com.ixraro.asmack", "----- 曾经断过，则重新断连下 " + hasReconnect);

                // A reconnect runs only when no connect is in progress, the stored flag is set,
                // and no reconnect is running; otherwise the flag is cleared. Example: on the
                // first start after onCreate, needConnect is true, so a connect is submitted and
                // isConnecting becomes true. The reconnect is then skipped and the flag reset to
                // false, because the fresh connect replaces it.
                if (!isConnecting && hasReconnect && !isReconnecting) {

                    ThreadPools.getInstance().execute(reconnectRunnable);

                } else {

                    ChatMessageHelper.put(CYSecurity_Application.getInstance(), "IM_Has_Reconnect", false);
                }
            }

        } catch (Exception e) {

            Logger.debug("com.ixraro.asmack", "----- onStartCommand()发生异常： " + e.toString());

            e.printStackTrace();
        }

        return START_STICKY;
    }

    @Override
    public boolean handleMessage(Message message) {

        // Returning false for unknown codes lets other code see them as unhandled. Code 5 is
        // posted by connectRunnable after a failed login.
        switch (message.what) {

            case 1:
                ToastManager.getInstance().show(application, "连接成功，登录未成功");
                break;

            case 2:
                ToastManager.getInstance().show(application, "连接登录成功");
                break;

            case 3:
                ToastManager.getInstance().show(application, "连接未成功");
                break;

            case 4:
                releaseConnection();
                break;

            case 5:

                // Re-enters startXmppService, which goes through onStartCommand with needConnect
                // set and so submits connectRunnable again.
                restartService();
                break;

            default:

                return false;
        }

        return true;
    }

    public Runnable connectRunnable = new Runnable() {

        @Override
        public void run() {

            // releaseConnection runs first so that listeners and the socket of an earlier
            // connection are dropped before XmppClient hands out the connection to use.
            isConnecting = true;
            releaseConnection();

            Logger.debug("com.ixraro.asmack", "----- 开始连接");

            /**
             * 网络连接
             */
            try {
                connection = XmppClient.getInstance().getConnection();

                try {

                    // The reconnect listener is created once per service instance and added again
                    // to each new connection.
                    if (reconnectListener == null) {

                        reconnectListener = new ReconnectListener(service, application);
                    }

                    connection.addConnectionListener(reconnectListener);//监听网络状态

                } catch (Exception e) {

                    e.printStackTrace();

                    Logger.debug("com.ixraro.asmack", "----- 重连监听器注册异常 Exception = " + e.toString());
                }

                // getByName performs a name lookup. A failure there throws into the catch below
                // and aborts the connect before connect() is reached.
                Logger.debug("com.ixraro.asmack", "----- 命中IP：-----------" + InetAddress.getByName(XmppClient.redirectIp));
                Logger.debug("com.ixraro.asmack", "----- 指定的IP：-----------" + InetAddress.getByName(connection.getHost()));

                /**
                 * 开始Connect
                 */
                connection.connect();

            } catch (Exception e) {

                Logger.debug("com.ixraro.asmack", "----- 连接异常 Exception = " + e.toString());

                connection.disconnect();

                // A refused connection is reported to local receivers with msg "showbtn"; a
                // successful login later sends "hide".
                if (e.toString().contains("ECONNREFUSED")) {

                    Intent intent = new Intent("com.ixraro.asmack.reConnection.num");
                    intent.putExtra("msg", "showbtn");

                    LocalBroadcastManager.getInstance(XmppChatService.this).sendBroadcast(intent);
                }

                e.printStackTrace();

                // Outside the test environment the redirect address is cleared after a failed
                // connect. Unlike a failed login, no retry is scheduled here.
                if (!EnvConfig.isTestEnv()) {

                    XmppClient.redirectIp = null;
                }

                isConnecting = false;
                return;
            }

            // connect() can return without throwing yet leave the connection down; that case also
            // ends the attempt without scheduling a retry.
            if (!connection.isConnected()) {

                Logger.debug("com.ixraro.asmack", "----- 连接过程未发生异常，但未成功");

                isConnecting = false;

                return;
            }

            /**
             * 网络已连接，开始登录认证
             */
            String nickPwd = "", randomKey = "";

            // The login password is the user token and a one-time code joined by "#". When the
            // stored access token matches the 56-character pattern, it is appended as a third "#"
            // part, giving token#code#accessToken.
            nickPwd = application.getCyjUser().getToken();
            randomKey = ZZBUtil.getOtp(service, application.getCyjUser().getUserId());

            boolean loginState = false;

            try {
                String accessToken = ChatMessageHelper.getString(AppContext.getInstance().getContext(), "IM_Access_Token");
                //如果本地存在IM_Access_Token，直接使用。
                if (!StringUtils2.isEmpty(accessToken) && accessToken.matches("[0-9,a-f,A-F]{56}")) {
                    loginState = XmppClient.getInstance().login(GlobalState.userName, nickPwd + "#" + randomKey + "#" + accessToken);
                    Logger.debug("com.ixraro.asmack", "登录信息：user name = " + GlobalState.userName);
                    Logger.debug("com.ixraro.asmack", "登录信息：user name = " + GlobalState.userName);
                } else {
                    loginState = XmppClient.getInstance().login(GlobalState.userName, nickPwd + "#" + randomKey);
                    Logger.debug("com.ixraro.asmack", "登录信息：user name = " + GlobalState.userName);
                }

            } catch (Exception e) {

                Logger.debug("com.ixraro.asmack", "----- 登录发生异常 Exception = " + e.toString());

                e.printStackTrace();

                // 访问令牌失效或者空，重新登录。
                if (e.toString().contains("Authentication failed.")) {
                    Logger.debug("com.ixraro.asmack", "----- 异常为Authentication failed");

                    ChatMessageHelper.put(CYSecurity_Application.getInstance(), "IM_Access_Token", "");
                    try {
                        loginState = XmppClient.getInstance().login(GlobalState.userName, nickPwd + "#" + randomKey);
                    } catch (Exception ee) {

                        Logger.debug("com.ixraro.asmack", "----- 异常为Authentication failed，尝试重新登录，发生异常 stop service。 Exception = " + ee.toString());

                        ee.printStackTrace();
                    }
                }
            }

            // A failed login posts message 5 after 2000 ms. On the main thread this runs
            // restartService, which sets needConnect and starts connectRunnable again. While the
            // start checks keep passing, a rejected login is retried about every 2 seconds.
            if (!loginState) {

                Logger.debug("com.ixraro.asmack", "----- 登录未成功");

                isConnecting = false;

                handler.sendEmptyMessageDelayed(5, 2 * 1000);
                return;
            }

            // After a successful login the global reconnect counter is reset and local receivers
            // are told to hide their reconnect control.
            GlobalState.reconnectCount = 0;

            Intent intent = new Intent("com.ixraro.asmack.reConnection.num");
            intent.putExtra("msg", "hide");

            LocalBroadcastManager.getInstance(XmppChatService.this).sendBroadcast(intent);

            try {

                // The chat manager is published globally; if fetching it fails, the later steps
                // still run.
                GlobalState.chatManager = connection.getChatManager();

            } catch (Exception e) {

                e.printStackTrace();

                Logger.debug("com.ixraro.asmack", "----- 单聊消息监听器获取异常 Exception = " + e.toString());
            }

            /**
             * 设置消息过滤
             */
            try {

                Logger.debug("com.ixraro.asmack", "----- 注册消息监听器");

                // The connection may already hold an XmppPacketHandler. The map is searched so a
                // second one is not added. The filter accepts every packet.
                // The listener map is not visible in Smack 3.2.1, so the handler added before (if
                // any) is removed instead, which leaves exactly one registered.
                boolean bool = false;

                if (packetHandler != null) {

                    connection.removePacketListener(packetHandler);
                }

                if (!bool) {

                    // A new handler is built for each connect, tied to the current service
                    // instance.
                    packetHandler = new XmppPacketHandler(service);

                    connection.addPacketListener(packetHandler, new PacketFilter() {

                        @Override
                        public boolean accept(Packet packet) {

                            return true;
                        }
                    });
                }

            } catch (Exception e) {

                Logger.debug("com.ixraro.asmack", "----- 注册消息监听器异常 Exception = " + e.toString());

                e.printStackTrace();
            }

            /**
             * 好友列表
             */
            try {

                roster = connection.getRoster();

                // A new roster listener is registered on each connect. The previous one was
                // removed by releaseConnection at the start of this run.
                rosterChangeListener = new RosterChangeListener(service,
                        roster, application.getCyjUser().getCyjId());
                roster.addRosterListener(rosterChangeListener);

                Logger.debug("com.ixraro.asmack", "----- 添加好友变动监听");

            } catch (Exception e) {

                Logger.debug("com.ixraro.asmack", "----- 添加好友变动监听异常 Exception = " + e.toString());

                e.printStackTrace();
            }

            /**
             * 角色列表
             */
            try {

                long lastime = ChatMessageHelper
                        .getLong(service, "IM_RefreshMyRole_Time");

                Logger.debug("com.ixraro.asmack", "----- 获取角色列表 lastime = " + lastime);

                // The role list is fetched only when DateUtils.isIntervalPassed reports that an
                // interval of 10 has passed since the stored time. A failure is also passed to
                // handleConnectionError with its message.
                if (DateUtils.isIntervalPassed(lastime,
                        System.currentTimeMillis(), 10)) {

                    Logger.debug("com.ixraro.asmack", "----- 获取角色列表");

                    XmppClient.getInstance()
                            .fetchRoleList(service,
                                    "cyj_" + GlobalState.currentUser.getCyjId(),
                                    GlobalState.domain);
                }

            } catch (Exception e) {

                e.printStackTrace();

                XmppClient.getInstance().handleConnectionError(e.getMessage());

                Logger.debug("com.ixraro.asmack", "----- 获取角色列表异常 Exception = " + e.toString());
            }

            /**
             * 群列表
             */
            try {

                long lastime = ChatMessageHelper
                        .getLong(service, "IM_RefreshRoom_Time");

                Logger.debug("com.ixraro.asmack", "----- 获取聊天室列表 lasttime = " + lastime);

                // Rooms, chat history, do-not-disturb settings and the block list are requested
                // only when their stored refresh time is zero or negative. Once a time is stored,
                // later connects skip them.
                if (lastime <= 0) {

                    Logger.debug("com.ixraro.asmack", "----- 获取聊天室列表");

                    XmppClient.getInstance()
                            .refreshRooms(service, application.getCyjUser()
                                    .getCyjId(), "qz_cyj", GlobalState.domain);
                }

            } catch (Exception e) {

                Logger.debug("com.ixraro.asmack", "----- 获取聊天室列表异常 Exception = " + e.toString());

                e.printStackTrace();
            }

            /**
             * 聊天记录
             */
            try {

                long lastime = ChatMessageHelper
                        .getLong(service, "IM_RefreshPhoneFriend_Time");

                Logger.debug("com.ixraro.asmack", "----- 获取聊天记录 lasttime = " + lastime);

                if (lastime <= 0) {

                    Logger.debug("com.ixraro.asmack", "----- 获取聊天记录");

                    ChatMessageHelper.getInstance(service).requestChatHistory();
                }

            } catch (Exception e) {

                Logger.debug("com.ixraro.asmack", "----- 获取聊天记录异常 Exception = " + e.toString());

                e.printStackTrace();
            }

            /**
             * 消息免打扰列表
             */
            try {

                long lastime = ChatMessageHelper.getLong(service,
                        "IM_RefreshDisturb_Time");

                Logger.debug("com.ixraro.asmack", "----- 获取消息免打扰列表 lasttime = " + lastime);

                if (lastime <= 0) {

                    Logger.debug("com.ixraro.asmack", "----- 获取消息免打扰列表");

                    XmppClient.getInstance()
                            .getNotificationSetting(service);
                }

            } catch (Exception e) {

                Logger.debug("com.ixraro.asmack", "----- 获取消息免打扰列表 Exception = " + e.toString());

                e.printStackTrace();
            }

            /**
             * 屏蔽列表
             */
            try {

                long lastime = ChatMessageHelper.getLong(service,
                        "IM_RefreshForbidden_Time");

                Logger.debug("com.ixraro.asmack", "----- 获取屏蔽列表 lasttime = " + lastime);

                if (lastime <= 0) {

                    Logger.debug("com.ixraro.asmack", "----- 获取屏蔽列表");

                    XmppClient.getInstance()
                            .refreshBlocklist(service);
                }

            } catch (Exception e) {

                Logger.debug("com.ixraro.asmack", "----- 获取屏蔽列表 Exception = " + e.toString());

                e.printStackTrace();
            }

            /**
             * 群操纵相关的类初始化
             */
            try {

                // Constructing the manager attaches service discovery to this connection; the
                // instance itself is not kept.
                new ServiceDiscoveryManager(connection);
                Logger.debug("com.ixraro.asmack", "----- 群操纵相关的类初始化");

            } catch (Exception e) {

                Logger.debug("com.ixraro.asmack", "----- 群操纵相关的类初始化 Exception = " + e.toString());

                e.printStackTrace();
            }

            // Clearing the flag lets a later onStartCommand start a connect again.
            isConnecting = false;
        }
    };

    public Runnable reconnectRunnable = new Runnable() {

        @Override
        public void run() {

            // When reconnects are disabled, the method returns before isReconnecting is set, so
            // nothing is marked as running.
            if (GlobalState.reconnectDisabled) {

                return;
            }

            isReconnecting = true;

            String nickPwd = "", randomKey = "";

            nickPwd = application.getCyjUser().getToken();
            randomKey = ZZBUtil.getOtp(service, application.getCyjUser().getUserId());

            try {

                // The existing connection object is reused. It is first closed with an unavailable
                // presence and given 500 ms before reconnecting.
                connection.disconnect(new Presence(Presence.Type.unavailable));

                Thread.sleep(500);

                Logger.debug("com.ixraro.asmack", "----- 开始重连");

                connection.connect();

                // Login follows the same password rules as connectRunnable. The stored reconnect
                // flag is cleared only when connect and login finish without an exception;
                // otherwise it stays set for a later onStartCommand.
                String accessToken = ChatMessageHelper.getString(service, "IM_Access_Token");
                if (!StringUtils2.isEmpty(accessToken) && accessToken.matches("[0-9,a-f,A-F]{56}")) {
                    XmppClient.getInstance().login(GlobalState.userName, nickPwd + "#" + randomKey + "#" + accessToken);
                } else {
                    XmppClient.getInstance().login(GlobalState.userName, nickPwd + "#" + randomKey);
                }
                ChatMessageHelper.put(CYSecurity_Application.getInstance(), "IM_Has_Reconnect", false);
            } catch (Exception e) {

                e.printStackTrace();

                Logger.debug("com.ixraro.asmack", "----- 重连异常 Exception = " + e.toString());

                // 访问令牌失效或者空，重新登录。
                if (e.toString().contains("Authentication failed.")) {
                    ChatMessageHelper.put(CYSecurity_Application.getInstance(), "IM_Access_Token", "");

                    Logger.debug("com.ixraro.asmack", "----- 重连异常为Authentication failed");

                    try {
                        XmppClient.getInstance().login(GlobalState.userName, nickPwd + "#" + randomKey);

                        Logger.debug("com.ixraro.asmack", "----- 重新登录");
                    } catch (Exception e1) {

                        e1.printStackTrace();

                        Logger.debug("com.ixraro.asmack", "----- 重新登录 Exception = " + e1.toString());

                        isReconnecting = false;
                        return;
                    }
                }
            }

            isReconnecting = false;
        }
    };

    /**
     * True from onCreate until onDestroy.
     */
    public static boolean serviceAlive;
    /**
     * These flags are volatile because pool threads write them and the main thread reads them in
     * onStartCommand.
     */
    public static volatile boolean needConnect = false;
    public static volatile boolean isConnecting = false;
    public static volatile boolean isReconnecting = false;

    /**
     * Set in onCreate and set to null in onDestroy; the runnables pass it to helpers and
     * listeners.
     */
    public XmppChatService service;

    public CYSecurity_Application application;

    /**
     * Below Android O nothing happens. From O on, the service becomes foreground with notification
     * id 1. When no notification can be built, only a warning is logged and startForeground is not
     * called.
     */
    public final void startForegroundCompat() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            try {

                Notification notification = NotificationHelper.createNotification();
                if (notification != null) {

                    startForeground(1, notification);

                    Logger.debug("com.ixraro.asmack", "startForeground() succeeded");

                } else {

                    Logger.warn("com.ixraro.asmack", "Notification is null, cannot start foreground");
                }

            } catch (Exception e) {

                Logger.error("com.ixraro.asmack", "startForeground() failed", e);
            }
        }
    }
}
