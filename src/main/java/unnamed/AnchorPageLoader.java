/*
 * Drives a paged anchor grid. Subclasses supply the request for a page, and load runs one request
 * at a time. A result for page 1 replaces the adapter's rows and sets the empty or list state; a
 * result for a later page appends. The adapter is created on the first successful response and
 * attached to the view's list. A page shorter than PAGE_SIZE tells the view there is nothing more
 * to load.
 */
package unnamed;

import com.ixraro.zzb.livehall.home.HomeRoomAdapter;
import com.ixraro.zzb.livehall.home.bean.CxgHomeListBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Loads a paged anchor grid into an AnchorListView with a HomeRoomAdapter: page 1 replaces the
 * rows, later pages append; a tap hands the anchor (id f, room number h, live d) to the view.
 */
public abstract class AnchorPageLoader {

    public static final int PAGE_SIZE = 20;

    public final AnchorListView view;
    public HomeRoomAdapter adapter;
    public int page = 1;
    public boolean loading;

    public AnchorPageLoader(AnchorListView view) {
        this.view = view;
    }

    /** The request of page {@code page}. */
    public abstract ApiCall<CxgHomeListBean> request(int page, int size);

    /**
     * Calls made while a request is running are dropped, not queued; page is set before the answer
     * arrives, and is moved back if a later page fails.
     */
    public void load(final int requested, final boolean refresh) {
        if (loading) {
            return;
        }
        loading = true;
        page = requested;
        // The loading state appears only for a first page that is not a pull-to-refresh, where the
        // refresh indicator already shows.
        if (requested == 1 && !refresh) {
            view.showState(1);
        }
        request(requested, PAGE_SIZE).subscribe(bean -> {
            loading = false;
            view.hideRefresh();
            List<CxgHomeListBean.ObjBean> rows = bean != null && bean.getObj() != null
                    ? Arrays.asList(bean.getObj()) : new ArrayList<>();
            ensureAdapter();
            if (requested == 1) {
                adapter.setData(rows);
                // State 9 shows the empty view and 0 the list.
                view.showState(rows.isEmpty() ? 9 : 0);
            } else {
                adapter.addDataList(rows);
            }
            // For example, 20 rows leave more to load, while 7 rows, or none, mark the last page.
            view.showNoMore(rows.size() < PAGE_SIZE);
        }, error -> {
            loading = false;
            view.hideRefresh();
            if (requested == 1) {
                view.showState(3);
            } else {
                // For example, when page 3 fails, page goes back to 2, the last page that loaded.
                page--;
            }
        });
    }

    public void ensureAdapter() {
        if (adapter != null) {
            return;
        }
        adapter = new HomeRoomAdapter(view.getActivity(), view.getScreenWidth());
        adapter.setOnItemClickListener((v, position) -> {
            // The position is checked against the data list before use, so a position outside it
            // does nothing.
            if (position >= 0 && position < adapter.getDataList().size()) {
                CxgHomeListBean.ObjBean room = adapter.getDataList().get(position);
                view.handleRoomEnter(room.getF(), room.getH(), room.getD());
            }
        });
        view.getListView().setAdapter(adapter);
    }
}
