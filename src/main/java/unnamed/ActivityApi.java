package unnamed;

import com.ixraro.zzb.livehall.home.bean.ActivityBookingBean;
import com.ixraro.zzb.livehall.home.bean.BaseBean;

/** Live activities that can be booked (ApiFactory service: POST ActivityApi/&lt;method&gt;, p0..). */
public interface ActivityApi {

    ApiCall<ActivityBookingBean> getActivityList(int page, int pageSize);

    /** type 0 books the activity, 1 cancels the booking (as the booking screen and the hall send it). */
    ApiCall<BaseBean> updateReservation(long activityId, int type);
}
