package unnamed;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

/**
 * Likes ("fabulous") on a dynamic: praiseType "1" likes, "2" takes the like back; image is the
 * dynamic's picture list.
 */
public interface FabulousService {

    Observable<BaseBean> submitFabulous(String cyjId, String toCyjId, String beanId, String praiseType,
                                        String source, String nickName, String image);
}
