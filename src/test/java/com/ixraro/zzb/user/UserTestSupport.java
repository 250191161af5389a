/*
 * Shared setup for the user-screen tests. `device()` grants the phone-state permission and routes
 * binds of the push service to a real service's binder. `signIn` drives the sign-in screen and
 * builds the main tab host from the intent it fires. `newUser` makes a fresh account with a
 * nickname and signs it in. `signIn` calls `device()` itself, so callers need not.
 */
package com.ixraro.zzb.user;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import android.widget.EditText;

import com.ixraro.mqtt.MqttPushService;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.zzb.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** What the device gives the user screens: the phone-state permission and the push service's binder. */
final class UserTestSupport {

    private UserTestSupport() {
    }

    /** Signs a user who has a nickname in through the sign-in screen; returns the main tab host's controller. */
    static ActivityController<MainTabActivity> signIn(BackendServer.User user, String password) {
        device();
        AppTestSupport.backend.addGame(1, "game one");
        // A positive `gameId` makes `game/getOpt` answer with game 1, which is added just above.
        user.gameId = 1;
        LoginActivity login = AppTestSupport.loginScreen();
        ((EditText) login.findViewById(R.id.et_phone)).setText(user.account);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.bt_operation).performClick();
        ActivityController<MainTabActivity> host = Robolectric.buildActivity(MainTabActivity.class,
                AppTestSupport.nextIntent(MainTabActivity.class)).setup();
        // Sign-in ends only once the app's chat profile carries the server's nickname, so tests
        // start with the profile loaded.
        AppTestSupport.waitUntil("the user's chat profile", () -> {
            XmppUserBean xmpp = CYSecurity_Application.getAppInstance().getXmppUser();
            return xmpp != null && user.nickName.equals(xmpp.getNickName());
        });
        return host;
    }

    /** A new user with a nickname, signed in; the test's main tab host. */
    static ActivityController<MainTabActivity> newUser(String nickName) throws Exception {
        BackendServer backend = AppTestSupport.backend();
        // Each call gets a distinct 11-digit phone: the first is "1390000" + 5001 = 13900005001.
        // `COUNT` is static, so numbers never repeat within one JVM.
        BackendServer.User user = backend.addUser("1390000" + (5000 + COUNT.incrementAndGet()), "secret12");
        user.nickName = nickName;
        return signIn(user, "secret12");
    }

    private static final java.util.concurrent.atomic.AtomicInteger COUNT = new java.util.concurrent.atomic.AtomicInteger();

    static void device() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MqttPushService service = Robolectric.buildService(MqttPushService.class).get();
        // Any later `bindService` for this component receives this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttPushService.class),
                service.onBind(new Intent(app, MqttPushService.class)));
    }
}
