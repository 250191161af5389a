// W2-SKELETON
package unnamed;

public class AnchorSearchPresenterImpl extends AnchorSearchPresenter {
}
