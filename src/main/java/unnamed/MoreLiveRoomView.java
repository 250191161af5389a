package unnamed;

import android.content.Context;

import com.ixraro.zzb.livehall.home.bean.CxgHomeListBean;

import java.util.ArrayList;

/** The "more live rooms" dialog as its presenter sees it: the live list and the search list. */
public interface MoreLiveRoomView {

    /** First page of live rooms. */
    void showLiveRooms(ArrayList<CxgHomeListBean.ObjBean> list);

    /** First page of a search. */
    void showSearchResults(ArrayList<CxgHomeListBean.ObjBean> list);

    /** A later page of live rooms. */
    void updateLiveRooms(ArrayList<CxgHomeListBean.ObjBean> list);

    /** A later page of a search. */
    void updateSearchResults(ArrayList<CxgHomeListBean.ObjBean> list);

    void showNoLiveRooms();

    void showNoSearchResult();

    void onLoadComplete();

    void onLoadFailed();

    Context getViewContext();

    void setPresenter(MoreLiveRoomPresenter presenter);
}
