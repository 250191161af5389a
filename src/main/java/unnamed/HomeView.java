package unnamed;

import android.content.Context;

import com.ixraro.zb.square.BaseMvpView;
import com.ixraro.zzb.bean.AppHomeBodyBean;
import com.ixraro.zzb.bean.GameGeneralToolsBean;

import java.util.List;

/** The app home page (AppHomePage) as its HomePresenter sees it. */
public interface HomeView extends BaseMvpView {

    Context hostContext();

    /** Hooks the pull-to-refresh control up to the page. */
    void bindRefreshListener();

    /** The security tools row (account grant, phone, password, lock, messages). */
    void setupToolsList(List<GameGeneralToolsBean> toolsList);

    /** The home body of the selected game arrived (null when it could not be loaded). */
    void onHomeDataLoaded(AppHomeBodyBean body);

    void onLayoutDataChanged(AppHomeBodyBean.BodyLayoutData layoutData);

    /** A reward of the welfare list at this position was received. */
    void setAdapterPage(int position);

    /** Shows the result of a reward claim: code, message and the card key or tag. */
    void showLoadingDialog(int what, String text, String text2);

    /** A new six-digit security code (动态密保). */
    void showCodeDigits(String pwd);

    /** Seconds left of the current security code, as text. */
    void updateCountdown(String text);
}
