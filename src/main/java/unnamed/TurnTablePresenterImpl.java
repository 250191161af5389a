// W2-SKELETON
package unnamed;

public class TurnTablePresenterImpl extends TurnTablePresenter {
}
