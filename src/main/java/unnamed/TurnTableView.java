// W2-SKELETON
package unnamed;

public interface TurnTableView extends com.ixraro.zb.square.BaseMvpView {
}
