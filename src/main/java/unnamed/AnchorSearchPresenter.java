package unnamed;

/** Searches anchors by the words in the search box. */
public interface AnchorSearchPresenter {

    void start();

    /** A new search from the first page. */
    void search();

    void refresh();

    void loadMore();

    boolean isLoading();
}
