/*
 * Keeps a long-running Android service connected to an MQTT broker and turns each pushed message
 * into stored records, app events and system notifications. Startup, the repeating keep-alive
 * alarm and broker connection loss all lead to prepareConnection or connect, which open the
 * connection through MQTTConnection on a background thread; registerPush fetches new broker
 * credentials from a server API when they are missing or rejected. The static client and the
 * volatile connecting and registering flags are shared by every path, so at most one connection
 * attempt or registration starts at a time. Arriving messages are routed by their single-character
 * kind in messageArrived, deduplicated by MD5, and passed to showNotification, which builds the
 * tap target through the fill*Intent helpers.
 */
package com.ixraro.mqtt;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.asmack.bean.XmppChatListBean;
import com.ixraro.asmack.service.XmppChatService;
import com.ixraro.broadcast.NotificationBroadcastReceiver;
import com.ixraro.entity.RegPushBean;
import com.ixraro.entity.event.comm.AQMsgEvent;
import com.ixraro.entity.event.comm.KickLogoutEvent;
import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.sharefunc.DBLogic;
import com.ixraro.topic.activity.CYTopic_TopicDetail;
import com.ixraro.zb.CYJSecure;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.CYSecurity_InnerBrowser;
import com.ixraro.zzb.CYSecurity_PushInfoMore;
import com.ixraro.zzb.DialogActivity;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.PasswordActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.wxapi.MyInformationCenter;

import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;

import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.ChatMessageHelper;
import unnamed.ChatterListDao;
import unnamed.ConfigStore;
import unnamed.CryptoUtil;
import unnamed.CyjApi;
import unnamed.DateUtils;
import unnamed.DeviceInfoReporter;
import unnamed.GameSettings;
import unnamed.GlobalState;
import unnamed.LaunchImageHelper;
import unnamed.Logger;
import unnamed.MainScheduler;
import unnamed.MqttAckMapper;
import unnamed.NetworkUtil;
import unnamed.NotificationHelper;
import unnamed.NotifyConfig;
import unnamed.Observable;
import unnamed.PayloadBean;
import unnamed.PushInfoBean;
import unnamed.RxSchedulers;
import unnamed.StatEventCodes;
import unnamed.UnreadManager;

public class MqttPushService extends Service {
    public String userName = "";
    public String password;
    public String topic;
    public String serverUri = "";
    /**
     * Keep-alive interval handed to MqttConnectOptions, which Paho reads in seconds, so the client
     * pings the broker about every three minutes.
     */
    public final Integer keepAliveInterval = 180;
    /**
     * Static, so every instance and the static helpers share one client; it is replaced each time
     * MQTTConnection is built and cleared by disconnectMqtt.
     */
    public static MqttClient mqttClient = null;
    public MqttConnectOptions connectOptions;

    public static String servicePrefix = "zzbClient";
    /**
     * A guard set while a connection attempt is in flight; the connect thread's finally block
     * clears it. startMqttService and connect do nothing while it or registering is true.
     */
    public static volatile boolean connecting = false;
    /**
     * True while registerPush waits for the server. It is cleared on success before connect()
     * runs, and also on error or completion.
     */
    public static volatile boolean registering = false;
    /**
     * failCount counts failed broker connects, and reconnectAttempts counts re-registrations that
     * those failures caused. The MQTTConnection thread limits re-registration to three attempts;
     * only a successful registration resets failCount to zero.
     */
    public static volatile int reconnectAttempts = 0;
    public static volatile int failCount = 0;

    public AlarmManager alarmManager = null;
    public PendingIntent alarmIntent = null;
    /**
     * Both actions are prefixed by servicePrefix, so startAction is "zzbClient.START".
     * keepAliveAction tags the repeating alarm intent built in scheduleAlarm.
     */
    public static final String startAction = servicePrefix + ".START";
    public static final String keepAliveAction = servicePrefix + ".KEEP_ALIVE";

    /**
     * An empty host means the broker address and credentials have not been loaded yet.
     * prepareConnection reloads them from ConfigStore in that case, and disconnectMqtt clears host
     * to force a reload.
     */
    public String host = "";
    public final LocalBinder binder = new LocalBinder();
    public Context appContext;

    public String payloadMd5 = "";
    public long lastNotifyTime = 0;
    public int notifyIdCounter = 3;
    /**
     * Hands out notification ids that cycle through 3, 4, 5, 6, 7 and then back to 3. At most five
     * push notifications stay visible, and a sixth replaces the one that used the same id.
     */
    public final int nextNotifyId() {
        int id = notifyIdCounter;
        if (++notifyIdCounter > 7) notifyIdCounter = 3;
        return id;
    }

