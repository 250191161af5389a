// W2-SKELETON
package unnamed;

public class MyFollowPresenterImpl extends MyFollowPresenter {
}
