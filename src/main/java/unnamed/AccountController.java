package unnamed;

import android.text.TextUtils;

import com.ixraro.zzb.cxgbean.CxgUserAdapterBean;
import com.ixraro.zzb.livehall.home.bean.PeachNoLoginData;
import com.ixraro.zzb.livehall.home.bean.ShowActivityResp;
import com.ixraro.zzb.livehall.home.bean.YearCeremonyBean;

/**
 * The signed-in show-room user of the hall and what depends on it: the follow panel, the daily
 * peach, the running activities and the annual ceremony (HallService, ChatConfigApi.getShowActivity).
 * Answers go to the hall's CxgHallView.
 */
public class AccountController {

    public final CxgHallView view;
    public CxgUserAdapterBean currentUser;

    public AccountController(CxgHallView view) {
        this.view = view;
    }

    public boolean isLogin() {
        return LoginChecker.isLoggedIn();
    }

    public void setCurrentUser(CxgUserAdapterBean user) {
        currentUser = user;
    }

    /** Takes user as the current one; true when it is another account than before. */
    public boolean switchAccount(CxgUserAdapterBean user) {
        boolean changed = currentUser == null || user == null
                || !TextUtils.equals(currentUser.getCnMaster(), user.getCnMaster());
        currentUser = user;
        return changed;
    }

    /** The user left: what showed the account is cleared. */
    public void logout() {
        currentUser = null;
        view.resetFollowPanel();
        view.refreshLoginState();
    }

    public void resetLogin() {
        view.refreshLoginState();
    }

    /** The hall came to the front: its account state (peach, follows, accounts that can go live) is refreshed. */
    public void onShow() {
        refreshActivities();
        view.onVisibleRefresh();
    }

    public void queryFollow() {
        ApiFactory.create(HallService.class).follow().subscribe(bean -> {
            if (bean != null && bean.obj != null) {
                view.showFollowPanel(bean.obj);
            } else {
                view.resetFollowPanel();
            }
        }, error -> view.resetFollowPanel());
    }

    public void queryFollowPanel() {
        queryFollow();
    }

    public void queryPeach() {
        ApiFactory.create(HallService.class).peach().subscribe(bean -> {
            PeachNoLoginData.ObjData obj = bean != null ? bean.obj : null;
            if (obj != null && obj.isopen && !obj.isDrawded && obj.data != null) {
                view.showPeachPopup(1, obj.data);
            }
        }, error -> {
        });
    }

    public void receivePeach(final int source) {
        ApiFactory.create(HallService.class).receivePeach(source).subscribe(bean -> {
            if (bean != null && bean.isSuccess() && bean.obj != null && bean.obj.data != null) {
                view.showPeachPopup(source, bean.obj.data);
            } else {
                view.showErrorAndDismissPopup(bean != null ? bean.getMsg() : null);
            }
        }, error -> view.showErrorAndDismissPopup("网络不给力，请稍后重试哦"));
    }

    public void queryActivityInfo() {
        ChatConfigApi.getShowActivity(null).subscribe(resp -> {
            ShowActivityResp.ActivityObj obj = resp != null ? resp.obj : null;
            if (obj != null) {
                view.setActivities(obj.magpie, obj.regal);
            }
        }, error -> {
        });
    }

    public void refreshActivities() {
        queryActivityInfo();
    }

    /** The annual ceremony state; the hall asks the ranks when they can be shown. */
    public void queryFollowState() {
        ApiFactory.create(HallService.class).yearCeremony().subscribe(bean -> {
            YearCeremonyBean.DataBean data = bean != null && bean.obj != null ? bean.obj.data : null;
            if (data != null) {
                view.showPermissionRationale(data);
            }
        }, error -> {
        });
    }

    public void queryRank() {
        ApiFactory.create(HallService.class).yearCeremonyRank().subscribe(bean -> {
            YearCeremonyBean.DataBean data = bean != null && bean.obj != null ? bean.obj.data : null;
            if (data != null) {
                view.showYearCeremony(data);
            } else {
                view.onYearCeremonyError(bean != null ? bean.getMsg() : null);
            }
        }, error -> view.onYearCeremonyError("网络不给力，请稍后重试哦"));
    }

    public void openBox(int boxType, int count) {
        ApiFactory.create(HallService.class).openBox(boxType, count).subscribe(bean -> {
            if (bean != null && bean.isSuccess()) {
                view.showToast(bean.getMsg());
                queryRank();
            } else {
                view.onYearCeremonyError(bean != null ? bean.getMsg() : null);
            }
        }, error -> view.onYearCeremonyError("网络不给力，请稍后重试哦"));
    }
}