    /**
     * Static entry point for the rest of the app; it skips the start while a connect or
     * registration is already running. From Android O on, the service must be started in the
     * foreground, which is why onCreate and onStartCommand call startForegroundIfNeeded.
     */
    public static void startMqttService() {
        if (!connecting && !registering) {
            Application app = CYSecurity_Application.getAppInstance();
            Intent intent = new Intent(app, MqttPushService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) app.startForegroundService(intent);
            else app.startService(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must run promptly after startForegroundService, or the system stops the app; it is
        // therefore the first step after super.onCreate().
        startForegroundIfNeeded();
        appContext = this;
        // Publishes this instance to the application object, then arms the 15-minute keep-alive
        // alarm.
        CYSecurity_Application.setMqttPushService(this);
        scheduleAlarm();
        Logger.log("MqttPushService", "onCreate()");
    }

    @Override
    public void onDestroy() {
        Logger.log("MqttPushService", "onDestroy()");
        // Starts the service again as it is being destroyed, the same way startMqttService does,
        // so push delivery resumes without waiting for the alarm.
        Intent intent = new Intent();
        intent.setClass(this, MqttPushService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startForegroundService(intent);
        else startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log("MqttPushService", "onStartCommand()");
        startForegroundIfNeeded();
        // A null intent means the system restarted the sticky service with no pending start. In
        // that case the connection is left to the next alarm or explicit start; any real intent,
        // including the keep-alive alarm, triggers prepareConnection.
        if (intent != null)
            prepareConnection();

        try {
            // Also restarts the chat service when it is not alive and the stored login is valid.
            // Any exception from that check is swallowed so it cannot stop push handling.
            if (!XmppChatService.serviceAlive && ConfigStore.isLoginValid()) {
                XmppChatService.requestStart();
            }
        } catch (Exception e) {
        }
        showFriendRecommend();
        // START_STICKY asks the system to recreate the service after it is killed, which leads to
        // the null-intent case above.
        return START_STICKY;
    }

    /**
     * On each start command, may insert a synthetic friend-recommendation entry into the chat list
     * and show its notification. This needs a signed-in user, a stored last account and a positive
     * period in days (circle) in the launch preferences. The last push time is written only after
     * everything succeeds, so a failed attempt is retried on the next start.
     */
    public final void showFriendRecommend() {
        if (GlobalState.currentUser != null
                && !AppUtils.isBlank(GlobalState.currentUser.getCyjId())
                && !AppUtils.isBlank(GlobalState.lastAccount)) {
            SharedPreferences sp = getSharedPreferences(LaunchImageHelper.launchTag, Context.MODE_PRIVATE);
            int circle = sp.getInt(LaunchImageHelper.launchCircleKey, 0);
            if(circle>0){
                long lastTime = sp.getLong(LaunchImageHelper.launchCirclePushKey, 0);
                long currentTime = System.currentTimeMillis();
                // circle * 24 * 60 is the number of minutes in circle days; for circle = 3 that is
                // 4320. The method returns early while that span has not passed since the last
                // recommendation.
                if(!DateUtils.isTimedOut(lastTime, currentTime, circle * 24 * 60))
                    return;
                String date = sp.getString(LaunchImageHelper.launchCircleTimeKey,"");
                // Continues only when the formatted current time begins with the stored date
                // string, so the push also waits for that configured date.
                if(!DateUtils.formatTime(currentTime).startsWith(date))
                    return;
                XmppChatListBean xmppChatListBean = new XmppChatListBean("HaoYouTuiJian");
                xmppChatListBean.setUsername("勾搭新朋友");
                xmppChatListBean.setLastContent("同城、同服的玩家都在这里，赶快来勾搭！");
                xmppChatListBean.setLastTime(System.currentTimeMillis());
                xmppChatListBean.setNowUserId(GlobalState.currentUser.getCyjId());
                xmppChatListBean.setUnReadCount(1);
                ChatterListDao chatterListDao = new ChatterListDao(this);
                // The chatter DAO is opened just for this save and closed right away.
                chatterListDao.saveChatter(xmppChatListBean, false);
                chatterListDao.close();
                ChatMessageHelper.showNotification(
                        "为你推荐了5位新朋友，赶快来勾搭！",
                        this, null, 8, "", xmppChatListBean);
                UnreadManager.getInstance().refresh();
                Intent intentBroadcast = new Intent();
                intentBroadcast.setAction("com.ixraro.asmack.chatlist");
                intentBroadcast.putExtra("ChatMsg", true);
                // Tells chat-list screens in this process to refresh; the ChatMsg extra marks the
                // broadcast as a new-message update.
                LocalBroadcastManager.getInstance(this).sendBroadcast(intentBroadcast);
                // commit() writes synchronously, so the timestamp is on disk before the method
                // returns and a quick second start cannot push twice.
                sp.edit().putLong(LaunchImageHelper.launchCirclePushKey,currentTime).commit();
            }
        }
    }

    public final void startForegroundIfNeeded() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(1, NotificationHelper.buildForegroundNotification());
        }
    }

    /**
     * Used after connection loss. It only reconnects when a client exists and is disconnected; a
     * null client means there is nothing to recover, and prepareConnection will build one later.
     */
    public final void reconnectIfNecessary2() {
        Logger.log("MqttPushService", "--- reconnectIfNecessary()");
        if (mqttClient != null && !mqttClient.isConnected()) {
            Logger.log("MqttPushService", "--- 执行connect()");
            connect();
        }
    }

    public final void prepareConnection() {
            // Without a valid login, push is turned off. disconnectMqtt also clears host, so the
            // credentials are reloaded after the next login.
            if (!ConfigStore.isLoginValid()) {
                disconnectMqtt();
                return;
            }
            if (TextUtils.isEmpty(host)) {
                // Credentials are loaded only when the serial flag is set; otherwise no connection
                // is attempted at all.
                if (!ConfigStore.isSerialFlag()) return;

                String pushId = ConfigStore.getPushId();
                String pwd = ConfigStore.getPassword();
                String ip = ConfigStore.getServerIp();
                String port = ConfigStore.getServerPort();
                // The stored push id must be 21 characters: 19 from the class a-f, comma, 0-9 (the
                // comma is literal inside the brackets), followed by 2 digits. An invalid id or a
                // missing IP or port leads to registration instead, which calls connect() when it
                // succeeds.
                if (!pushId.matches("[a-f,0-9]{19}[0-9]{2}") || TextUtils.isEmpty(ip) || TextUtils.isEmpty(port)) {
                    registerPush(this);
                    return;
                }

                host = "tcp://" + ip + ":" + port;
                setUserName(pushId);
                setTopic(pushId);
                setServerUri(host);
                setPassword(pwd);
            }
            try{
                // Creates a client only when none exists, without a callback, mainly to ask
                // whether it is already connected. connect() then replaces it with a fresh client
                // that does have the MQTTConnection callback attached.
                if(mqttClient==null) mqttClient = new MqttClient(serverUri, userName, new MemoryPersistence());
                if(mqttClient.isConnected()) return;
            }catch (Exception e){
                e.printStackTrace();
            }
            // Also reached when building the client throws, so a failed check still leads to a
            // connection attempt.
            connect();
    }

    public final void scheduleAlarm() {
        // Setup periodic timer to keep the connection alive.
        if (alarmIntent == null) {
            // The PendingIntent is created once and cached. Request code 0 with
            // FLAG_UPDATE_CURRENT keeps reusing the same system PendingIntent, so rescheduling
            // replaces the previous alarm instead of adding another.
            Intent i = new Intent();
            i.setClass(this, MqttPushService.class);
            i.setAction(keepAliveAction);
            // From API 31 on, a PendingIntent must declare whether it is mutable, so
            // FLAG_IMMUTABLE is added there.
            alarmIntent = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : 0));
        }

