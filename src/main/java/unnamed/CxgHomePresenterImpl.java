// W2-SKELETON
package unnamed;

public class CxgHomePresenterImpl extends CxgHomePresenter {
}
