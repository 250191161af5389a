// W2-SKELETON
package unnamed;

public interface CxgHomeView extends com.ixraro.zb.square.BaseMvpView {
}
