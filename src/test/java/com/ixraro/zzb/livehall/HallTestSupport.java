package com.ixraro.zzb.livehall;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixraro.asmack.bean.XmppRoleBean;
import com.ixraro.view.dialog.CXGLoginDialog;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.account.AccountTestSupport;
import com.ixraro.zzb.livehall.adapater.ChoiceNaturalUserAdapter;
import com.ixraro.zzb.livehall.home.CxgHomeSubpage;
import com.ixraro.zzb.livehall.home.FragmentCxgHome;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import backend.BackendServer;
import unnamed.LoginChecker;
import unnamed.MyRoleDao;

import static org.robolectric.Shadows.shadowOf;

/** Opens the live hall the way the app does: signed in, on the main tabs' "tag_live" page. */
public final class HallTestSupport {

    private HallTestSupport() {
    }

    /** Signs in, opens the hall tab with a recommend tab ("302") seeded, and signs in to the show room there. */
    static FragmentCxgHome openHall(String phone) throws Exception {
        if (AppTestSupport.backend().items("hallTabs").stream().noneMatch(t -> "302".equals(t.get("id")))) {
            AppTestSupport.backend().addItem("hallTabs", Map.of("id", "302", "name", "推荐", "isChoose", true, "showBanner", false));
        }
        FragmentCxgHome hall = showRoomLogin(AppTestSupport.signIn(phone, "secret12"), phone);
        AppTestSupport.waitUntil("the hall's tabs", () -> page(hall) != null);
        return hall;
    }

    /**
     * Opens the hall tab of the signed-in user and signs in to the show room as the hall asks: its login
     * dialog (CXGLoginDialog) lists the user's pass (a game account bound to the phone), a tap shows the
     * pass's users (its natural person and its game role "角色一") and a tap on the role signs in.
     */
    public static FragmentCxgHome showRoomLogin(MainTabActivity main, String phone) {
        BackendServer.GameAccount pass = AccountTestSupport.bound(main, phone, "xc" + phone, "gpass1");
        // the pass's role as the chat server's role list leaves it in the role table (XmppClient.fetchRoleList)
        XmppRoleBean role = new XmppRoleBean("tl_700" + phone.substring(7));
        role.setName("角色一");
        role.setCnMaster(pass.cnMaster);
        new MyRoleDao(main).saveRole(role, String.valueOf(AppTestSupport.backend.user(phone).cyjId));
        main.switchToTag(MainTabActivity.TAG_LIVE);
        main.getSupportFragmentManager().executePendingTransactions();
        FragmentCxgHome hall = (FragmentCxgHome) main.getSupportFragmentManager().findFragmentByTag(MainTabActivity.TAG_LIVE);
        CXGLoginDialog login = (CXGLoginDialog) hall.getChildFragmentManager().findFragmentByTag("CXGLoginDialog");
        AppTestSupport.waitUntil("the passes", () -> login.adapter.getItemCount() == 1);
        tapRow(login, 0);
        AppTestSupport.waitUntil("the pass's users", () -> login.adapter.getItemCount() == 2);
        tapRow(login, 1);
        AppTestSupport.waitUntil("the show-room login", LoginChecker::isLoggedIn);
        return hall;
    }

    /** Taps row i of the login dialog's list, made and bound by the dialog's own adapter. */
    static void tapRow(CXGLoginDialog login, int i) {
        ChoiceNaturalUserAdapter.ItemViewHolder row = login.adapter.createViewHolder(login.recyclerView, 0);
        login.adapter.bindViewHolder(row, i);
        row.itemRoot.performClick();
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
