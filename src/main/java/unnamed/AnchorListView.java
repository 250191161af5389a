package unnamed;

import android.app.Activity;

import com.ixraro.zzb.selfview.baseRecycler.WrapRecyclerView;

/** A screen showing a paged grid of anchors (my follows, search results). */
public interface AnchorListView {

    Activity getActivity();

    WrapRecyclerView getListView();

    int getScreenWidth();

    void hideRefresh();

    /** 1 loading, 3 failed (tap to retry), 9 empty, other: the list is shown. */
    void showState(int type);

    /** The last page came (true). */
    void showNoMore(boolean noMore);

    /** A tapped anchor: uid anchor id, rid room number, status 0 when not live. */
    void handleRoomEnter(long uid, long rid, int status);
}
