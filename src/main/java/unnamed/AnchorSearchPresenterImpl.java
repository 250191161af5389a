/*
 * Backs the anchor search screen by paging results of AnchorService.search through the inherited
 * loader. search() trims the typed text, keeps it as keyword and loads page 1. Until a keyword is
 * stored, refresh only hides the spinner and loadMore does nothing.
 */
package unnamed;

import android.text.TextUtils;

import com.ixraro.zzb.livehall.home.bean.CxgHomeListBean;

/** Search through AnchorService.search with the view's search text; empty text is not sent. */
public class AnchorSearchPresenterImpl extends AnchorPageLoader implements AnchorSearchPresenter {

    public final AnchorSearchView searchView;
    /**
     * Empty means no search has run yet, and refresh and loadMore check exactly that.
     */
    public String keyword = "";

    public AnchorSearchPresenterImpl(AnchorSearchView view) {
        super(view);
        searchView = view;
        view.setPresenter(this);
    }

    @Override
    public ApiCall<CxgHomeListBean> request(int page, int size) {
        return ApiFactory.create(AnchorService.class).search(keyword, page, size);
    }

    @Override
    public void start() {
        view.showState(0);
    }

    @Override
    public void search() {
        String text = searchView.getSearchText();
        // Text of only spaces trims to empty, so it gets the toast and the old keyword stays as it
        // was.
        if (TextUtils.isEmpty(text == null ? null : text.trim())) {
            searchView.showToast("请输入搜索内容");
            return;
        }
        // The trimmed text is stored, so a later refresh or loadMore repeats the same query for
        // other pages.
        keyword = text.trim();
        load(1, false);
    }

    @Override
    public void refresh() {
        if (TextUtils.isEmpty(keyword)) {
            view.hideRefresh();
            return;
        }
        load(1, true);
    }

    @Override
    public void loadMore() {
        if (!TextUtils.isEmpty(keyword)) {
            load(page + 1, false);
        }
    }

    @Override
    public boolean isLoading() {
        return loading;
    }
}
