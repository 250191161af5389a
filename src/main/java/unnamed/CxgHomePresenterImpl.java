/*
 * Fills one hall tab. request asks HomeService.roomList for page after page of PAGE_SIZE rooms and
 * puts them into a HomeRoomAdapter created on the first answer. loadBanners fills the banner list,
 * and loadActivities and changeReservation go to ActivityApi. page, loading and generation are
 * shared by the loaders: a load-more is ignored while a request runs, and late pages from an older
 * first-page load are dropped. Results reach the page only through CxgHomeView calls.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

import com.ixraro.zzb.livehall.home.HomeRoomAdapter;
import com.ixraro.zzb.livehall.home.bean.ActivityBookingBean;
import com.ixraro.zzb.livehall.home.bean.BannerBean;
import com.ixraro.zzb.livehall.home.bean.CxgHomeListBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fills a hall page: rooms of the tab PAGE_SIZE at a time (HomeService.roomList), the tab's
 * banners, and the bookable activities (ActivityApi). A tap on a room hands it to the hall
 * (performAction type 1 with the anchor id and room number). The constructor gives itself to the
 * view through setPresenter.
 */
public class CxgHomePresenterImpl implements CxgHomePresenter {

    public static final int PAGE_SIZE = 20;

    public final CxgHomeView view;
    public final ArrayList<BannerBean.ObjBean> banners = new ArrayList<>();
    public HomeRoomAdapter adapter;
    public int page = 1;
    public boolean loading;
    /**
     * Counts first-page requests; an answer for a later page is applied only if no first-page
     * request started after it.
     */
    private int generation;
    public List<ActivityBookingBean.SubActivityBean> activities;

    public CxgHomePresenterImpl(CxgHomeView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void loadList(String pageId) {
        // Load state 3 shows loading before the first page is asked for; refresh skips it and
        // keeps the list on screen.
        view.setLoadingState(3);
        page = 1;
        request(pageId, false);
        loadBanners(pageId);
    }

    @Override
    public void loadMore(String pageId) {
        // Only one load-more runs at a time; the page number is raised before the request and
        // lowered again if it fails.
        if (loading) {
            return;
        }
        page++;
        request(pageId, false);
    }

    @Override
    public void refresh(String pageId) {
        page = 1;
        request(pageId, true);
        loadBanners(pageId);
    }

    @Override
    public void reload(String pageId) {
        page = 1;
        request(pageId, false);
    }

    public void request(String pageId, final boolean refresh) {
        loading = true;
        // Captured so each answer is matched to the page it asked for, even if page changes
        // meanwhile.
        final int requested = page;
        // Example: generation is 2 and loadList makes it 3; a loadMore then asks for page 2 under
        // generation 3. If a refresh starts generation 4 before page 2 answers, that answer is
        // dropped. First-page answers are never dropped.
        final int gen = requested == 1 ? ++generation : generation;
        ApiFactory.create(HomeService.class).roomList(pageId, requested, PAGE_SIZE).subscribe(bean -> {
            if (requested > 1 && gen != generation) {
                return;
            }
            loading = false;
            List<CxgHomeListBean.ObjBean> rooms = bean != null && bean.getObj() != null
                    ? Arrays.asList(bean.getObj()) : new ArrayList<>();
            ensureAdapter();
            if (requested == 1) {
                adapter.setData(rooms);
                // 10 shows the empty state and 6 the loaded list; later pages only append and
                // leave the state as it is.
                view.setLoadingState(rooms.isEmpty() ? 10 : 6);
            } else {
                adapter.addDataList(rooms);
            }
            if (refresh) {
                view.onRefreshDone(1);
            }
            // A full page of 20 rooms means more may follow; 19 or fewer ends load-more.
            view.resetLoadMore(rooms.size() >= PAGE_SIZE);
        }, error -> {
            if (requested > 1 && gen != generation) {
                return;
            }
            loading = false;
            if (requested == 1) {
                view.setLoadingState(9);
            } else {
                // A failed later page rolls page back, so the next loadMore asks for the same page
                // again.
                page--;
            }
            if (refresh) {
                view.onRefreshDone(1);
            }
            // After any error, load-more is re-enabled.
            view.resetLoadMore(true);
        });
    }

    /**
     * Built lazily on the first answer, since it needs the host context and the screen width, and
     * attached to the view's list only once.
     */
    public void ensureAdapter() {
        if (adapter != null) {
            return;
        }
        Context context = view.getHostContext();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        adapter = new HomeRoomAdapter(context, dm.widthPixels);
        adapter.setOnItemClickListener((v, position) -> {
            // The position is checked against the adapter's current data before it is read.
            if (position >= 0 && position < adapter.getDataList().size()) {
                CxgHomeListBean.ObjBean room = adapter.getDataList().get(position);
                // room.getF() and room.getH() go to the hall as masterId and masterNo, with action
                // type 1.
                view.performAction(room.getF(), room.getH(), 1);
            }
        });
        view.getRecyclerView().setAdapter(adapter);
    }

    public void loadBanners(String pageId) {
        ApiFactory.create(HomeService.class).banners(pageId).subscribe(bean -> {
            // Old banners are cleared only when an answer arrives; a failed request keeps them and
            // shows nothing.
            banners.clear();
            if (bean != null && bean.obj != null) {
                banners.addAll(bean.obj);
            }
            if (!banners.isEmpty()) {
                // An empty answer leaves the banner view untouched.
                view.showBanner(banners);
            }
        }, error -> {
        });
    }

    @Override
    public BannerBean.ObjBean getBanner(int index) {
        // An index out of range gives null.
        return index >= 0 && index < banners.size() ? banners.get(index) : null;
    }

    @Override
    public void loadActivities() {
        // Always the first page of up to PAGE_SIZE activities; a failure reports null to the view.
        ApiFactory.create(ActivityApi.class).getActivityList(1, PAGE_SIZE).subscribe(bean -> {
            activities = bean != null ? bean.getObj() : null;
            view.onActivitiesLoaded(activities);
        }, error -> view.onActivitiesLoaded(null));
    }

    /** Forgets the booking states held, so the next activity load shows the server's. */
    @Override
    public void loadBookingInfo() {
        activities = null;
    }

    @Override
    public void changeReservation(final ActivityBookingBean.SubActivityBean activity, final int type) {
        if (activity == null) {
            return;
        }
        // On success the server message and the same activity object go back to the view, with the
        // type unchanged.
        ApiFactory.create(ActivityApi.class).updateReservation(activity.getId(), type)
                .subscribe(bean -> {
                    if (bean != null && bean.isSuccess()) {
                        view.onActionResult(type, bean.getMsg(), activity);
                    } else {
                        // A failed answer shows the server message or a fixed text; a network
                        // error shows another fixed text.
                        ToastUtil.show(bean != null ? bean.getMsg() : "操作失败");
                    }
                }, error -> ToastUtil.show("网络不给力，请稍后重试哦"));
    }
}
