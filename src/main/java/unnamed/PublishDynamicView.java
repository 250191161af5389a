// W2-SKELETON
package unnamed;

public interface PublishDynamicView extends com.ixraro.zb.square.BaseMvpView {
}
