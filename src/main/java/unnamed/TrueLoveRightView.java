package unnamed;

import android.os.Bundle;

import com.ixraro.zb.square.BaseMvpView;

/** The privileges tab of the group detail. */
public interface TrueLoveRightView extends BaseMvpView {

    Bundle getArgs();

    void showLoveState(String name, boolean isHoldingPrivilege, boolean isOpenAuth, boolean isFull);
}
