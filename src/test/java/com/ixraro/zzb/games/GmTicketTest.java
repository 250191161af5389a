/*
 * Runs the customer-service (GM) screens under Robolectric against the in-process test backend,
 * which is static on AppTestSupport and shared by every step. Each test signs in with a nickname,
 * waits for the home page's requests to finish, seeds backend lists with addItem, and opens
 * screens through ActivityLauncher or a click. It then picks up the started activity with
 * AppTestSupport.next or builds it by hand from the intent that nextIntent captured. Polls with
 * waitUntil stand in for asynchronous replies. Outcomes are checked on screen and on the backend
 * side through lastParams and the ordered requests() log.
 */
package com.ixraro.zzb.games;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraro.gm.activity.CYGm_BillList;
import com.ixraro.gm.activity.CYGm_GmCreate;
import com.ixraro.gm.activity.CYGm_GmDetail;
import com.ixraro.gm.activity.CYGm_GmList;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.Fragment_My;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.account.AccountTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import unnamed.ActivityLauncher;
import unnamed.ConfigStore;
import unnamed.RequestGroup;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customer-service (GM) tickets: create one with game, area and server from the server's lists, list it, open it. */
@RunWith(RobolectricTestRunner.class)
public class GmTicketTest {

    /**
     * The row view comes straight from the adapter, so no ListView layout is needed. The position
     * is passed as both position and id, so the list's item click listener fires as it would on a
     * tap.
     */
    private static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Signs in and waits until the home page has taken the server's time: the GM requests go with a session its
     * dynamic password opens, which follows the server's minute. The user has a nickname: for one without, the
     * home's first showing opens 完善账号信息 instead and takes no time.
     */
    private static MainTabActivity signIn() throws Exception {
        MainTabActivity main = GamesTestSupport.signIn("工单人");
        // An empty RequestGroup for the home fragment means none of its requests are still
        // pending, so the calibration reply has been applied before any GM screen opens.
        waitUntil("the home's time calibration", () -> new RequestGroup(AppTestSupport.home(main)).size() == 0);
        return main;
    }

