package com.ixraro.zzb.livehall;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.cxgbean.CxgUserAdapterBean;
import com.ixraro.zzb.livehall.home.CxgHomeSubpage;
import com.ixraro.zzb.livehall.home.FragmentCxgHome;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import unnamed.AppSettings;
import unnamed.LoginChecker;

import static org.robolectric.Shadows.shadowOf;

/** Opens the live hall the way the app does: signed in, on the main tabs' "tag_live" page. */
public final class HallTestSupport {

    private HallTestSupport() {
    }

    /**
     * Signs in, opens the hall tab with a recommend tab ("302") seeded, and has the show-room
     * login of the hall's login dialog (CXGLoginDialog) done: its end is LoginChecker.onLoginSuccess
     * with the chosen role. The device counts as bound (AppSettings bind info; nothing in the code
     * writes it).
     */
    static FragmentCxgHome openHall(String phone) throws Exception {
        if (AppTestSupport.backend().items("hallTabs").stream().noneMatch(t -> "302".equals(t.get("id")))) {
            AppTestSupport.backend().addItem("hallTabs", Map.of("id", "302", "name", "推荐", "isChoose", true, "showBanner", false));
        }
        MainTabActivity main = AppTestSupport.signIn(phone, "secret12");
        main.switchToTag(MainTabActivity.TAG_LIVE);
        main.getSupportFragmentManager().executePendingTransactions();
        FragmentCxgHome hall = (FragmentCxgHome) main.getSupportFragmentManager().findFragmentByTag(MainTabActivity.TAG_LIVE);
        AppSettings.setBindInfo("2", 1);
        CxgUserAdapterBean role = new CxgUserAdapterBean();
        role.setAccount("角色一");
        role.setCnMaster("cn" + phone);
        role.setRoleid(700);
        LoginChecker.onLoginSuccess(role);
        AppTestSupport.waitUntil("the hall's tabs", () -> page(hall) != null);
        return hall;
    }

    /**
     * Taps the hall's follow button as a user would: once the hall's timer has slid the follow panel
     * out, the first tap slides it back and the next one (after the button's repeat interval) opens the list.
     */
    public static void tapFollow(FragmentCxgHome hall) {
        View follow = hall.getView().findViewById(com.ixraro.zzb.R.id.rlFollow);
        if (!hall.panelCollapsed) {
            follow.performClick();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        }
        follow.performClick();
    }

    static CxgHomeSubpage page(FragmentCxgHome hall) {
        for (Fragment f : hall.getChildFragmentManager().getFragments()) {
            if (f instanceof CxgHomeSubpage) return (CxgHomeSubpage) f;
        }
        return null;
    }

    /** True when some TextView under root shows text. */
    static boolean shows(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }
}
