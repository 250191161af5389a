// W2-SKELETON
package unnamed;

public interface GuardView extends com.ixraro.zb.square.BaseMvpView {
}
