// W2-SKELETON
package unnamed;

public class PublishDynamicPresenterImpl extends PublishDynamicPresenter {
}
