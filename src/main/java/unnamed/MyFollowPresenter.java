package unnamed;

/** Pages through the anchors the user follows. */
public interface MyFollowPresenter {

    void start();

    void refresh();

    void loadMore();

    void retry();

    boolean isLoading();
}
