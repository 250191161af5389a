// W2-SKELETON
package unnamed;

public interface MyFollowView extends com.ixraro.zb.square.BaseMvpView {
}