    @Test
    public void aTicketIsCreatedWithGameAreaAndServerThenListedAndShown() throws Exception {
        MainTabActivity main = signIn();
        BackendServer backend = AppTestSupport.backend;
        // The area of game 8 must be filtered out by game id, so the area list later holds exactly
        // one row; area 71 gets exactly one server.
        backend.addItem("gmGames", Map.of("gameID", "7", "gameName", "天龙八部"));
        backend.addItem("gmAreas", Map.of("gameId", "7", "gameAreaID", "71", "gameAreaName", "电信一区"));
        backend.addItem("gmAreas", Map.of("gameId", "8", "gameAreaID", "81", "gameAreaName", "别的游戏的区"));
        backend.addItem("gmServers", Map.of("gameId", "7", "areaId", "71", "gameServerID", "711", "gameServerName", "风云"));

        ActivityLauncher.openGmList(main);
        CYGm_GmList list = AppTestSupport.next(CYGm_GmList.class);
        // The empty-list text in tv_fail marks the end of the list's first load, so the create
        // button is pressed on a settled screen.
        waitUntil("the empty list", () -> "畅快游戏，无忧生活".equals(((TextView) list.findViewById(R.id.tv_fail)).getText().toString()));

        list.findViewById(R.id.bt_helpbtn_new).performClick();
        // The click only records the intent. The create activity is built from that same intent so
        // it carries the list's extras, and the intent is reused later to deliver the result.
        Intent createIntent = AppTestSupport.nextIntent(CYGm_GmCreate.class);
        CYGm_GmCreate create = Robolectric.buildActivity(CYGm_GmCreate.class, createIntent).setup().get();
        // One seeded game gives exactly one name, so a length of 1 means the backend's game list
        // has arrived.
        waitUntil("the game list", () -> create.gameNames != null && create.gameNames.length == 1);

        create.findViewById(R.id.tv_gm_type).performClick();
        // Type position 0 is the one whose name forms the detail title checked later, together
        // with the game name.
        click(create.gmTypePopup.getListView(), 0);
        create.findViewById(R.id.tv_find_game).performClick();
        click(create.findGamePopup.getListView(), 0);
        create.findViewById(R.id.tv_find_zone).performClick();
        waitUntil("the areas of the game", () -> create.areaListView.getAdapter().getCount() == 1);
        click(create.areaListView, 0);
        waitUntil("the servers of the area", () -> create.zoneListView.getAdapter().getCount() == 1);
        click(create.zoneListView, 0);
        // The zone field joins the chosen area name and server name with " / ".
        assertEquals("电信一区 / 风云", ((TextView) create.findViewById(R.id.tv_find_zone)).getText().toString());
        ((EditText) create.findViewById(R.id.et_find_role)).setText("乔峰");
        ((EditText) create.findViewById(R.id.et_find_thing)).setText("打狗棒");
        // The submit button shows a dialog. The dialog's close button is handed to the activity's
        // onClick, and the activity finishing is taken as the ticket having been sent.
        create.findViewById(R.id.bt_gm_find).performClick();
        create.onClick(create.submitDialog.closeButton);
        waitUntil("the ticket to be sent", create::isFinishing);

        // The request carries the names chosen in the popups, not the ids 7, 71 and 711.
        Map<String, String> sent = backend.lastParams("gm/restoreItem");
        assertEquals("天龙八部", sent.get("gameName"));
        assertEquals("电信一区", sent.get("areaName"));
        assertEquals("风云", sent.get("zoneName"));
        assertEquals("打狗棒", sent.get("item"));

        // back on the list, which reloads with the new ticket
        shadowOf(list).receiveResult(createIntent, 1, shadowOf(create).getResultIntent());
        ListView tickets = list.findViewById(R.id.lv_gmList);
        // Both conditions are awaited: rows in the adapter and the empty notice hidden.
        waitUntil("the new ticket in the list", () -> tickets.getAdapter().getCount() > 0
                && ((TextView) list.findViewById(R.id.tv_fail)).getVisibility() != android.view.View.VISIBLE);
        // The date uses the device's default time zone, the same clock the submission time is
        // shown in.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // A ListView with header views wraps its adapter, so the first ticket row sits at the
        // header count, not at 0.
        android.view.View row = tickets.getAdapter().getView(tickets.getHeaderViewsCount(), null, tickets);
        assertTrue(((TextView) row.findViewById(R.id.tv_gmIdTime)).getText().toString().endsWith("提交时间：" + today));
        click(tickets, tickets.getHeaderViewsCount());
        CYGm_GmDetail detail = AppTestSupport.next(CYGm_GmDetail.class);
        assertEquals("被盗找回（天龙八部）", ((TextView) detail.findViewById(R.id.tv_gmDetailTitle)).getText().toString());
        ListView progress = detail.findViewById(R.id.lv_gmDetail);
        // Two progress steps are expected for a fresh ticket. The first carries a time of the form
        // today plus HH:mm.
        waitUntil("the ticket's progress", () -> progress.getAdapter() != null && progress.getAdapter().getCount() == 2);
        android.view.View step = progress.getAdapter().getView(0, null, progress);
        assertTrue(((TextView) step.findViewById(R.id.tv_gmDetailTime)).getText().toString().matches(today + " \\d\\d:\\d\\d"));
        assertTrue(detail.findViewById(R.id.tv_gmDetailId) != null);
    }

