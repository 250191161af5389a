/*
 * The hall screen's side of its presenter and account controller. Through it they get the host
 * activity and the application object. They send back tab and fragment lists, refresh requests,
 * the follow, activity, peach, year-ceremony and login popups, error texts and room entries. It
 * only declares methods; which ones are called, and in what order, is up to its callers.
 */
package unnamed;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.cxgbean.CxgUserAdapterBean;
import com.ixraro.zzb.livehall.home.bean.CxgHomeTabBean;
import com.ixraro.zzb.livehall.home.bean.HomeFollowBean;
import com.ixraro.zzb.livehall.home.bean.PeachNoLoginData;
import com.ixraro.zzb.livehall.home.bean.ShowActivityResp;
import com.ixraro.zzb.livehall.home.bean.YearCeremonyBean;

import java.util.ArrayList;
import java.util.List;

/** The live hall (FragmentCxgHome) as its presenter (HomePresenter2) and AccountController see it. */
public interface CxgHallView {

    Activity getHostActivity();

    CYSecurity_Application getSecurityApp();

    void setAccountManager(AccountController accountManager);

    /**
     * Tabs, their fragments and the tab to select arrive together in one call.
     */
    void setTabs(ArrayList<CxgHomeTabBean.Tab> tabs, List<Fragment> fragments, int selectedTab);

    void setTabScrollEnabled(boolean enabled);

    void onLiveListRefresh();

    void onVisibleRefresh();

    void onParentResumeRefresh();

    void refreshLoginState();

    void resetFollowPanel();

    void showFollowPanel(HomeFollowBean.ObjBean objBean);

    void setActivities(ShowActivityResp.ActivityBean activityBean, ShowActivityResp.ActivityBean activityBean1);

    void showPeachPopup(int source, PeachNoLoginData.PeachData peachData);

    void showYearCeremony(YearCeremonyBean.DataBean data);

    void showPermissionRationale(YearCeremonyBean.DataBean data);

    void onYearCeremonyError(String msg);

    void showLoginDialog(ArrayList<CxgUserAdapterBean> accounts, String tlxcSid, int source);

    void onAccountError(String msg);

    void showErrorAndDismissPopup(String msg);

    void enterRoom(long roomId, long activityId);

    void queryRoomStatus(long anchorId);

    void showToast(String msg);

    void dismissProgress();
}
