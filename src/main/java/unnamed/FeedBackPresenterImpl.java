package unnamed;

/** The feedback page's presenter: all the work is in {@link FeedBackPresenter}. */
public class FeedBackPresenterImpl extends FeedBackPresenter {
}