    @Test
    public void theBillListShowsTheRecordsOfTheChosenMonth() throws Exception {
        MainTabActivity main = signIn();
        ActivityLauncher.openGmList(main);
        CYGm_GmList list = AppTestSupport.next(CYGm_GmList.class);
        waitUntil("the list", () -> list.findViewById(R.id.bt_helpbtn_new).getVisibility() == android.view.View.VISIBLE);
        list.findViewById(R.id.bt_helpbtn_new).performClick();
        Intent createIntent = AppTestSupport.nextIntent(CYGm_GmCreate.class);
        // String.valueOf turns a missing extra into "null", so the seeded records still share the
        // bind id the screen will query with.
        String bindId = String.valueOf(createIntent.getStringExtra("nowBindId"));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // One record is dated now and one three months back. Three months back can never fall in
        // the current month, so only one row may appear.
        Calendar old = Calendar.getInstance();
        old.add(Calendar.MONTH, -3);
        AppTestSupport.backend.addItem("gmPayRecords", Map.of("bindId", bindId, "chargeDate", day.format(Calendar.getInstance().getTime()),
                "gameName", "天龙八部", "orderNo", "A100", "point", "300"));
        AppTestSupport.backend.addItem("gmPayRecords", Map.of("bindId", bindId, "chargeDate", day.format(old.getTime()),
                "gameName", "天龙八部", "orderNo", "B200", "point", "50"));

        CYGm_GmCreate create = Robolectric.buildActivity(CYGm_GmCreate.class, createIntent).setup().get();
        create.findViewById(R.id.tv_gm_type).performClick();
        // Type position 3 is the one whose form shows the recharge-time picker and the cost search
        // button used next.
        click(create.gmTypePopup.getListView(), 3);
        create.findViewById(R.id.bt_gm_cost_search).performClick();
        // Searching before a time is picked only shows this toast and opens no bill list.
        assertEquals("请选择充值时间", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        create.findViewById(R.id.tv_cost_time).performClick();
        // Time position 0 is the current month, as the startTime check at the end shows: it must
        // begin with the first day of this month.
        click(create.costTimePopup.getListView(), 0);
        create.findViewById(R.id.bt_gm_cost_search).performClick();

        CYGm_BillList bills = AppTestSupport.next(CYGm_BillList.class);
        ListView records = bills.findViewById(R.id.lv_billret);
        waitUntil("the month's records", () -> records.getAdapter() != null);
        assertEquals(1, records.getAdapter().getCount());
        assertTrue(AppTestSupport.backend.lastParams("gm/payRecord").get("startTime").startsWith(
                new SimpleDateFormat("yyyy-MM-01").format(Calendar.getInstance().getTime())));
    }

    /** The my tab of a signed-in user with a game account. */
    private static Fragment_My myTab() throws Exception {
        MainTabActivity main = signIn();
        // The backend's current user is the one just signed in; a game account is bound to it so
        // the my tab offers the ticket entry.
        BackendServer.User user = AppTestSupport.backend.currentUser();
        AccountTestSupport.bound(main, user.account, "gm_player", "gmpass1");

        main.getWindow().getDecorView().findViewWithTag(MainTabActivity.TAG_MY).performClick();
        Fragment_My[] my = new Fragment_My[1];
        // The fragment is looked up again on each poll, because it exists only after the tab click
        // has been handled. The nickname showing marks the user's data as loaded.
        waitUntil("the user's name", () -> (my[0] = (Fragment_My) main.getSupportFragmentManager().findFragmentByTag(MainTabActivity.TAG_MY)) != null
                && my[0].nickNameText != null && "工单人".equals(my[0].nickNameText.getText().toString()));
        return my[0];
    }

    @Test
    public void theMyTabsTicketEntryRefusesAStaleDynamicPasswordAndOpensTheListWithTheCurrentOne() throws Exception {
        Fragment_My my = myTab();
        // the device's clock two minutes behind: the entry's dynamic password is not this minute's
        long offset = ConfigStore.getServerTimeOffset();
        ConfigStore.setServerTimeOffset(offset - 120000L);
        click(my.listView, 1);
        waitUntil("the refusal", () -> "验证失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // The last logged request is rose/checkSnPw, so the refusal came from the server's check,
        // not from a local one.
        assertEquals("rose/checkSnPw", AppTestSupport.backend.requests().get(AppTestSupport.backend.requests().size() - 1));

        ConfigStore.setServerTimeOffset(offset);
        click(my.listView, 1);
        // nextIntent waits for the GM list to be started, which shows that the password of the
        // correct minute passes.
        AppTestSupport.nextIntent(CYGm_GmList.class);
    }

    @Test
    public void anExpiredGmSessionIsRenewedOnceAndTheTicketListAnswered() throws Exception {
        Fragment_My my = myTab();
        click(my.listView, 1);
        Intent intent = AppTestSupport.nextIntent(CYGm_GmList.class);
        BackendServer backend = AppTestSupport.backend;
        // Sessions issued so far become invalid, and the request count is noted so only the new
        // list's requests are compared.
        backend.expireGmSessions();
        int from = backend.requests().size();

        CYGm_GmList list = Robolectric.buildActivity(CYGm_GmList.class, intent).setup().get();
        waitUntil("the empty list", () -> "畅快游戏，无忧生活".equals(((TextView) list.findViewById(R.id.tv_fail)).getText().toString()));
        // The order shows one failed ticket request, one renewal through rose/checkSnPw and one
        // retry, with no further attempts.
        assertEquals(List.of("gm/tickets", "rose/checkSnPw", "gm/tickets"), backend.requests().subList(from, backend.requests().size()));
    }
}
