package unnamed;

import com.ixraro.zzb.cxgbean.CxgPopUserBean;

/** Anchor figures (ApiFactory service: POST LiveUserService/&lt;method&gt;, p0..). */
public interface LiveUserService {

    /** Fans figures of anchor masterId. */
    ApiCall<CxgPopUserBean> c(long masterId);
}
