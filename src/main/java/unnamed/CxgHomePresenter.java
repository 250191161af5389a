// W2-SKELETON
package unnamed;

public abstract class CxgHomePresenter extends BaseCallbackHolder<CxgHomeView> {
}
