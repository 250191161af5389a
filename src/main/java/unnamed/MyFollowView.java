package unnamed;

/** The "anchors I follow" screen. */
public interface MyFollowView extends AnchorListView {

    void setPresenter(MyFollowPresenter presenter);

    void initData();

    void refreshData();
}
