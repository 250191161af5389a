/*
 * Robolectric test of the hall's follow list. It opens the hall signed in, adds a follow row for
 * the user and taps the follow button through HallTestSupport.tapFollow. It then checks that
 * MyFollowActivity lists the followed anchor and that the anchor's card starts MainVideoActivity
 * with the room's h value. Rows are built by calling the list's own adapter directly rather than
 * through a layout pass.
 */
package com.ixraro.zzb.livehall;

import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.home.FragmentCxgHome;
import com.ixraro.zzb.livehall.home.HomeRoomAdapter;
import com.ixraro.zzb.livehall.home.follow.MyFollowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The hall's follow button opens the list of the anchors the user follows; a live one's card opens its room. */
@RunWith(RobolectricTestRunner.class)
public class MyFollowTest {

    /** The list's row at position, made and bound by the list's own adapter. */
    @SuppressWarnings("unchecked")
    static android.view.View row(RecyclerView list, int position) {
        // A raw cast, so a holder of any type can be created and bound with this adapter.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Asks the adapter for the position's view type, so adapters with several row types create
        // the matching holder.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void theFollowButtonListsTheFollowedAnchorsAndALiveOnesCardOpensItsRoom() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        // Seeded before the hall opens; the follow row added after sign-in refers to it by
        // masterId 519, the room's f value.
        backend.addItem("rooms", Map.of("tabId", "309", "f", 519, "h", 9519, "i", "关注的主播", "l", "唱歌", "d", 1));
        FragmentCxgHome hall = HallTestSupport.openHall("13955000031");
        // the user follows the anchor (kept per following user, as the follow button leaves it)
        backend.addItem("anchorFollows", Map.of("cyjId", String.valueOf(backend.user("13955000031").cyjId), "masterId", "519"));

        HallTestSupport.tapFollow(hall);
        MyFollowActivity follows = AppTestSupport.next(MyFollowActivity.class);
        RecyclerView list = follows.getListView();
        // The list must sit directly inside the swipView container.
        assertTrue(list.getParent() == follows.findViewById(R.id.swipView));
        AppTestSupport.waitUntil("the followed anchor", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && HallTestSupport.shows(row(list, 0), "关注的主播"));

        HomeRoomAdapter adapter = ((unnamed.MyFollowPresenterImpl) follows.presenter).adapter;
        HomeRoomAdapter.RoomViewHolder card = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(card, 0);
        card.cardView.performClick();
        // The expected roomasterNo, 9519, is the followed room's h value.
        assertEquals(9519L, AppTestSupport.nextIntent(MainVideoActivity.class).getLongExtra("roomasterNo", 0L));
    }
}
