/*
 * Robolectric tests of the personal center, opened by tapping the hall header's llanchorHead view.
 * Each test opens the hall signed in to the show room, seeds backend rows keyed by the user's
 * cyjId or by the current cnMaster, opens PersonalCenterActivity and checks its text. It then taps
 * a row to start a sub-screen, which AppTestSupport.next returns. Between taps the main looper is
 * idled for two seconds, because the center drops a tap that comes within its double-tap interval
 * of the previous one.
 */
package com.ixraro.zzb.livehall;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.home.FragmentCxgHome;
import com.ixraro.zzb.livehall.personalcenter.CYSecurity_QuizReport;
import com.ixraro.zzb.livehall.personalcenter.CxgGuardActivity;
import com.ixraro.zzb.livehall.personalcenter.CxgLevelReminder;
import com.ixraro.zzb.livehall.personalcenter.CxgMyManagement;
import com.ixraro.zzb.livehall.personalcenter.DataModificationActivity;
import com.ixraro.zzb.livehall.personalcenter.PersonalCenterActivity;

import android.view.View;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The hall's personal center (the avatar in the hall's header) with its guards, managed rooms and quiz records. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {

    @Test
    public void thePersonalCenterShowsLevelGuardsAndManagedRooms() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        FragmentCxgHome hall = HallTestSupport.openHall("13954000061");
        BackendServer.User me = backend.user("13954000061");
        // Profile row keyed by cyjId; roleLevel 88 and tlVipLevel 6 are what the level and VIP
        // texts show.
        backend.addItem("userDetails", Map.of("cyjId", me.cyjId, "roleName", "逍遥子", "roleLevel", 88,
                "menpaiId", 0, "equipmentScore", 12000, "tlVipLevel", 6, "wealthLevel", 3));
        // Guards are looked up by the cnMaster that the show-room login left in AppSettings, not
        // by cyjId.
        backend.addItem("guards", Map.of("cnMaster", unnamed.AppSettings.getCnMaster(), "nickName", "守护的主播", "masterId", 601, "endTime", "2027-01-01"));
        backend.addItem("managedRooms", Map.of("cyjId", me.cyjId, "nickName", "管理的主播", "masterId", 602, "roomId", 77));

        hall.getView().findViewById(R.id.llanchorHead).performClick();
        PersonalCenterActivity center = AppTestSupport.next(PersonalCenterActivity.class);
        // The level text begins with "Lv." followed by roleLevel, here Lv.88.
        AppTestSupport.waitUntil("the level", () -> center.levelText.getText().toString().startsWith("Lv.88"));
        assertEquals("6", center.vipLevelText.getText().toString());

        // The center drops a tap within its double-tap interval of the last one: the user taps later.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        center.findViewById(R.id.idGuard).performClick();
        CxgGuardActivity guards = AppTestSupport.next(CxgGuardActivity.class);
        // Exactly one guard row belongs to this cnMaster.
        AppTestSupport.waitUntil("the guards", () -> guards.adapter != null && guards.adapter.getItemCount() == 1);
        assertEquals("守护的主播", guards.adapter.guards.get(0).getNickName());

        // A second tap within the double-tap guard's interval is dropped: the user taps later.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        center.findViewById(R.id.id_administration).performClick();
        CxgMyManagement managed = AppTestSupport.next(CxgMyManagement.class);
        // The managed room keyed by this cyjId is the only one listed.
        AppTestSupport.waitUntil("the managed rooms", () -> managed.rooms.size() == 1);
        assertEquals("管理的主播", managed.rooms.get(0).nickName);
    }

    @Test
    public void aNaturalPersonsCenterShowsItsBalanceRowsAndOpensTheProfileEditor() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        FragmentCxgHome hall = HallTestSupport.openHall("13954000062");
        BackendServer.User me = backend.user("13954000062");
        backend.addItem("userDetails", Map.of("cyjId", me.cyjId, "roleName", "自由行者", "roleLevel", 1,
                "menpaiId", 0, "equipmentScore", 0, "tlVipLevel", 0, "wealthLevel", 2));
        // the hall's login dialog with the user's natural-person identity chosen instead of a game role
        com.ixraro.zzb.cxgbean.CxgUserAdapterBean natural = new com.ixraro.zzb.cxgbean.CxgUserAdapterBean();
        natural.setAccount("自由行者");
        natural.setCnMaster("cn13954000062");
        natural.setNaturalPerson(true);
        // Switches the logged-in identity to the natural person before the center opens, so the
        // center builds its natural-person rows.
        unnamed.LoginChecker.onLoginSuccess(natural);

        hall.getView().findViewById(R.id.llanchorHead).performClick();
        PersonalCenterActivity center = AppTestSupport.next(PersonalCenterActivity.class);
        // Both rows read their label from the tv_leftText view inside the row layout.
        assertEquals("财富等级", ((android.widget.TextView) center.findViewById(R.id.id_caifu).findViewById(R.id.tv_leftText)).getText().toString());
        assertEquals("积分余额", ((android.widget.TextView) center.findViewById(R.id.id_integral).findViewById(R.id.tv_leftText)).getText().toString());

        // The head is tapped only after the profile has loaded and two seconds have passed, so the
        // double-tap guard does not drop the tap.
        AppTestSupport.waitUntil("the profile", () -> center.userDetail != null);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        center.findViewById(R.id.rluserHead).performClick();
        DataModificationActivity edit = AppTestSupport.next(DataModificationActivity.class);
        // The editor receives the natural person's account name as its cxgName extra.
        assertEquals("自由行者", edit.getIntent().getStringExtra("cxgName"));
    }

    @Test
    public void theWealthRowOpensTheWealthLevelWithItsProgress() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        FragmentCxgHome hall = HallTestSupport.openHall("13954000063");
        BackendServer.User me = backend.user("13954000063");
        backend.addItem("userDetails", Map.of("cyjId", me.cyjId, "roleName", "富翁", "roleLevel", 60,
                "menpaiId", 0, "equipmentScore", 100, "tlVipLevel", 1, "wealthLevel", 4, "nextLevelPer", 30));
        hall.getView().findViewById(R.id.llanchorHead).performClick();
        PersonalCenterActivity center = AppTestSupport.next(PersonalCenterActivity.class);
        AppTestSupport.waitUntil("the profile", () -> center.userDetail != null);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);

        center.findViewById(R.id.id_caifu).performClick();
        CxgLevelReminder wealth = AppTestSupport.next(CxgLevelReminder.class);
        // LV4 comes from the seeded wealthLevel 4.
        assertEquals("LV4", ((android.widget.TextView) wealth.findViewById(R.id.tv_level)).getText().toString());
        // The bar is expected at 70 for the seeded nextLevelPer of 30.
        assertEquals(70, ((android.widget.ProgressBar) wealth.findViewById(R.id.pb_level)).getProgress());
    }

    @Test
    public void myQuizzesListTheUsersRecords() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        FragmentCxgHome hall = HallTestSupport.openHall("13954000071");
        BackendServer.User me = backend.user("13954000071");
        backend.addItem("quizReports", Map.of("cyjId", me.cyjId, "topic", "今晚谁能夺冠", "options", "少林|丐帮",
                "choice", 2, "states", 1, "code", 50, "masterNickName", "主播甲", "createDatetime", "2025-06-01 20:00"));
        // A record for another cyjId (me.cyjId + 1), which the list must leave out.
        backend.addItem("quizReports", Map.of("cyjId", me.cyjId + 1, "topic", "别人的竞猜", "options", "是|否",
                "choice", 1, "states", 2, "code", 10, "masterNickName", "主播乙", "createDatetime", "2025-06-01 21:00"));

        hall.getView().findViewById(R.id.llanchorHead).performClick();
        PersonalCenterActivity center = AppTestSupport.next(PersonalCenterActivity.class);
        // The center drops a tap within its double-tap interval of the last one: the user taps later.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        center.findViewById(R.id.quizActivity).performClick();
        CYSecurity_QuizReport quizzes = AppTestSupport.next(CYSecurity_QuizReport.class);
        AppTestSupport.waitUntil("the records", () -> quizzes.reports.size() > 0);

        // Only the user's own record is listed.
        assertEquals(1, quizzes.reports.size());
        ListView list = quizzes.listView;
        // Builds the first data row directly from the adapter; its position is shifted past the
        // list's header views.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertTrue(HallTestSupport.shows(row, "今晚谁能夺冠"));
        // The two options from "少林|丐帮" joined into one text, with choice 2 marked by 【】.
        assertTrue(HallTestSupport.shows(row, "少林  【丐帮】"));
        // The won amount shown is the seeded code 50.
        assertTrue(HallTestSupport.shows(row, "猜中 +50"));
        // The failure layout stays hidden when records load.
        assertEquals(View.GONE, quizzes.failLayout.getVisibility());
    }
}
