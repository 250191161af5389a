package com.ixraro.zzb;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.asmack.service.XmppChatService;
import com.ixraro.broadcast.NetworkLinkReceiver;
import com.ixraro.zzb.application.CYSecurity_Application;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

import unnamed.AppSettings;
import unnamed.ClickUtil;
import unnamed.ContactManager;
import unnamed.GlobalState;
import unnamed.LoginChecker;
import unnamed.PrefsHelper;
import unnamed.PrefsUtil;
import unnamed.UnreadManager;
import unnamed.XmppClient;

/**
 * The app's own Application, started as in a new process: Robolectric keeps the app's static fields
 * from one test to the next, so they are set back to what a new process has before the app starts.
 */
public class FreshProcessApplication extends CYSecurity_Application {

    @Override
    public void onCreate() {
        PrefsUtil.prefNames.clear();
        PrefsUtil.prefCache.clear();
        PrefsHelper.prefs = null;
        LoginChecker.reset();
        AppSettings.clearUserCache();
        AppSettings.setRoomId("");
        GlobalState.currentUser = null;
        GlobalState.chatManager = null;
        GlobalState.roomChats.clear();
        GlobalState.notifyEnabled = true;
        XmppClient.instance = null;
        XmppChatService.isConnecting = false;
        XmppChatService.isReconnecting = false;
        XmppChatService.needConnect = false;
        ContactManager.instance = null;
        UnreadManager.instance = null;
        CYSecurity_AndroidActivity.updateChecked = false;
        NetworkLinkReceiver.lastChangeTime = 0;
        setStatic(LocalBroadcastManager.class, "mInstance", null);
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(ClickUtil.class, "lastClick", Long.MIN_VALUE / 2);
        setStatic(ClickUtil.class, "lastDoubleClick", Long.MIN_VALUE / 2);
        super.onCreate();
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
