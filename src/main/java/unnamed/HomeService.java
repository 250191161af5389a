package unnamed;

import com.ixraro.zzb.livehall.home.bean.BannerBean;
import com.ixraro.zzb.livehall.home.bean.CxgHomeListBean;

/** The live hall's lists (ApiFactory service: POST HomeService/&lt;method&gt;, p0..). */
public interface HomeService {

    /** Page page (size rooms) of tab tabId. */
    ApiCall<CxgHomeListBean> roomList(String tabId, int page, int size);

    /** Page page (size rooms) of the rooms that are live now, whatever their tab. */
    ApiCall<CxgHomeListBean> liveRooms(int page, int size);

    /** Page page (size rooms) of the live rooms whose anchor name or room number matches keyword. */
    ApiCall<CxgHomeListBean> searchRooms(String keyword, int page, int size);

    /** The banners of tab tabId. */
    ApiCall<BannerBean> banners(String tabId);
}
