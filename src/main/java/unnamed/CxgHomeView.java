package unnamed;

import android.content.Context;

import com.ixraro.zzb.livehall.home.bean.ActivityBookingBean;
import com.ixraro.zzb.livehall.home.bean.BannerBean;
import com.ixraro.zzb.selfview.baseRecycler.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

/** One page (tab) of the live hall's room list. */
public interface CxgHomeView {

    void setPresenter(CxgHomePresenter presenter);

    Context getHostContext();

    /** The list the presenter fills. */
    WrapRecyclerView getRecyclerView();

    /** A load-more ended; hasMore false when the last page came. */
    void resetLoadMore(boolean hasMore);

    /** action 1: a pull-to-refresh ended. */
    void onRefreshDone(int action);

    void onPageReleased();

    void onPageSelected();

    void showBanner(ArrayList<BannerBean.ObjBean> banners);

    /** actionType 0 opens anchor masterId, other types hand the room to the hall. */
    void performAction(long masterId, long masterNo, int actionType);

    void onActivitiesLoaded(List<ActivityBookingBean.SubActivityBean> activityData);

    /** actionType 0 booked, 1 cancelled; message is the server's answer. */
    void onActionResult(int actionType, String message, ActivityBookingBean.SubActivityBean source);

    /** 3 loading, 6 loaded, 9 / 33 failed (tap to retry), 10 empty. */
    void setLoadingState(int loadType);

    /** The list footer state (see WrapRecyclerView.setLoadType). */
    void setLoadType2(int loadType);
}