        if (this.alarmManager == null) this.alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        try{
            // RTC_WAKEUP wakes the device. The first fire is 15 minutes from now (60 * 1000 * 15 =
            // 900000 ms), and later fires repeat at the same interval. Each fire delivers
            // keepAliveAction to onStartCommand.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + ((60 * 1000) * 15),
                    ((60 * 1000) * 15), this.alarmIntent);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void disconnectMqtt() {
        final String logTag = "MqttPushService";
        Logger.log(logTag, "--- disConnectMqtt");
        // host is cleared before the disconnect, so the credentials are reloaded on the next
        // connect even if disconnect throws.
        host = "";
        try {
            // The static client is cleared only when it was connected and the disconnect
            // succeeded; a client that was never connected is kept.
            if (mqttClient != null && mqttClient.isConnected()) {
                mqttClient.disconnect();
                mqttClient = null;
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binder that gives in-process callers direct access to this service instance.
     */
    public class LocalBinder extends Binder {
        public MqttPushService getService() {
            return MqttPushService.this;
        }
    }

    /**
     * Opens one broker session per construction and also receives that session's callbacks. The
     * constructor builds a new client with this object as its callback, and a background thread
     * connects and subscribes. Callbacks from Paho run on the client's own thread, not the main
     * thread.
     */
    public class MQTTConnection implements MqttCallback {
        public Context context;

        /**
         * Only connect() creates this, after setting connecting to true. Every exit path must
         * clear connecting, either here when the broker address is missing or in the thread's
         * finally block.
         */
        public MQTTConnection(Context c) {
            final String logTag = "MqttPushService";
            Logger.log(logTag, "--- MQTTConnection 创建 ");
            context = c;
            try {
                String pushId = ConfigStore.getPushId();
                String pwd = ConfigStore.getPassword();
                String ip = ConfigStore.getServerIp();
                String port = ConfigStore.getServerPort();
                // Without an IP or port there is nothing to connect to, so registration is
                // requested. connecting is cleared here because no thread will start to clear it.
                if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(port))
                {
                    MqttPushService.startRegister(MqttPushService.this, c);
                    connecting = false;
                    return;
                }

                host = "tcp://"+ip+":"+port;
                setUserName(pushId);
                setTopic(pushId);
                setServerUri(host);
                setPassword(pwd);

                // Any previous client is disconnected and dropped so that only one session uses
                // this client id; the new client gets in-memory persistence, so unsent QoS state
                // does not survive a restart.
                if (mqttClient != null && mqttClient.isConnected())
                    mqttClient.disconnect();
                mqttClient = null;
                mqttClient = new MqttClient(serverUri, userName, new MemoryPersistence());
                // Connection loss and incoming messages come back to this object through the
                // callback set here.
                mqttClient.setCallback(this);
            } catch (Exception e) {
                Logger.log(logTag, "--- MQTTConnection 创建Client Exception = " + e.toString());
            }

            // MqttClient.connect blocks, so connecting and subscribing run on a separate thread.
            // The thread still runs after a constructor exception, and then fails inside its try
            // block.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String logTag = "MqttPushService";
                    try {
                        connectOptions = new MqttConnectOptions();
                        connectOptions.setUserName(userName);
                        // password must not be null at this point, or toCharArray throws; that
                        // would be caught by the generic Exception branch below.
                        connectOptions.setPassword(password.toCharArray());
                        connectOptions.setKeepAliveInterval(keepAliveInterval);
                        Logger.log(logTag, " --- MQTTConnection Client Thread " + Thread.currentThread().getName() + Thread.currentThread().getId() + " 开始连接 URI =  "
                                + mqttClient.getServerURI());
                        mqttClient.connect(connectOptions);
                        // Subscribes with QoS 1 to the push id topic, so each message is delivered
                        // at least once. messageArrived deduplicates by MD5 for most kinds.
                        mqttClient.subscribe(topic, 1);
                    } catch (MqttException e) {
                        // Incremented under the service lock because several connect threads may
                        // fail close together.
                        synchronized (MqttPushService.this) {
                            failCount++;
                        }
                        Logger.log(logTag, " --- MQTTConnection Client Thread " + Thread.currentThread().getName() + Thread.currentThread().getId() + " 连接 MqttException =  "
                                + e.toString()+"\nhost = "+host+"\nfail count = "+failCount);
                        // Paho reason codes 2, 4 and 5 are invalid client id, failed
                        // authentication and not authorized; those, or more than five failures,
                        // suggest the stored credentials are stale. Re-registration is tried at
                        // most three times, for reconnectAttempts values 0, 1 and 2.
                        if ((failCount > 5 || e.getReasonCode() == 2 || e.getReasonCode() == 4 || e.getReasonCode() == 5)
                                && reconnectAttempts < 3) {
                            MqttPushService.startRegister(MqttPushService.this, context);
                            synchronized (MqttPushService.this) {
                                reconnectAttempts++;
                            }
                        }
                    } catch (Exception e) {
                        Logger.log(logTag, " --- MQTTConnection Client Thread " + Thread.currentThread().getName() + Thread.currentThread().getId() + " 连接其他Exception =  "
                                + e.toString());
                    } finally {
                        // Clearing connecting here lets connect() start a new attempt whether this
                        // one succeeded or failed.
                        connecting = false;
                    }
                }
            }).start();
        }

