// W2-SKELETON
package unnamed;

public class FeedBackPresenterImpl extends FeedBackPresenter {
}
