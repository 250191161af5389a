package com.ixraro.zzb.user;

import android.widget.AdapterView;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.CYSecurity_MySet;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import unnamed.ConfigStore;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Signing out from the settings' button ends the session on the server, though the screen closes at once, and closes the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    @Test
    public void theSettingsSignOutButtonSendsTheLogoutRequest() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        MainTabActivity tabs = UserTestSupport.newUser("要退出的人").get();
        String cyjId = String.valueOf(backend.currentUser().cyjId);
        CYSecurity_MySet settings = signOut(tabs);
        assertTrue(settings.isFinishing());

        waitUntil("the logout request", () -> backend.requests().contains("user/logout"));
        assertEquals(cyjId, backend.lastParams("user/logout").get("cyjId"));
        signOutEnded();
    }

    @Test
    public void signingOutClosesTheMainScreen() throws Exception {
        MainTabActivity tabs = UserTestSupport.newUser("退出后不留主页").get();
        signOut(tabs);
        // the back key on the sign-in screen finds no main screen behind it
        assertTrue(tabs.isFinishing());
        signOutEnded();
    }

    /** 我的 -> 设置 -> 退出登录 -> 确定, up to the sign-in screen it opens; the settings screen. */
    private static CYSecurity_MySet signOut(MainTabActivity tabs) {
        tabs.getWindow().getDecorView().findViewWithTag(MainTabActivity.TAG_MY).performClick();
        waitUntil("the my tab", () -> tabs.findViewById(R.id.lv_myinfo) != null);
        ((AdapterView<?>) tabs.findViewById(R.id.lv_myinfo)).performItemClick(null, 3, 3);
        CYSecurity_MySet settings = AppTestSupport.next(CYSecurity_MySet.class);

        settings.findViewById(R.id.bt_exitLogon).performClick();
        settings.tipDialog.getContentView().findViewById(R.id.bt_Ok).performClick(); // the confirm popup
        AppTestSupport.nextIntent(LoginActivity.class);
        return settings;
    }

    /** The app's own sign-out clears the rest of its data on a pool thread: it ends before the next test. */
    private static void signOutEnded() {
        java.util.concurrent.ThreadPoolExecutor pool = unnamed.ThreadPools.getLargePool().executor;
        waitUntil("the app's own sign-out", () -> !ConfigStore.isLoginValid() && pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
    }
}
