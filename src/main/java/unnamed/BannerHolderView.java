// W2-SKELETON
package unnamed;

public interface BannerHolderView extends com.ixraro.zb.square.BaseMvpView {
}
