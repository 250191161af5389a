package unnamed;

import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.application.CYSecurity_Application;

/** Request signature of the signed-in user: the dynamic password of the user id (see ZZBUtil.getSign). */
public final class SignUtil {

    private SignUtil() {
    }

    public static String getSign() {
        return ZZBUtil.getSign(CYSecurity_Application.getInstance(), GlobalState.currentUser.getUserId());
    }
}
