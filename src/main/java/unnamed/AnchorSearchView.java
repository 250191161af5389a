// W2-SKELETON
package unnamed;

public interface AnchorSearchView extends com.ixraro.zb.square.BaseMvpView {
}
