/*
 * Exercises the hall's anchor search. openSearch signs in with a phone number, opens the hall and
 * taps its search icon; search types a query, taps search and waits for the presenter's adapter.
 * Rooms seeded in the backend are matched by their "i" name. The tests check the sent query, a
 * live result opening its room, the empty-query toast, and an off-air anchor's page with follow
 * and unfollow.
 */
package com.ixraro.zzb.livehall;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.home.CYSecurity_AnchorInfo;
import com.ixraro.zzb.livehall.home.FragmentCxgHome;
import com.ixraro.zzb.livehall.home.HomeRoomAdapter;
import com.ixraro.zzb.livehall.home.search.AnchorSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;
import unnamed.AnchorSearchPresenterImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The hall's search (the magnifier in its header) and the anchor page it leads to. */
@RunWith(RobolectricTestRunner.class)
public class AnchorSearchTest {

    private AnchorSearchActivity openSearch(String phone) throws Exception {
        FragmentCxgHome hall = HallTestSupport.openHall(phone);
        hall.getView().findViewById(R.id.searchAnchor).performClick();
        return AppTestSupport.next(AnchorSearchActivity.class);
    }

    /** Types the text into the search and taps search; the presenter once the answer is shown. */
    private static AnchorSearchPresenterImpl search(AnchorSearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.et_text)).setText(text);
        // The presenter creates its adapter only once an answer is shown, so a non-null adapter
        // marks the search as done; the cast assumes the activity's presenter is an
        // AnchorSearchPresenterImpl.
        search.findViewById(R.id.ib_search).performClick();
        AnchorSearchPresenterImpl presenter = (AnchorSearchPresenterImpl) search.presenter;
        AppTestSupport.waitUntil("the search answer", () -> presenter.adapter != null);
        return presenter;
    }

    @Test
    public void searchFindsTheAnchorByName() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        // Both rooms sit in tab 900, but only the first name contains 月光, so exactly one result is
        // expected.
        backend.addItem("rooms", Map.of("tabId", "900", "f", 601, "h", 9601, "i", "月光歌手", "d", 1));
        backend.addItem("rooms", Map.of("tabId", "900", "f", 602, "h", 9602, "i", "晨曦", "d", 1));
        AnchorSearchPresenterImpl presenter = search(openSearch("13948000011"), "月光");
        assertEquals("月光", backend.lastParams("AnchorService/search").get("p0"));
        assertEquals(1, presenter.adapter.getDataList().size());
        assertEquals("月光歌手", presenter.adapter.getDataList().get(0).getI());
    }

    @Test
    public void aLiveAnchorFoundOpensItsRoom() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        backend.addItem("rooms", Map.of("tabId", "900", "f", 621, "h", 9621, "i", "星河", "d", 1));
        AnchorSearchActivity search = openSearch("13948000014");
        AnchorSearchPresenterImpl presenter = search(search, "星河");

        // the found anchor's card, made and bound by the search's own adapter, is tapped
        HomeRoomAdapter.RoomViewHolder card = presenter.adapter.createViewHolder(search.recyclerView, presenter.adapter.getItemViewType(0));
        // The card is created and bound for position 0 without any layout pass, using the view
        // type the adapter reports for that position.
        presenter.adapter.bindViewHolder(card, 0);
        card.cardView.performClick();

        android.content.Intent room = AppTestSupport.nextIntent(MainVideoActivity.class);
        // The room's "h" value, 9621, reaches the video activity as the roomasterNo extra; 0 is
        // only the default used when the extra is missing.
        assertEquals(9621L, room.getLongExtra("roomasterNo", 0L));
    }

    @Test
    public void anEmptyQueryIsNotSentAndGetsTheMessage() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        AnchorSearchActivity search = openSearch("13948000012");
        // Counting requests first lets the check look only at what is sent afterwards; the query
        // is three spaces and is submitted through the editor's search action, not the button.
        int sent = backend.requests().size();

        ((EditText) search.findViewById(R.id.et_text)).setText("   ");
        ((EditText) search.findViewById(R.id.et_text)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // The search path must not appear among the requests recorded after the count.
        assertTrue(!backend.requests().subList(sent, backend.requests().size()).contains("AnchorService/search"));
    }

    @Test
    public void anAnchorOffAirShowsItsPageAndCanBeFollowedAndUnfollowed() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        backend.addItem("rooms", Map.of("tabId", "900", "f", 611, "h", 9611, "i", "夜莺", "d", 0));
        AnchorSearchActivity search = openSearch("13948000013");
        search(search, "夜莺");

        // The room's f, h and d values are passed in, and with d of 0 the anchor's info page is
        // expected next rather than a room.
        search.handleRoomEnter(611, 9611, 0);
        CYSecurity_AnchorInfo anchor = AppTestSupport.next(CYSecurity_AnchorInfo.class);
        assertTrue(HallTestSupport.shows(anchor, "夜莺"));
        assertTrue(HallTestSupport.shows(anchor, "关注"));

        anchor.findViewById(R.id.btFollow).performClick();
        // The wait ends once the button's label reads 已关注.
        AppTestSupport.waitUntil("followed", () -> HallTestSupport.shows(anchor, "已关注"));
        // Follows are stored under the room's "f" value, 611, as masterId: exactly one after
        // following and none after unfollowing.
        assertEquals(1, backend.items("anchorFollows").stream().filter(f -> "611".equals(String.valueOf(f.get("masterId")))).count());

        anchor.findViewById(R.id.btFollow).performClick();
        AppTestSupport.waitUntil("unfollowed", () -> !HallTestSupport.shows(anchor, "已关注"));
        assertEquals(0, backend.items("anchorFollows").stream().filter(f -> "611".equals(String.valueOf(f.get("masterId")))).count());
    }
}
