package unnamed;

/** Loads the anchors the user guards. */
public interface GuardPresenter {

    /** First load (with the loading overlay) for account cnMaster. */
    void loadGuards(String cnMaster);

    /** Pull-to-refresh load. */
    void refreshGuards(String cnMaster);

    boolean isLoading();
}