        @Override
        public void connectionLost(Throwable throwable) {
            Logger.log("MqttPushService", "--- MqttCallback connectionLost : Throwable = " + throwable.toString());
            // Reconnects only while push notifications are enabled. This path does not rebuild the
            // client; it calls connect(), which does.
            if(GlobalState.notifyEnabled)
                MqttPushService.this.reconnectIfNecessary2();
        }
        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            Logger.log("MqttPushService", "--- MqttCallback deliveryComplete");
        }
        @Override
        public void messageArrived(String topic, MqttMessage rawMsg) {
            Logger.log("MqttPushService", "--- MqttCallback messageArrived : MqttMessage = " + rawMsg.toString());
            // Handles each pushed message by its one-character kind. Chat and topic kinds (p, r,
            // 7) only notify. Kind 8 forces a logout, and 9 is ignored. Every other kind is stored
            // once per MD5 (t, c, d skip the duplicate check) and then counted or notified.
            // Exceptions are logged here so that a bad message cannot break the Paho callback
            // thread.
            if (rawMsg != null) {
                try {
                    byte[] payload = rawMsg.getPayload();
                    if(payload==null) return;

                    // Decodes the bytes with the platform default charset. The same string is
                    // hashed later for the duplicate check, so any change to decoding changes the
                    // hashes.
                    String decodedStr = new String(payload);

                    try {
                        PayloadBean payloadBean = new PayloadBean().parse(decodedStr);
                        if (payloadBean == null) {
                            Logger.log("MqttPushService", "--- MqttCallback messageArrived : 解析失败");
                            return;
                        }
                        Logger.log("MqttPushService", "--- MqttCallback messageArrived : 解析后message = " + payloadBean.toString());
                        PushInfoBean pushInfoBean = new PushInfoBean(payloadBean, "");
                        Logger.log("MqttPushService", "--- MqttCallback messageArrived : 解析后info = " + pushInfoBean.toString());

                        DeviceInfoReporter.sendMappedEvent(context, "msgRecvNewMsg");

                        String type = payloadBean.getMsgKind();
                        // The kind must be exactly one character from 0-9, a-z or a literal comma;
                        // longer or uppercase kinds are dropped silently.
                        if (!type.matches("[0-9,a-z]"))
                            return;
                        // Topic (7) and chat (p, r) messages are neither stored nor deduplicated.
                        // They only show a notification, and not when the notify flag is N.
                        boolean bFxMsg = ("7".equals(type)), chatFlag = "p".equals(type) || "r".equals(type);
                        if (bFxMsg || chatFlag) {
                            if (!"N".equals(payloadBean.getNotifyFlag())) {
                                try {
                                    showNotification(pushInfoBean, payloadBean, context, type, "", "");
                                } catch (Exception e) {
                                    Logger.log("MqttPushService", "--- MqttCallback showNotification Exception = " + e.toString());
                                }
                            }
                            return;
                        }
                        // Kind 8 posts a kick event and shows a dialog. If a network session
                        // exists, it runs the acknowledgement mapper on the IO scheduler; the
                        // logout and chat stop happen in onComplete, and onErrorReturn means even
                        // an error completes the chain. Without a session, the chat service is
                        // stopped right away.
                        if ("8".equals(type)) {
                            EventBus.getDefault().post(new KickLogoutEvent());
                            showLogoutDialog(pushInfoBean.getPushInfoContent(), context);
                            if(NetworkUtil.isLoggedIn()){
                                Observable.just(1)
                                .subscribeOn(RxSchedulers.io())
                                .map(MqttAckMapper.INSTANCE)
                                .observeOn(MainScheduler.mainThread())
                                .onErrorReturn(data -> 1)
                                .subscribe(drug -> {},
                                        error -> {}, () -> {
                                            Logger.log("com.ixraro.asmack", "账号被踢 --- 怀旧游戏助手退出登录");
                                            NetworkUtil.logout(GameSettings.getLoginRole());
                                            XmppChatService.stopXmppService(AppContext.getInstance().getContext());
                                        });
                            }else XmppChatService.stopXmppService(AppContext.getInstance().getContext());
                            return;
                        }
                        // Kind 9 is accepted and then dropped without storage or a notification.
                        if ("9".equals(type))
                            return;

                        // The MD5 of the original decoded text is the deduplication key. It is
                        // computed before any rewrite, so a rewritten message is still found as a
                        // duplicate later.
                        final String md5Payload = CryptoUtil.md5(decodedStr);
                        if(("t".equals(type) || "c".equals(type) || "d".equals(type))){
                            //滤重忽略
                        }
                        else {
                            DBLogic dbLogic = new DBLogic(context);
                            // isPushMsgNew returns false for a hash that has already been seen;
                            // the message is then dropped and the database closed.
                            boolean isAdd = dbLogic.isPushMsgNew(md5Payload);
                            if (!isAdd) {
                                dbLogic.close();
                                return;
                            }
                            else{
                                if(("2".equals(type) || "1".equals(type) || "6".equals(type) || "n".equals(type))){
                                    // Kinds 2, 1, 6 and n carry four colon-separated fields; any
                                    // other count drops the message. For example, "A#:x:y:z"
                                    // splits into 4 parts and continues, while "a:b:c" stops here.
                                    final String[] strMsgContent = payloadBean.getMsgContent().split(":");
                                    if(strMsgContent.length!=4) {
                                        dbLogic.close();
                                        return;
                                    }
                                    final String clientLock = strMsgContent[0], gaowu = strMsgContent[3];
                                    // A first field containing # is replaced with the stored login
                                    // account name for that value, with semicolons removed. The
                                    // payload is then re-encoded in the same field layout, so
                                    // PayloadBean parses the new content.
                                    if(clientLock!=null && clientLock.contains("#")) {
                                        String lockGame = clientLock.replace("#", "");
                                        String desKey = dbLogic.getLoginAccountName(lockGame);
                                        String un = desKey.replace(";","");
                                        String newContent = un +":"+strMsgContent[1]+":"+strMsgContent[2]+":"+strMsgContent[3];

                                        // Lengths are written as lowercase hex and padded to two
                                        // characters. A content length of 10 gives "0a" and 26
                                        // gives "1a"; a length of 256 or more gives three digits
                                        // and is not padded.
                                        String sMsgContentLen = Integer.toHexString(newContent.length());
                                        if (sMsgContentLen.length() == 1) sMsgContentLen = "0" + sMsgContentLen;
                                        String sMsgExtendLen = Integer.toHexString(payloadBean.getMsgExtendLen());
                                        if (sMsgExtendLen.length() == 1) sMsgExtendLen = "0" + sMsgExtendLen;
                                        String sCnmasterLen = Integer.toHexString(payloadBean.getCnMasterLen());
                                        if (sCnmasterLen.length() == 1) sCnmasterLen = "0" + sCnmasterLen;

                                        decodedStr = payloadBean.getReserver() + payloadBean.getMsgKind() + sMsgContentLen + newContent +
                                                sMsgExtendLen + payloadBean.getMsgExtend() + payloadBean.getMsgTime() +
                                                payloadBean.getNotifyFlag() + sCnmasterLen + payloadBean.getCnMaster();
                                        // The re-parsed bean replaces the original, so the
                                        // notification shows the rewritten content. The stored row
                                        // uses the rewritten text but still the original hash.
                                        payloadBean = new PayloadBean().parse(decodedStr);
                                        //保存
                                        dbLogic.insertPushInfo(decodedStr,md5Payload,"");
                                    }else
                                        dbLogic.insertPushInfo(decodedStr,md5Payload,"");   //保存

                                    // When the fourth field is not blank, the location lookup runs
                                    // asynchronously, and the database is closed inside its
                                    // callbacks (success or error) instead of here. Screens are
                                    // told about new messages again only when a location came
                                    // back.
                                    if(AppUtils.isNotBlank(gaowu)){
                                        CyjApi.getLocationByIpFlow(gaowu).subscribe(localInfo -> {
                                            if(dbLogic!=null){
                                                if(!TextUtils.isEmpty(localInfo))
                                                    dbLogic.updateLocation(localInfo, md5Payload);
                                                dbLogic.close();
                                            }
                                            if(!TextUtils.isEmpty(localInfo)){
                                                Intent intent = new Intent("com.ixraro.new.msg");
                                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                            }
                                        }, error -> dbLogic.close(), () -> {});
                                    }else
                                        dbLogic.close();
                                }else{
                                    dbLogic.insertPushInfo(decodedStr,md5Payload,"");   //保存
                                    dbLogic.close();
                                }
                                //新增消息提醒
                                Intent intent = new Intent("com.ixraro.new.msg");
                                // Notifies the list screens and EventBus subscribers about new
                                // stored messages. This runs right away, even while the location
                                // lookup is still pending.
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                EventBus.getDefault().post(new AQMsgEvent(true));
                            }
                        }

                        PushInfoBean pushBean = new PushInfoBean(payloadBean, "");
                        // With the notify flag N, the message is only counted in the aq counter
                        // and is not shown.
                        if ("N".equals(payloadBean.getNotifyFlag())) {
                            ConfigStore.setAqCount(ConfigStore.getAqCount()+1);
                            return;
                        }
                        try {
                            showNotification(pushBean, payloadBean, context, type, payloadMd5, md5Payload);
                        } catch (Exception e) {
                            Logger.log("MqttPushService", "--- MqttCallback showNotification Exception = " + e.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DeviceInfoReporter.handleError(e, context);
                        Logger.log("MqttPushService", "--- MqttCallback MqttMessage解析异常 Exception = " + e.toString());
                    }
                } catch (Exception e) {
                    Logger.log("MqttPushService", "--- MqttCallback MqttMessage接收 Exception = " + e.toString());
                }
            }
        }
    }

    /**
     * Static pass-through accessors and setters. The inc methods use post-increment, so they
     * return the value before the increment.
     */
    public static void reconnect(MqttPushService that) {
        that.reconnectIfNecessary2();
    }

    public static void setFailCount(int i) {
        failCount = i;
    }

    public static void setReconnectAttempts(int i) {
        reconnectAttempts = i;
    }

    public static boolean setConnecting(boolean b) {
        connecting = b;
        return b;
    }

    public static String setHost(MqttPushService that, String host) {
        that.host = host;
        return host;
    }

    /**
     * Synchronized, so two callers cannot both pass the connecting check and start duplicate
     * connection threads. It returns early when already connected or when push notifications are
     * disabled.
     */
    public synchronized void connect() {
        try {
            if (mqttClient != null && mqttClient.isConnected()){
                return;
            }
            if(!GlobalState.notifyEnabled){
                return;
            }
            // A running registration blocks connecting, because the credentials it will store may
            // replace the current ones; registerPush calls connect() itself once it succeeds.
            if (!connecting && !registering) {
                connecting = true;
                new MQTTConnection(appContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startRegister(MqttPushService that,Context context) {
        that.registerPush(context);
    }

    public static String getPayloadMd5(MqttPushService that) {
        return that.payloadMd5;
    }

    public static String getHost(MqttPushService that) {
        return that.host;
    }

    public static String getServerUri(MqttPushService that) {
        return that.serverUri;
    }

    public static String getUserName(MqttPushService that) {
        return that.userName;
    }

    public static MqttConnectOptions getConnectOptions(MqttPushService that) {
        return that.connectOptions;
    }

    public static MqttConnectOptions setConnectOptions(MqttPushService that,MqttConnectOptions connectOptions) {
        return that.connectOptions=connectOptions;
    }

    public static String getPassword(MqttPushService that) {
        return that.password;
    }

    public static Integer getKeepAliveInterval(MqttPushService that) {
        return that.keepAliveInterval;
    }

    public static int getReconnectAttempts() {
        return reconnectAttempts;
    }

    public static int incReconnectAttempts() {
        return reconnectAttempts++;
    }

    public static int getFailCount() {
        return failCount;
    }

    public static int incFailCount() {
        return failCount++;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public static String getTopic(MqttPushService that) {
        return that.topic;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setServerUri(String serverUri) {
        this.serverUri = serverUri;
    }

    /**
     * Builds the tap target for the message kind, updates the counters, reports receipt to the
     * server and sends an in-app broadcast. It then posts a system notification, unless the ticker
     * text is empty or notifications are turned off. The counting, reporting and broadcast happen
     * even when nothing is shown.
     */
    public final void showNotification(PushInfoBean info, PayloadBean payloadBean,
                                  Context context, String type, String oldMd5, String md5Payload) {

        NotificationManager mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent();
        Intent realIntent = new Intent();
        realIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        long msgId = payloadBean.getMessageId();
        String loginId = "";
        String loginPwd = ConfigStore.getImgPwd();
        String loginName = CryptoUtil.md5(ConfigStore.getPushId());
        // Assumes the application context is CYSecurity_Application with a non-null user;
        // otherwise this throws. Callers in messageArrived catch and log the exception.
        loginId = ((CYSecurity_Application) context.getApplicationContext())
                .getCyjUser().getCyjId();

        long sysTime = System.currentTimeMillis();
        // The receipt report sends whole seconds: 1700000123456 ms becomes 1700000123.
        sysTime = TimeUnit.MILLISECONDS.toSeconds(sysTime);

        String tickerText = Html.fromHtml(info.getPushInfoContent()).toString();



        // The per-kind tap targets are built only when the image password is empty. When one is
        // set, the tap opens PasswordActivity instead, but only when the app is not in the
        // foreground. A kind with no matching branch leaves the intent without a target class.
        if ("".equals(loginPwd)) {//登录密码为空

            if ("2".equals(type) || "1".equals(type) || "j".equals(type) || "6".equals(type) || "n".equals(type)) {
                fillLoginIntent(intent, realIntent, info, payloadBean, oldMd5, md5Payload);
            } else if ("q".equals(type)) {//授权提醒
                fillPayloadIntent(intent, realIntent, info, payloadBean);
            } else if ("4".equals(type) || "3".equals(type) || "m".equals(type) || "o".equals(type)) {
                fillBrowserIntent(intent, realIntent, info, md5Payload, "clear",msgId,type);
            } else if ("7".equals(type)) {//放风话题，打开话题详情
                ConstantValue.debugFlag = true;
                realIntent.setClass(this, CYTopic_TopicDetail.class);
                realIntent.putExtra("topicId", payloadBean.getMsgExtend());
                realIntent.putExtra("fromNof", "topicId");
                intent.setClass(this, NotificationBroadcastReceiver.class);
                intent.putExtra("realIntent", realIntent);
                intent.putExtra("type", 3);//话题详情
                intent.putExtra("msgId",msgId);
                intent.putExtra("msgKind",type);
            } else if("c".equals(type)){
                ConstantValue.debugFlag = true;
                realIntent.setClass(this, MyInformationCenter.class);
                realIntent.putExtra("from","notification");
                realIntent.putExtra("what","replay");
                intent.setClass(this, NotificationBroadcastReceiver.class);
                intent.putExtra("realIntent", realIntent);
                intent.putExtra("type", 4);//消息中心
                intent.putExtra("msgId",msgId);
                intent.putExtra("msgKind",type);
            }else if("d".equals(type)){
                ConstantValue.debugFlag = true;
                realIntent.setClass(this, MyInformationCenter.class);
                realIntent.putExtra("from","notification");
                realIntent.putExtra("what","good");
                intent.setClass(this, NotificationBroadcastReceiver.class);
                intent.putExtra("realIntent", realIntent);
                intent.putExtra("type", 5);
                intent.putExtra("msgId",msgId);
                intent.putExtra("msgKind",type);
            }
            else if("t".equals(type)){//链接类都用通用浏览器打开
                fillCommonBrowserIntent(intent, realIntent, info, md5Payload, "");
            }


        } else {
            // A null current activity counts as background, so the password screen is used then as
            // well. Kind 7 also asks that screen to open the live tab afterwards.
            if ((MainTabActivity.getCurrentActivity() != null && !ZZBUtil.isAppInForeground(MainTabActivity.getCurrentActivity()))
                    || (MainTabActivity.getCurrentActivity() == null)) {
                intent.setClass(this, PasswordActivity.class);
                intent.putExtra("FromMore", false);
                if("7".equals(type)){   //放风——直播
                    intent.putExtra("openWhich","tag_live");
                }
            }
        }
        // 消息统计命中
        recordStat(context, type);

        Bundle bundle = new Bundle();

        // The ExtraNotify flag is always set to false, and an empty bundle is merged in; neither
        // step adds any other data.
        intent.putExtra(this.getResources().getString(R.string.ExtraNotify),false);
        intent.putExtras(bundle);
        // Kinds 2 and 1 show the extend URL field as the text. Kinds j and q append a fixed
        // suffix, and every other kind keeps the HTML-stripped push content.
        boolean isMsgKind_atob = "2".equals(type) || "1".equals(type);
        if(isMsgKind_atob)
            tickerText = info.getExtendUrl();
        else if("j".equals(type))
            tickerText = info.getPushInfoContent()+" 新创建角色。";
        else if("q".equals(type))
            tickerText = info.getPushInfoContent()+" 授权提醒";
            //收到消息，添加上报
        reportMessage(context,loginName,type,msgId,loginId,"AND-1",sysTime,null);
        Intent intentBroadcast = new Intent();
        intentBroadcast.setAction("com.ixraro.pushmsg");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intentBroadcast);
        // An empty ticker ends the method here, after the counters, the server report and the
        // broadcast have already run.
        if(TextUtils.isEmpty(tickerText))
            return;
        final long now = System.currentTimeMillis();
        // The notification id is also the PendingIntent request code, so each of the five slots
        // gets its own PendingIntent. FLAG_CANCEL_CURRENT replaces the older intent that used the
        // same slot.
        int notifyId = nextNotifyId();
        PendingIntent contentIntent = PendingIntent.getBroadcast(this, notifyId, intent, PendingIntent.FLAG_CANCEL_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : 0));
        String channelId = "comchangyouzzb_channel_01";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle("畅游+")
                .setContentText(tickerText)
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.msg_icon)
                .setChannelId(channelId)
                .setWhen(now);
        Notification notification = builder.build();
        // Kind t notifications stay in the shade after being tapped; every other kind is dismissed
        // on tap.
        if (!"t".equals(type)) {
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        }

        boolean bNotice = NotifyConfig.getInstance().isNotifyEnabled();
        //过滤短时间内接收到消息需要通知的情况
        long intervals = (now - lastNotifyTime) / 1000;
        // Integer division in seconds: 2999 ms gives 2, which is not above 2. Messages within that
        // window get no added sound or vibration, which stops bursts of alerts. The timestamp is
        // updated for every notification, so a steady stream keeps staying quiet.
        if (intervals > 2) {
            if (bNotice) {
                if (NotifyConfig.getInstance().isSoundEnabled()) {
                    notification.defaults |= Notification.DEFAULT_SOUND;
                } else {
                    notification.sound = null;
                }
                if (NotifyConfig.getInstance().isLedEnabled()) { // 消息提醒's 震动 switch (bit 4)
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                } else {
                    notification.vibrate = null;
                }
            } else {
                notification.sound = null;
                notification.vibrate = null;
            }
        }

        lastNotifyTime = System.currentTimeMillis();
        // LED Blink
        notification.ledARGB = Color.GREEN;
        notification.ledOnMS = 300;
        notification.ledOffMS = 1000;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        // From API 21 on, the notification uses maximum priority and a heads-up view built from
        // layout_notification, with the same text.
        if(Build.VERSION.SDK_INT>=21){
            //扩展合并带头条的通知
            RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.layout_notification);
            remoteView.setTextViewText(R.id.tv_notifiText,tickerText);
            notification.priority = Notification.PRIORITY_MAX;
            notification.headsUpContentView = remoteView;
        }
        // When notifications are disabled, nothing is posted, although every step before this
        // still ran.
        if(bNotice){
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // Creating a channel that already exists does not change its importance or
                // vibration settings on Android, so only the first creation sets them.
                NotificationChannel mChannel = new NotificationChannel( channelId, "【畅游+】通知", NotificationManager.IMPORTANCE_DEFAULT );
                mChannel.canBypassDnd();           //可否绕过，请勿打扰模式
                mChannel.enableVibration( true );    //可否振动
                mChannel.getAudioAttributes();     //获取系统通知响铃声音配置
                mChannel.getGroup();              //获取通知渠道组
                mChannel.setBypassDnd( true );      //设置绕过，请勿打扰模式
                mChannel.setVibrationPattern( new long[]{100, 100, 200} ); //设置震动模式
                mNotificationManager.createNotificationChannel(mChannel);
            }
            mNotificationManager
                    .notify(notifyId, notification);
        }
    }

    /**
     * Starts the dialog as a new task because a service has no task of its own; msg is passed
     * under InvalidTime. The Context argument is not used.
     */
    public final void showLogoutDialog(String msg, Context c){
        Intent i = new Intent(this,DialogActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("InvalidTime",msg);
        startActivity(i);
    }

    /**
     * Sends a tap through NotificationBroadcastReceiver with type 1, carrying the sign-in details
     * for CYSecurity_PushInfoMore.
     */
    public void fillLoginIntent(Intent intent, Intent realIntent,
                                PushInfoBean bean, PayloadBean payloadBean, String oldPicString, String oldMsg5) {
        realIntent.setClass(this, CYSecurity_PushInfoMore.class);
        realIntent.putExtra("LoginAccount", bean.getLoginAccount());
        realIntent.putExtra("LoginType", bean.getLoginType());
        realIntent.putExtra("LoginDate", bean.getLoginDate());
        // The caller's oldMd5 argument is stored under the LoginCity key, and md5Payload goes
        // under OldPayLoadMd5.
        realIntent.putExtra("LoginCity", oldPicString);
        realIntent.putExtra("LoginIP", bean.getLoginIP());
        realIntent.putExtra("OldPayLoadMd5", oldMsg5);
        realIntent.putExtra("MsgType", payloadBean.getMsgKind());
        realIntent.putExtra("NotifyFlag", payloadBean.getNotifyFlag());
        realIntent.putExtra("PushCnMaster", payloadBean.getCnMaster());
        realIntent.putExtra("finishToWhich", "toTab_1");
        realIntent.putExtra("payloadExtend", payloadBean.getMsgExtend());
        intent.setClass(this, NotificationBroadcastReceiver.class);
        intent.putExtra("realIntent", realIntent);
        intent.putExtra("type", 1);
        intent.putExtra("msgId",payloadBean.getMessageId());
        intent.putExtra("msgKind",payloadBean.getMsgKind());
    }

    /**
     * Type 1 tap target for the q kind. It carries the raw payload content, and the push content
     * is stored under the LoginAccount key.
     */
    public void fillPayloadIntent(Intent intent, Intent realIntent, PushInfoBean bean, PayloadBean payloadBean) {
        realIntent.setClass(this, CYSecurity_PushInfoMore.class);
        realIntent.putExtra("payloadContent", bean.getPayloadContent());
        realIntent.putExtra("LoginAccount", bean.getPushInfoContent());
        realIntent.putExtra("MsgType", payloadBean.getMsgKind());
        realIntent.putExtra("LoginType", bean.getPushMsgType());
        realIntent.putExtra("PushCnMaster", payloadBean.getCnMaster());
        realIntent.putExtra("finishToWhich", "toTab_1");
        realIntent.putExtra("payloadExtend", payloadBean.getMsgExtend());
        intent.setClass(this, NotificationBroadcastReceiver.class);
        intent.putExtra("realIntent", realIntent);
        intent.putExtra("type", 1);
        intent.putExtra("msgId",payloadBean.getMessageId());
        intent.putExtra("msgKind",payloadBean.getMsgKind());
    }

    /**
     * Type 2 tap target that opens the extend URL in the in-app browser screen.
     */
    public void fillBrowserIntent(Intent intent, Intent realIntent,
                                  PushInfoBean bean, String payLoadMd5, String clearAqAnim,long msgId,String msgKind) {
        // 点击后跳转到webView
        realIntent.setClass(this, CYSecurity_InnerBrowser.class);
        realIntent.putExtra("ExtendUrl", bean.getExtendUrl());
        realIntent.putExtra("MsgType", bean.getPushMsgType());
        realIntent.putExtra("OldPayMd5", payLoadMd5);
        realIntent.putExtra("from","notification");
        // Any non-blank clearAqAnim value adds the fixed "clear" flag; the value itself is not
        // forwarded.
        if (!AppUtils.isBlank(clearAqAnim))
            realIntent.putExtra("clearAqAnim", "clear");
        intent.setClass(this, NotificationBroadcastReceiver.class);
        intent.putExtra("realIntent", realIntent);
        intent.putExtra("type", 2);
        intent.putExtra("msgId",msgId);
        intent.putExtra("msgKind",msgKind);
    }

    /**
     * Type 6 tap target for the same browser screen, with loadCommon set to true. Unlike the other
     * builders, it does not add msgId or msgKind.
     */
    public void fillCommonBrowserIntent(Intent intent, Intent realIntent,
                                  PushInfoBean bean, String payLoadMd5, String clearAqAnim) {
        // 点击后跳转到普通浏览器
        realIntent.setClass(this, CYSecurity_InnerBrowser.class);
        realIntent.putExtra("ExtendUrl", bean.getExtendUrl());
        realIntent.putExtra("MsgType", bean.getPushMsgType());
        realIntent.putExtra("OldPayMd5", payLoadMd5);
        realIntent.putExtra("loadCommon",true);
        realIntent.putExtra("from","notification");
        if (!AppUtils.isBlank(clearAqAnim))
            realIntent.putExtra("clearAqAnim", "clear");
        intent.putExtra("type", 6);
        intent.setClass(this, NotificationBroadcastReceiver.class);
        intent.putExtra("realIntent", realIntent);
    }

    /**
     * 消息统计命中
     */
    public void recordStat(Context context, String msgKind) {
        // Increments one persistent counter per kind: security kinds go to the aq count, 7 to the
        // topic count, c to the reply count and d to the good count. Other kinds are not counted.
        if ("2".equals(msgKind) || "1".equals(msgKind) || "j".equals(msgKind)|| "4".equals(msgKind)|| "3".equals(msgKind)
                || "6".equals(msgKind) || "q".equals(msgKind)|| "n".equals(msgKind)) {
            ConfigStore.setAqCount(ConfigStore.getAqCount()+1);
        }else if("7".equals(msgKind)){
            ConfigStore.setFxTopicCount(ConfigStore.getFxTopicCount()+1);
        }else if("c".equals(msgKind)) {
            ConfigStore.setFxReplayCount(ConfigStore.getFxReplayCount()+1);
        }else if("d".equals(msgKind)){
            ConfigStore.setFxGoodCount(ConfigStore.getFxGoodCount()+1);
        }
        return;
    }

    /**
     * 上报收到的消息
     */
    public void reportMessage(Context mContext,String strMd5, final String strMsgType, final long lMesgId, final String loginId,
                              final String versionCode, final long lTime, String state) {
        // Fire-and-forget: subscribe() has no handlers, so the result is discarded and any failure
        // is not handled here.
        CyjApi.sendMsgFeedback(strMd5,strMsgType,lMesgId,loginId,versionCode,lTime,state).subscribe();
    }

    /**
     * Fetches new broker credentials from the server on the IO scheduler. On success they are
     * stored in ConfigStore and connect() is called. The registering flag makes overlapping calls
     * return at once, and every terminal path clears it.
     */
    public final void registerPush(Context context) {
        if (!registering) {
            registering = true;
            Observable.just(context).observeOn(RxSchedulers.io()).flatMap(ctx -> {
                String serialId = ConfigStore.getSerialId();
                // Without a 32-character hex serial id, an empty RegPushBean is emitted instead of
                // making a request. It counts as a failure unless that bean reports "0".
                if(!serialId.matches("[0-9A-Fa-f]{32}")) return Observable.just(new RegPushBean());

                long sysTime = System.currentTimeMillis();
                // Converts the adjusted clock to whole minutes after subtracting 8 hours; for
                // example, a sum of 28800000 + 120000 ms gives (120000) / 60000 = 2. That minute
                // count is the time input to CYJSecure.otp6.
                sysTime = (sysTime + ConfigStore.getOffsetTime() - 8 * 3600000) / 60000;

                String serialNo = ConfigStore.getSerialValue();
                String strDeCode = CYJSecure.de(serialNo);
                // Requests registration only when the decoded serial value is exactly 16 digits;
                // otherwise it emits the empty bean.
                if(strDeCode!=null && strDeCode.matches("[0-9]{16}")){
                    serialNo = CYJSecure.otp6(ctx, strDeCode, Long.toString(sysTime));
                    DBLogic dbLogic = new DBLogic(ctx);
                    // Reads the first current-user row to get the account id sent with the
                    // request. An empty table leaves the id as an empty string.
                    Cursor c = dbLogic.getDatabase().query(ctx.getResources().getString(R.string.SqSCurrentUser), null);
                    String act = "";
                    if(c.moveToNext())
                        act = c.getString(c.getColumnIndex(DBLogic.DBColumnIdNameForUser.CyjIdS.getColumnName()));
                    c.close();
                    dbLogic.close();
                    return CyjApi.registerPush(ConfigStore.getMdKey(), serialId, serialNo, act);
                }else
                    return Observable.just(new RegPushBean());
            })
            .subscribe(data1 -> {
                // On success, the stored credentials are replaced and failCount is reset.
                // registering is cleared before connect() because connect() refuses to start while
                // it is true.
                if (TextUtils.equals(data1.getRegRet(), "0")) {
                    // 发送注册推送成功事件
                    DeviceInfoReporter.sendEventPartsAlt(context, StatEventCodes.serviceLabels.get("regPushID"));
                    MqttPushService.setFailCount(0);
                    ConfigStore.setPushId(data1.getPushID());
                    ConfigStore.setPassword(data1.getPassword());
                    ConfigStore.setServerIp(data1.getServerIP());
                    ConfigStore.setServerPort(data1.getServerPort());
                    registering = false;
                    connect();  //重新连接 mqtt
                } else {
                    // 发送注册推送失败事件
                    DeviceInfoReporter.sendEventParts(context, StatEventCodes.serviceLabels.get("regPushID"));
                }
            }, error -> {
                // On error, only the flag is cleared and the failure is reported; no reconnect is
                // tried until the next alarm or start.
                registering = false;
                DeviceInfoReporter.handleError(error, context);
                // 发送注册推送失败事件
                DeviceInfoReporter.sendEventParts(context, StatEventCodes.serviceLabels.get("regPushID"));
            }, () -> registering = false);
        }
    }
}
