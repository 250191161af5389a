package unnamed;

import com.ixraro.zzb.livehall.home.bean.ActivityBookingBean;
import com.ixraro.zzb.livehall.home.bean.BannerBean;

/** Loads one hall page: rooms of the page's tab (pageId), its banner and, on "302", the activities. */
public interface CxgHomePresenter {

    void loadList(String pageId);

    void loadMore(String pageId);

    /** Pull-to-refresh. */
    void refresh(String pageId);

    /** Again from the first page after a login change. */
    void reload(String pageId);

    void loadActivities();

    void loadBookingInfo();

    BannerBean.ObjBean getBanner(int index);

    /** type 0 books the activity, 1 cancels the booking. */
    void changeReservation(ActivityBookingBean.SubActivityBean activity, int type);
}
