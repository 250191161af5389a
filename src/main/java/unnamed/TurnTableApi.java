package unnamed;

import com.ixraro.zzb.cxgbean.LotteryBean;
import com.ixraro.zzb.cxgbean.LotteryPriceBean;
import com.ixraro.zzb.cxgbean.TurnTableHomeBean;

/** The lucky wheel (ApiFactory service: POST TurnTableApi/request; no fields: home, p0/p1: prize page). */
public interface TurnTableApi {

    ApiCall<TurnTableHomeBean> request();

    /** Page page of the prizes won, size rows a page. */
    ApiCall<LotteryPriceBean> request(String page, String size);

    /** One draw: obj.award is the prize id ("10" no prize), obj.awardname its name. */
    ApiCall<LotteryBean> lottery();
}
