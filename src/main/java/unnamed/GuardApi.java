package unnamed;

import com.ixraro.zzb.livehall.home.bean.ExperienceResultsBean;
import com.ixraro.zzb.livehall.personalcenter.bean.GuardListBean;

/** Guards (ApiFactory service: POST GuardApi/&lt;method&gt;, p0..). */
public interface GuardApi {

    /** Tries the guard of an anchor for free in a room; obj carries the entrance effect. */
    ApiCall<ExperienceResultsBean> getExperience(String roomId, String anchorUid);

    /** The anchors account cnMaster guards (obj), with the count. */
    ApiCall<GuardListBean> getGuardList(String cnMaster);
}
