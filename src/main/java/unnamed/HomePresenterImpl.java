/*
 * Adapts an AppHomePresenter to the HomeView contract. Calls from the page go to the inner
 * presenter, keyed by the game id kept in GameSettings. Results come back through PageBridge,
 * which forwards each one to the attached page. The presenter's own view must be attached before
 * the inner presenter, and the countdown is stopped before the view goes away.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.ixraro.zzb.appplate.view.AppHomeMvpView;
import com.ixraro.zzb.bean.AppHomeBodyBean;
import com.ixraro.zzb.bean.GameGeneralToolsBean;
import com.ixraro.zzb.cxgbean.NostalgicGameUserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * HomePresenter doing the work of the home screen's AppHomePresenter (home config, tools,
 * promotion, security code countdown, reward claims) and passing its results on to the page.
 */
public class HomePresenterImpl extends HomePresenter {

    /**
     * Created with this presenter and kept for its whole life, so it keeps the categories and
     * countdown state between loads.
     */
    public final AppHomePresenter home = new AppHomePresenter();
    /**
     * Set by the first loadData call and never cleared here, so shouldReload is true only until
     * then.
     */
    public boolean loaded;

    @Override
    public void attachView(HomeView view) {
        // The page must be attached first: the inner presenter may report back at once, and the
        // bridge reads this presenter's view.
        super.attachView(view);
        // AppHomePresenter starts loading (game list, promotion, home config) once attached.
        home.attachView(new PageBridge());
    }

    @Override
    public void detachView() {
        // Stopped before the view is detached, so no countdown tick is forwarded to a page that is
        // leaving.
        home.stopCountdown();
        super.detachView();
    }

    @Override
    public boolean shouldReload() {
        return !loaded;
    }

    @Override
    public void loadData(boolean showLoading) {
        loaded = true;
        if (showLoading && view != null) {
            view.showLoading();
        }
        // Uses the game id saved in GameSettings, so it reloads whichever game switchGame stored
        // last.
        home.refreshAll(GameSettings.getGameId());
        // Passes true here, while onPageResume passes false and leaves a running countdown alone.
        home.startCountdown(true);
    }

    @Override
    public void onPageResume() {
        // Restarts the code countdown if it was stopped; a running one goes on.
        home.startCountdown(false);
    }

    @Override
    public int getProgressMax() {
        // Fixed at 100 to match the 0 to 100 range that getProgressPercent reports.
        return 100;
    }

    @Override
    public ArrayList<AppHomeBodyBean.BodyLayoutData> getPageData() {
        // Returns the inner presenter's own list, so the page's adapter sees each refill without
        // being handed a new list.
        return home.getCategories();
    }

    @Override
    public void switchGame(int gameId) {
        // Saved before the reload so that later calls to refresh and loadData use the new game as
        // well.
        GameSettings.setGameId(gameId);
        home.refreshAll(gameId);
    }

    @Override
    public void refresh() {
        home.refreshAll(GameSettings.getGameId());
    }

    @Override
    public float getProgressPercent() {
        return home.getProgress();
    }

    @Override
    public void setProgressPercent(int percent) {
        home.setProgress(percent);
    }

    @Override
    public void receiveReward(int type, String tag) {
        home.claimTool(type, tag);
    }

    /** The page as AppHomePresenter's view. */
    public class PageBridge implements AppHomeMvpView {

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            // Unlike the other forwards, this one does not check for a detached view.
            return view.getLifecycle();
        }

        @Override
        public Context getViewContext() {
            // Null once the page is detached, so the inner presenter gets no context after that.
            return view == null ? null : view.hostContext();
        }

        @Override
        public void showLoading4() {
            // Each forward checks the view because an answer can arrive after detachView has
            // cleared it.
            if (view != null) view.showLoading();
        }

        @Override
        public void hideLoading2() {
            if (view != null) view.hideLoading();
        }

        @Override
        public void showPageState(int pageState) {
            if (view != null) view.setAdapterPage(pageState);
        }

        @Override
        public void showError(int reason, String content, String log) {
            if (view != null) view.showLoadingDialog(reason, content, log);
        }

        @Override
        public void showHomeBody(AppHomeBodyBean body) {
            if (view != null) view.onHomeDataLoaded(body);
        }

        @Override
        public void showToast(String msg) {
            // The countdown seconds of the security code.
            if (view != null) view.updateCountdown(msg);
        }

        @Override
        public void showTips(String msg) {
            // A new security code.
            if (view != null) view.showCodeDigits(msg);
        }

        @Override
        public void showNostalgicUsers(ArrayList<NostalgicGameUserBean> users) {
            // The home page has no nostalgic role list.
        }

        @Override
        public void showGeneralTools(List<GameGeneralToolsBean> tools) {
            if (view != null) view.setupToolsList(tools);
        }

        @Override
        public void showLoading() {
            if (view != null) view.showLoading();
        }

        @Override
        public void hideLoading() {
            if (view != null) view.hideLoading();
        }

        @Override
        public void showMessage(String msg) {
            if (view != null) view.showMessage(msg);
        }

        @Override
        public void onLoadFinished() {
            if (view != null) view.onLoadFinished();
        }

        @Override
        public void showError(String msg) {
            if (view != null) view.showError(msg);
        }

        @Override
        public void onRetry() {
            if (view != null) view.onRetry();
        }

        @Override
        public void onDataChanged() {
            if (view != null) view.onDataChanged();
        }
    }
}
