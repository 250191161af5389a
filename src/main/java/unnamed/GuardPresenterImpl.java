/*
 * The loading flag tracks whether a request is in flight and loadedOnce whether a first load has
 * filled the list. Together with the refresh flag, these two decide which view callbacks the
 * response triggers.
 */
package unnamed;

import com.ixraro.zzb.livehall.personalcenter.bean.GuardListBean;

import java.util.List;

/**
 * Asks the guard list of an account (GuardApi.getGuardList) and hands it to the view; the
 * constructor gives itself to the view through setPresenter.
 */
public class GuardPresenterImpl implements GuardPresenter {

    public final GuardView view;
    public boolean loading;
    public boolean loadedOnce;

    public GuardPresenterImpl(GuardView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void loadGuards(String cnMaster) {
        request(cnMaster, false);
    }

    @Override
    public void refreshGuards(String cnMaster) {
        request(cnMaster, true);
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    public void request(String cnMaster, final boolean refresh) {
        loading = true;
        // A refresh skips onLoadStart, so pull-to-refresh shows no loading overlay.
        if (!refresh) {
            view.onLoadStart();
        }
        ApiFactory.create(GuardApi.class).getGuardList(cnMaster).subscribe(bean -> {
            loading = false;
            List<GuardListBean.SubGuardBean> list = bean != null ? bean.getObj() : null;
            // Once a non-empty load has happened, refresh results go straight to onGuardsLoaded,
            // even when the list is empty or the response failed.
            if (refresh && loadedOnce) {
                view.onGuardsLoaded(list);
                return;
            }
            if (list == null || list.isEmpty()) {
                // A null or unsuccessful response gives state 1 (retry); a successful but empty
                // one gives 3 (no guards).
                view.onLoadError(bean == null || !bean.isSuccess() ? 1 : 3);
                view.onGuardsLoaded(list);
            } else {
                loadedOnce = true;
                view.onLoadEnd();
                view.initAdapter(list);
                view.onGuardsLoaded(list);
            }
        }, error -> {
            loading = false;
            view.onLoadError(1);
            view.onGuardsLoaded(null);
        });
    }
}
