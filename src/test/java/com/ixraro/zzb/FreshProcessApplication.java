package com.ixraro.zzb;

import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.asmack.service.XmppChatService;
import com.ixraro.broadcast.NetworkLinkReceiver;
import com.ixraro.zzb.application.CYSecurity_Application;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppSettings;
import unnamed.ClickUtil;
import unnamed.ContactManager;
import unnamed.GlobalState;
import unnamed.LoginChecker;
import unnamed.PrefsHelper;
import unnamed.PrefsUtil;
import unnamed.UnreadManager;
import unnamed.XmppClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's own Application, started as in a new process: Robolectric keeps the app's static fields
 * from one test to the next, so they are set back to what a new process has before the app starts.
 */
public class FreshProcessApplication extends CYSecurity_Application {

    @Override
    public void onCreate() {
        // Threads of the last test may still look settings up: the new app comes first and the caches
        // are new, so no lookup caches the last test's files for this one.
        PrefsUtil.setApplication(this);
        PrefsUtil.prefNames = new ArrayList<>();
        PrefsUtil.prefCache = new HashMap<>();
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

    /**
     * The test ends: answers still on their way to this app's screens are handled now, while the app
     * exists, and not in the next test's set-up, before its app is made.
     */
    @Override
    public void onTerminate() {
        for (int i = 0; i < 3; i++) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        super.onTerminate();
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
