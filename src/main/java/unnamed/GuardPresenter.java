// W2-SKELETON
package unnamed;

public abstract class GuardPresenter extends BaseCallbackHolder<GuardView> {
}
