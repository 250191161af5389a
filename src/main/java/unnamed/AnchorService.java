package unnamed;

import com.ixraro.zzb.livehall.home.bean.CxgHomeListBean;

/** Anchor lists of the signed-in user (ApiFactory service: POST AnchorService/&lt;method&gt;, p0..). */
public interface AnchorService {

    /** Page page (size rows) of the anchors the user follows. */
    ApiCall<CxgHomeListBean> follows(int page, int size);

    /** Page page of the anchors whose name or number matches keyword. */
    ApiCall<CxgHomeListBean> search(String keyword, int page, int size);
}
