// W2-SKELETON
package unnamed;

public abstract class MyFollowPresenter extends BaseCallbackHolder<MyFollowView> {
}
