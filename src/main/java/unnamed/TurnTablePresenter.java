// W2-SKELETON
package unnamed;

public abstract class TurnTablePresenter extends BaseCallbackHolder<TurnTableView> {
}
