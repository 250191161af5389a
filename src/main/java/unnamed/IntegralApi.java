package unnamed;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

/** Points tasks (ApiFactory service: POST IntegralApi/&lt;method&gt;, p0..). */
public interface IntegralApi {

    /** Claims the points of a finished task. */
    ApiCall<BaseBean> receiveIntegral(String taskId);
}
