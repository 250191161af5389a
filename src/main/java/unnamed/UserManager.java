package unnamed;

import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.bean.CyjUserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Static access to the signed-in account (CyjUserBean), its IM profile (XmppUserBean) and the
 * cached user list.
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();
    private static final List<XmppUserBean> USER_LIST = new ArrayList<>();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /** The signed-in account; an empty account with cyjId "0" when nobody is signed in. */
    public static CyjUserBean getAccount() {
        return CYSecurity_Application.getInstance().getCyjUser();
    }

    public static CyjUserBean getCurrentUser() {
        return getAccount();
    }

    /** IM profile of the signed-in account. */
    public static XmppUserBean getUserInfo() {
        return CYSecurity_Application.getInstance().getXmppUser();
    }

    public static XmppUserBean getProfile() {
        return getUserInfo();
    }

    /** Users cached for the current session; cleared when the app starts over. */
    public static List<XmppUserBean> getUserList() {
        return USER_LIST;
    }

    public boolean isLogin() {
        CyjUserBean user = getAccount();
        return !GlobalState.isLoggedOut && user != null && user.getCyjId() != null
                && !"".equals(user.getCyjId()) && !"0".equals(user.getCyjId());
    }
}
