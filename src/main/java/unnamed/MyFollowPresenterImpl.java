/*
 * Gives AnchorPageLoader the follows request and maps each presenter action onto load(page, flag).
 * The page counter and loading flag come from that superclass.
 */
package unnamed;

import com.ixraro.zzb.livehall.home.bean.CxgHomeListBean;

/** Follow list through AnchorService.follows; gives itself to the view on construction. */
public class MyFollowPresenterImpl extends AnchorPageLoader implements MyFollowPresenter {

    public MyFollowPresenterImpl(MyFollowView view) {
        super(view);
        view.setPresenter(this);
    }

    @Override
    public ApiCall<CxgHomeListBean> request(int page, int size) {
        return ApiFactory.create(AnchorService.class).follows(page, size);
    }

    @Override
    public void start() {
        load(1, false);
    }

    @Override
    public void refresh() {
        // Refresh differs from start and retry only by passing true as the second argument.
        load(1, true);
    }

    @Override
    public void loadMore() {
        // The next page is one past the superclass's current page counter.
        load(page + 1, false);
    }

    @Override
    public void retry() {
        load(1, false);
    }

    @Override
    public boolean isLoading() {
        return loading;
    }
}
