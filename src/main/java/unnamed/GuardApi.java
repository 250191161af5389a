package unnamed;

import com.ixraro.zzb.livehall.home.bean.ExperienceResultsBean;

/** Guards (ApiFactory service: POST GuardApi/&lt;method&gt;, p0..). */
public interface GuardApi {

    /** Tries the guard of an anchor for free in a room; obj carries the entrance effect. */
    ApiCall<ExperienceResultsBean> getExperience(String roomId, String anchorUid);
}
