/*
 * Robolectric tests that drive the live hall on the main activity's TAG_LIVE tab against the
 * shared test backend. Each test seeds backend collections, signs in through AppTestSupport,
 * switches tab and runs the pending fragment transactions. It then polls with waitUntil, because
 * the hall's subpage, presenter, adapter and login dialog all fill in asynchronously. Assertions
 * read the presenter's adapter, the backend's last request parameters or the next started intent.
 * Backend items pile up across tests, so tab "302" is seeded only when it is absent, and room
 * checks compare against everything the backend holds for that tab rather than a fixed count.
 */
package com.ixraro.zzb.livehall;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.ixraro.view.dialog.CXGLoginDialog;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.livehall.home.CxgHomeSubpage;
import com.ixraro.zzb.livehall.home.FragmentCxgHome;
import com.ixraro.zzb.livehall.home.HomeRoomAdapter;
import com.ixraro.zzb.selfview.baseRecycler.WrapRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import backend.BackendServer;
import unnamed.LoginChecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The live hall, the main tabs' "tag_live" page. */
@RunWith(RobolectricTestRunner.class)
public class HallHomeTest {

    @Test
    public void theHallListsTheRoomsAndBannersOfItsTab() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        // The tab is added only when no tab with id 302 exists yet, because
        // HallTestSupport.openHall seeds the same id. Whichever call seeds it first fixes its
        // showBanner flag.
        if (backend.items("hallTabs").stream().noneMatch(t -> "302".equals(t.get("id")))) {
            backend.addItem("hallTabs", Map.of("id", "302", "name", "推荐", "isChoose", true, "showBanner", true));
        }
        backend.addItem("rooms", Map.of("tabId", "302", "f", 501, "h", 9501, "i", "主播甲", "l", "唱歌", "d", 1));
        backend.addItem("rooms", Map.of("tabId", "302", "f", 502, "h", 9502, "i", "主播乙", "l", "聊天", "d", 0));
        // A room of tab 303: the filtered expectation below leaves it out, so the adapter must not
        // show it either.
        backend.addItem("rooms", Map.of("tabId", "303", "f", 503, "h", 9503, "i", "主播丙", "l", "其他", "d", 1));
        // The banner's title is what the last assertion reads back through presenter.getBanner(0).
        backend.addItem("banners", Map.of("tabId", "302", "pic", "", "url", "http://127.0.0.1/act", "urlType", 0, "title", "活动"));
        MainTabActivity main = AppTestSupport.signIn("13952000001", "secret12");

        // All seeding happens before the tab is shown, so the hall's first load already finds
        // these rooms and the banner.
        main.switchToTag(MainTabActivity.TAG_LIVE);

