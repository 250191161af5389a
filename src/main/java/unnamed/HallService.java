package unnamed;

import com.ixraro.zzb.livehall.home.bean.BaseBean;
import com.ixraro.zzb.livehall.home.bean.CxgHomeTabBean;
import com.ixraro.zzb.livehall.home.bean.HomeFollowBean;
import com.ixraro.zzb.livehall.home.bean.PeachNoLoginData;
import com.ixraro.zzb.livehall.home.bean.YearCeremonyBean;

/** The live hall's own calls (ApiFactory service: POST HallService/&lt;method&gt;, p0..). */
public interface HallService {

    /** The hall's tabs (obj), the one to open first marked isChoose. */
    ApiCall<CxgHomeTabBean> tabs();

    /** The signed-in user's follow panel: followed anchors live / in total. */
    ApiCall<HomeFollowBean> follow();

    /** Today's peach (gift) of the hall for the user. */
    ApiCall<PeachNoLoginData> peach();

    /** Takes the peach; source 3 / 4 is where the user took it. */
    ApiCall<PeachNoLoginData> receivePeach(int source);

    /** The state of the annual ceremony activity (data.rankShow: the ranks can be shown). */
    ApiCall<YearCeremonyBean> yearCeremony();

    /** The annual ceremony with its ranks. */
    ApiCall<YearCeremonyBean> yearCeremonyRank();

    /** Opens count ceremony boxes of boxType. */
    ApiCall<BaseBean> openBox(int boxType, int count);
}
