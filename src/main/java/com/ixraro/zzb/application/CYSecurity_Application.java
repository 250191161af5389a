/*
 * Keeps the app-wide state of one process. onCreate publishes the instance to the static getters,
 * sets up preferences, routes RxJava errors and listens for connectivity changes. The login
 * account is read from GlobalState.currentUser. The IM profile is cached per account and reloaded
 * when its jid stops matching the account's cyjId. Pages are tracked in integer groups inside one
 * map, and every method that touches that map synchronizes on it.
 */
package com.ixraro.zzb.application;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.broadcast.NetworkLinkReceiver;
import com.ixraro.basemodule.common.BaseApplication;
import com.ixraro.mqtt.MqttPushService;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.bean.CyjUserBean;

import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.GlobalState;
import unnamed.PrefsHelper;
import unnamed.PrefsUtil;

/**
 * The application: holds the signed-in account (the {@link CyjUserBean} kept in
 * {@link GlobalState#currentUser}) and its IM profile, the keys of the rooms refreshed in this
 * session, and the activities opened through {@link #addActivity}.
 */
public class CYSecurity_Application extends BaseApplication {

    /**
     * Null until onCreate runs; getAppInstance, getInstance, getContext and getAppContext all
     * return this same object.
     */
    private static CYSecurity_Application instance;
    private static MqttPushService mqttPushService;
    private static boolean msgRequested;
    /**
     * Private and set only by startStatistics, so once true it stays true for the rest of the
     * process.
     */
    private static boolean statisticsStarted;

    /** 当前登录用户的IM资料 */
    private XmppUserBean xmppUser;
    /** 本次运行中已刷新过的key */
    private final Set<String> refreshKeys = Collections.synchronizedSet(new HashSet<String>());
    /** 游戏开关配置，形如 "#1N#4Y" */
    private String gameConfig = "";
    /** 按分组保存的页面 */
    private final Map<Integer, List<Activity>> activityGroups = new HashMap<Integer, List<Activity>>();

