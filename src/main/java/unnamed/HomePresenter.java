package unnamed;

import com.ixraro.zzb.bean.AppHomeBodyBean;

import java.util.ArrayList;

/** Presenter of the app home page: the game's home body, the security code and its countdown. */
public abstract class HomePresenter extends BasePresenter<HomeView> {

    /** Whether the page still has to load its data (nothing loaded yet). */
    public abstract boolean shouldReload();

    /** Loads the home body and tools of the current game and starts the security code. */
    public abstract void loadData(boolean showLoading);

    public abstract void onPageResume();

    /** Maximum of the code progress bar (progress is a percentage of it). */
    public abstract int getProgressMax();

    /** The body sections the page's list shows; refilled in place on each load. */
    public abstract ArrayList<AppHomeBodyBean.BodyLayoutData> getPageData();

    public abstract void switchGame(int gameId);

    /** Elapsed part of the current code's minute, 0 to 100. */
    public abstract float getProgressPercent();

    public abstract void setProgressPercent(int percent);

    /** Claims the reward of a welfare entry. */
    public abstract void receiveReward(int type, String tag);
}
