// W2-SKELETON
package unnamed;

public abstract class AnchorSearchPresenter extends BaseCallbackHolder<AnchorSearchView> {
}
