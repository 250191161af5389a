// W2-SKELETON
package unnamed;

public class GuardPresenterImpl extends GuardPresenter {
}
