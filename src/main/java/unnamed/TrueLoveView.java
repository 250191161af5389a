package unnamed;

import android.os.Bundle;

import com.ixraro.entity.TrueLoveDetailBean;
import com.ixraro.zb.square.BaseMvpView;

/** The page where an anchor creates (applies for) and opens the true-love group. */
public interface TrueLoveView extends BaseMvpView {

    void closePage();

    void onCreateResult(boolean success, String errorMessage);

    /** audit 1 reviewing, 2 approved, 3 refused (refuseReason). */
    void showAuditStatus(int audit, String groupName, String refuseReason);

    void openTrueLoveDetail(TrueLoveDetailBean trueLoveDetailBean, long groupId);

    /** The launching intent's extras: "status", "id", "name", "reason" (see IntentNavigator). */
    Bundle getIntentExtras();
}
