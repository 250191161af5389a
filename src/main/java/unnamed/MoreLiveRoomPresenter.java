/*
 * Both loads set loading before the request and clear it in the success and error callbacks alike,
 * so isLoading reports whether a request is pending. Live rooms use the caller's page size, while
 * a search always asks for 40 per page. Every successful reply ends with onLoadComplete and every
 * error calls onLoadFailed.
 */
package unnamed;

import com.ixraro.zzb.livehall.home.bean.CxgHomeListBean;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Loads the rooms that are live now (HomeService.liveRooms) and searches them by anchor name or
 * room number (HomeService.searchRooms). Page 1 goes to show..., later pages to update...; an
 * empty page 1 shows the no-data text. The constructor gives itself to the view through
 * setPresenter.
 */
public class MoreLiveRoomPresenter {

    public final MoreLiveRoomView view;
    public boolean loading;

    public MoreLiveRoomPresenter(MoreLiveRoomView view) {
        this.view = view;
        view.setPresenter(this);
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadLiveRooms(final int page, int size) {
        // Nothing here refuses a second call while loading is true; the flag is only reported
        // through isLoading.
        loading = true;
        ApiFactory.create(HomeService.class).liveRooms(page, size).subscribe(bean -> {
            loading = false;
            ArrayList<CxgHomeListBean.ObjBean> rooms = rooms(bean);
            // Only page 1 can show the empty view; a later page goes to updateLiveRooms even when
            // it is empty.
            if (page == 1) {
                if (rooms.isEmpty()) {
                    view.showNoLiveRooms();
                } else {
                    view.showLiveRooms(rooms);
                }
            } else {
                view.updateLiveRooms(rooms);
            }
            view.onLoadComplete();
        }, error -> {
            loading = false;
            view.onLoadFailed();
        });
    }

    public void searchLiveRooms(String keyword, final int page) {
        loading = true;
        // The page size is fixed at 40 for searches, unlike loadLiveRooms.
        ApiFactory.create(HomeService.class).searchRooms(keyword, page, 40).subscribe(bean -> {
            loading = false;
            ArrayList<CxgHomeListBean.ObjBean> rooms = rooms(bean);
            if (page == 1) {
                if (rooms.isEmpty()) {
                    view.showNoSearchResult();
                } else {
                    view.showSearchResults(rooms);
                }
            } else {
                view.updateSearchResults(rooms);
            }
            view.onLoadComplete();
        }, error -> {
            loading = false;
            view.onLoadFailed();
        });
    }

    public static ArrayList<CxgHomeListBean.ObjBean> rooms(CxgHomeListBean bean) {
        // Copies the obj array into a new mutable list; a null bean or a null obj gives an empty
        // list, which on page 1 brings up the no-data view.
        return bean != null && bean.getObj() != null
                ? new ArrayList<>(Arrays.asList(bean.getObj())) : new ArrayList<>();
    }
}
