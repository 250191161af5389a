// W2-SKELETON
package unnamed;

public abstract class PublishDynamicPresenter extends BaseCallbackHolder<PublishDynamicView> {
}
