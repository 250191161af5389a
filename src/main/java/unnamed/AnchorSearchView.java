package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

/** The anchor search screen. */
public interface AnchorSearchView extends AnchorListView {

    void setPresenter(AnchorSearchPresenter presenter);

    void showToast(String text);

    SwipeRefreshLayout getSwipeRefreshLayout();

    /** The words typed in the search box. */
    String getSearchText();

    void initData();

    void refreshData();
}