        // Runs the tab switch's fragment transaction now; without it findFragmentByTag could still
        // return null.
        main.getSupportFragmentManager().executePendingTransactions();
        FragmentCxgHome hall = (FragmentCxgHome) main.getSupportFragmentManager().findFragmentByTag(MainTabActivity.TAG_LIVE);
        // A one-element holder, so the polling lambda can store the subpage it finds.
        CxgHomeSubpage[] page = new CxgHomeSubpage[1];
        // Each poll rescans the child fragments, since the subpage is added after the hall
        // attaches. It waits until the subpage's presenter, the presenter's adapter and the banner
        // view all exist.
        AppTestSupport.waitUntil("the hall's rooms", () -> {
            for (Fragment f : hall.getChildFragmentManager().getFragments()) {
                if (f instanceof CxgHomeSubpage) page[0] = (CxgHomeSubpage) f;
            }
            return page[0] != null && page[0].presenter != null && ((unnamed.CxgHomePresenterImpl) page[0].presenter).adapter != null
                    && page[0].banner != null;
        });
        // The expected list is every backend room of tab 302 mapped to its h value as text, in
        // backend order. The adapter must therefore hold exactly those rooms, in that order.
        unnamed.CxgHomePresenterImpl presenter = (unnamed.CxgHomePresenterImpl) page[0].presenter;
        // the tab's rooms as the stand-in holds them (other tests' rooms of this tab too), not tab 303's
        assertEquals(backend.items("rooms").stream().filter(r -> "302".equals(r.get("tabId"))).map(r -> String.valueOf(r.get("h"))).collect(java.util.stream.Collectors.toList()),
                presenter.adapter.getDataList().stream().map(r -> String.valueOf(r.getH())).collect(java.util.stream.Collectors.toList()));
        assertEquals("活动", presenter.getBanner(0).getTitle());
    }

    @Test
    public void theHallsShowRoomLoginSignsInWithTheChosenPassAndTheHallShowsItsUser() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        // AccountTestSupport.bound takes the application context to bind the game account.
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        String phone = "13952000002";
        MainTabActivity main = AppTestSupport.signIn(phone, "secret12");
        BackendServer.User user = backend.user(phone);
        // Binds game account xc2 to the phone; its cnMaster is the key that joins it to the
        // natural-person row seeded next.
        BackendServer.GameAccount pass = com.ixraro.zzb.account.AccountTestSupport.bound(app, phone, "xc2", "gpass21");
        // The row is keyed by the pass's cnMaster, so expanding this pass in the login dialog
        // yields its natural person 秀场人甲.
        backend.addItem("naturalPersons", Map.of("cnMaster", pass.cnMaster, "name", "秀场人甲", "naturalPerson", true));

        // not signed in to the show room, the hall opens its login dialog with the user's passes
        main.switchToTag(MainTabActivity.TAG_LIVE);
        main.getSupportFragmentManager().executePendingTransactions();
        FragmentCxgHome hall = (FragmentCxgHome) main.getSupportFragmentManager().findFragmentByTag(MainTabActivity.TAG_LIVE);
        CXGLoginDialog login = (CXGLoginDialog) hall.getChildFragmentManager().findFragmentByTag("CXGLoginDialog");
        // The dialog starts with one row, the user's single bound pass.
        AppTestSupport.waitUntil("the passes", () -> login.adapter.getItemCount() == 1);
        // The first tap on row 0 expands the pass; the row is then re-read until it has turned
        // into the natural person.
        HallTestSupport.tapRow(login, 0);
        AppTestSupport.waitUntil("the pass's natural person", () -> login.adapter.items.get(0).isNaturalPerson());
        assertEquals("秀场人甲", login.adapter.items.get(0).getAccount());
        // A second tap on the same row, now the natural person, signs in to the show room.
        HallTestSupport.tapRow(login, 0);

        AppTestSupport.waitUntil("the show-room login", LoginChecker::isLoggedIn);
        // The login request's p0 parameter carries the signed-in user's cyjId as text.
        assertEquals(String.valueOf(user.cyjId), backend.lastParams("MakeOptApi/makeOpt").get("p0"));
        // the dialog is closed and the hall's header shows the show-room user (the pass's name in the login answer)
        assertNull(hall.getChildFragmentManager().findFragmentByTag("CXGLoginDialog"));
        assertEquals("@xc2", String.valueOf(hall.nameText.getText()));
    }

    /**
     * A fixed 360x640 dp screen gives the grid a known size to lay out and scroll its cards in.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aTouchOnARoomCardOpensTheRoom() throws Exception {
        AppTestSupport.backend().addItem("rooms", Map.of("tabId", "302", "f", 504, "h", 9504, "i", "主播丁", "l", "跳舞", "d", 1));
        CxgHomeSubpage page = HallTestSupport.page(HallTestSupport.openHall("13952000003"));
        WrapRecyclerView list = page.getRecyclerView();
        // Adapter position of the room's card, -1 until the room is found.
        int[] at = {-1};
        AppTestSupport.waitUntil("the room", () -> {
            HomeRoomAdapter rooms = ((unnamed.CxgHomePresenterImpl) page.presenter).adapter;
            for (int i = 0; rooms != null && i < rooms.getDataList().size(); i++) {
                // WrapRecyclerView counts its header views in adapter positions, so the data index
                // i is shifted by getHeadersCount().
                if (rooms.getDataList().get(i).getH() == 9504) at[0] = list.getHeadersCount() + i;
            }
            return at[0] >= 0;
        });
        // the list scrolled to the room's card (rooms of other tests come first)
        ((GridLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(at[0], 0);
        // Scrolling only requests a layout; the holder exists once a later layout pass has bound
        // that position.
        AppTestSupport.waitUntil("its card", () -> list.findViewHolderForAdapterPosition(at[0]) != null);

        AppTestSupport.touch(((HomeRoomAdapter.RoomViewHolder) list.findViewHolderForAdapterPosition(at[0])).cardView);
        // The room screen's roomasterNo extra is the room's h value, 9504, as a long; the 0
        // default would mean the extra is absent.
        assertEquals(9504L, AppTestSupport.nextIntent(MainVideoActivity.class).getLongExtra("roomasterNo", 0L));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void draggingToTheEndOfTheRoomsLoadsPageAfterPage() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        // a full page of rooms: the stand-in answers each page with all of them, so more pages follow
        for (int i = 0; i < 20; i++) {
            // Twenty rooms of tab 302, with f from 600 to 619 and h from 9600 to 9619.
            backend.addItem("rooms", Map.of("tabId", "302", "f", 600 + i, "h", 9600 + i, "i", "主播" + i, "l", "唱歌", "d", 1));
        }
        CxgHomeSubpage page = HallTestSupport.page(HallTestSupport.openHall("13952000004"));
        WrapRecyclerView list = page.getRecyclerView();
        // the rooms shown, and the reload that the show-room login asks for done
        AppTestSupport.waitUntil("the rooms", () -> page.presenter != null && ((unnamed.CxgHomePresenterImpl) page.presenter).adapter != null
                && ((unnamed.CxgHomePresenterImpl) page.presenter).adapter.getDataList().size() >= 20 && !((unnamed.CxgHomePresenterImpl) page.presenter).loading);

        // the page last asked for (a fling can carry the list past more than one page's end)
        java.util.function.IntSupplier asked = () -> Integer.parseInt(backend.lastParams("HomeService/roomList").get("p1"));
        // Pages 2 and 3 in turn. For each page, up to 50 drags are made until the last roomList
        // request's p1 reaches that page.
        for (int next : new int[]{2, 3}) {
            // the user drags the list up until its end, where the next page is asked for
            for (int i = 0; i < 50 && asked.getAsInt() < next; i++) {
                // One upward drag at mid-width, from 80% through 50% to 20% of the list's height.
                AppTestSupport.stroke(list, 0.5f, 0.8f, 0.5f, 0.5f, 0.5f, 0.2f);
                // Runs 300 ms of main-looper time so the drag's scrolling and the load it starts
                // can progress before p1 is read again.
                org.robolectric.shadows.ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
            }
            // Uses >= because the check only needs the paging to have got at least this far.
            AppTestSupport.waitUntil("page " + next, () -> asked.getAsInt() >= next);
        }
    }
}