    @Override
    public void onCreate() {
        // Set before anything else so the static getters already return this application while
        // PrefsUtil, the base class and PrefsHelper initialize.
        instance = this;
        PrefsUtil.setApplication(this);
        super.onCreate();
        PrefsHelper.init(this);
        // An error a chain throws to end itself (no onError of its own, or after its end) ends that
        // chain only and is logged; anything else still reaches the thread's uncaught handler.
        RxJavaPlugins.setErrorHandler(e -> {
            if (e instanceof OnErrorNotImplementedException || e instanceof UndeliverableException) {
                // Logs the cause carried inside the wrapper exception, not the wrapper itself.
                Log.w("cyj_rx", "Rx chain ended by its error", e.getCause());
                return;
            }
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        });
        // 网络变化（CONNECTIVITY_CHANGE 从 API 24 起不再发给清单里注册的接收者）
        registerReceiver(new NetworkLinkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static CYSecurity_Application getAppInstance() {
        return instance;
    }

    public static CYSecurity_Application getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static MqttPushService getMqttPushService() {
        return mqttPushService;
    }

    public static void setMqttPushService(MqttPushService service) {
        mqttPushService = service;
    }

    public static boolean isMsgRequested() {
        return msgRequested;
    }

    public static void setMsgRequested(boolean requested) {
        msgRequested = requested;
    }

    /** 开始统计（每次运行只开始一次） */
    public static void startStatistics() {
        statisticsStarted = true;
    }

    public static boolean isStatisticsStarted() {
        return statisticsStarted;
    }

    /**
     * 当前登录的账号。内存中没有时从数据库读取最后登录的用户；从未登录时返回cyjId为"0"的空账号，
     * 所以调用方不必判空。
     */
    public CyjUserBean getCyjUser() {
        // When nothing is in memory, ZZBUtil.saveCurrentUser is given the chance to fill
        // GlobalState.currentUser, which is then read again below.
        if (GlobalState.currentUser == null) {
            ZZBUtil.saveCurrentUser(this);
        }
        CyjUserBean user = GlobalState.currentUser;
        if (user == null) {
            // The placeholder is a new object on each call and is not stored, so the next call
            // tries the load again.
            return new CyjUserBean("", "0", "", "");
        }
        return user;
    }

    /**
     * This and the other account getters below only delegate, so they share getCyjUser's lazy load
     * and placeholder.
     */
    public CyjUserBean getLoginInfo() {
        return getCyjUser();
    }

    public CyjUserBean getLoginUser() {
        return getCyjUser();
    }

    public CyjUserBean getCurrentUser() {
        return getCyjUser();
    }

    public CyjUserBean getAccount() {
        return getCyjUser();
    }

    public CyjUserBean getSession() {
        return getCyjUser();
    }

    public CyjUserBean getAccountInfo() {
        return getCyjUser();
    }

    /**
     * 当前用户的IM资料。内存中没有或已换了账号时，从本地库读取。
     */
    public XmppUserBean getXmppUser() {
        String cyjId = getCyjUser().getCyjId();
        // The cache holds only while its jid is "cyj_" plus the current cyjId. For example, cyjId
        // "1024" needs "cyj_1024", so after an account switch the profile is reloaded. With no
        // login the id is "0".
        if (xmppUser == null || !("cyj_" + cyjId).equals(xmppUser.getJid())) {
            XmppUserBean loaded = ZZBUtil.loadSelfUser(this, cyjId);
            if (loaded != null) {
                xmppUser = loaded;
            } else {
                // With nothing stored locally, a bare bean built from the expected jid is cached
                // instead, so this method never returns null.
                xmppUser = new XmppUserBean("cyj_" + cyjId);
            }
        }
        return xmppUser;
    }

    /**
     * This and the following IM getters return the same cached profile object as getXmppUser.
     */
    public XmppUserBean getUserInfo() {
        return getXmppUser();
    }

    public XmppUserBean getUserProfile() {
        return getXmppUser();
    }

    public XmppUserBean getProfile() {
        return getXmppUser();
    }

    public XmppUserBean getUserBean() {
        return getXmppUser();
    }

    /** The user's anchor identity (auth flags, anchor name) from the IM profile. */
    public XmppUserBean getAnchorInfo() {
        return getXmppUser();
    }

    /** 当前选中的游戏账号 */
    private String gameAccount = "";
    private String cnMaster = "";
    private String bindId = "";

    public String getGameAccount() {
        return gameAccount;
    }

    /**
     * Changes only the selected game account read by getGameAccount, not the login account that
     * getAccount returns.
     */
    public void setAccount(String account) {
        this.gameAccount = account;
    }

    public String getCnMaster() {
        return cnMaster;
    }

    public void setCnMaster(String cnMaster) {
        this.cnMaster = cnMaster;
    }

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    /** A page went away: pages that have finished are dropped from the groups. */
    public void onPageDestroyed() {
        // Uses the iterator to remove entries while looping. A page counts as gone when it is
        // finishing or already destroyed. Groups whose lists become empty stay in the map.
        synchronized (activityGroups) {
            for (List<Activity> list : activityGroups.values()) {
                for (Iterator<Activity> it = list.iterator(); it.hasNext(); ) {
                    Activity a = it.next();
                    if (a.isFinishing() || a.isDestroyed()) {
                        it.remove();
                    }
                }
            }
        }
    }

    public void setXmppUser(XmppUserBean user) {
        this.xmppUser = user;
    }

    public void setImUser(XmppUserBean user) {
        setXmppUser(user);
    }

    /**
     * This and the next two getters hand out the live synchronized set, not a copy; iterating it
     * requires synchronizing on the set itself.
     */
    public Set<String> getRefreshKeys() {
        return refreshKeys;
    }

    public Set<String> getSessionKeys() {
        return refreshKeys;
    }

    public Set<String> getPrefs() {
        return refreshKeys;
    }

    /**
     * All four add methods write to the same set, and adding a key already present changes
     * nothing.
     */
    public void addRefreshKey(String key) {
        refreshKeys.add(key);
    }

    public void addSessionKey(String key) {
        refreshKeys.add(key);
    }

    public void recordKey(String key) {
        refreshKeys.add(key);
    }

    public void markRefreshed(String key) {
        refreshKeys.add(key);
    }

    public String getGameConfig() {
        return gameConfig;
    }

    public void setGameConfig(String gameConfig) {
        // Null becomes "", and this is the only writer, so getGameConfig never returns null.
        this.gameConfig = gameConfig == null ? "" : gameConfig;
    }

    public void addActivity(Activity activity) {
        // Group 0, without closing the pages already in it.
        addActivity(0, activity, false);
    }

    /**
     * 把页面加入分组group；single为true时先关闭该分组中已有的页面。已结束的页面顺便移除。
     */
    public void addActivity(int group, Activity activity, boolean single) {
        synchronized (activityGroups) {
            List<Activity> list = activityGroups.get(group);
            if (list == null) {
                list = new ArrayList<Activity>();
                activityGroups.put(group, list);
            }
            for (Iterator<Activity> it = list.iterator(); it.hasNext(); ) {
                Activity a = it.next();
                // An entry equal to the page being added is dropped, so re-adding a page moves it
                // to the end instead of listing it twice.
                if (a.isFinishing() || a == activity) {
                    it.remove();
                } else if (single) {
                    a.finish();
                    it.remove();
                }
            }
            list.add(activity);
        }
    }

    /** 关闭分组group中的所有页面 */
    public void finishActivities(int group) {
        synchronized (activityGroups) {
            // The group is taken out of the map, so a later addActivity for it starts a fresh
            // list.
            List<Activity> list = activityGroups.remove(group);
            if (list != null) {
                for (Activity a : list) {
                    // Pages already finishing are not finished a second time.
                    if (!a.isFinishing()) {
                        a.finish();
                    }
                }
            }
        }
    }
}
