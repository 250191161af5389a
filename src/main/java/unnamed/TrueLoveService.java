package unnamed;

import com.ixraro.entity.TrueLoveBadgeExpBean;
import com.ixraro.entity.TrueLoveDetailResp;
import com.ixraro.zzb.livehall.home.bean.BaseBean;

import java.util.ArrayList;

/**
 * Server calls of the true-love (fan group) screens, made through {@link ApiFactory}
 * (POST TrueLoveService/&lt;method&gt;, fields p0, p1, ...). BaseBean answers: code "0" is success.
 */
public interface TrueLoveService {

    /** The group of anchor masterId with member page {@code page} (20 members a page). */
    Observable<TrueLoveDetailResp> queryGroup(String masterId, int page);

    /** Changes the notice of the signed-in anchor's group; msg is the notice kept. */
    Observable<BaseBean> modifyNotice(String notice);

    /** Applies for a group named name for the signed-in anchor. */
    Observable<BaseBean> createGroup(String name);

    /** Opens the approved group of the signed-in anchor. */
    Observable<TrueLoveDetailResp> openGroup();

    /** The badges of the groups the signed-in user belongs to (anchorId: the room being watched, may be null). */
    Observable<ArrayList<TrueLoveBadgeExpBean>> badges(String anchorId);

    Observable<BaseBean> wearBadge(String masterId);

    Observable<BaseBean> takeDownBadge(String masterId);

    Observable<BaseBean> quitGroup(String masterId);
}
