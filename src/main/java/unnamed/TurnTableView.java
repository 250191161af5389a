package unnamed;

import android.os.Bundle;

import com.ixraro.zb.square.BaseMvpView;
import com.ixraro.zzb.cxgbean.TurnTableHomeBean;

/** The lucky wheel page. */
public interface TurnTableView extends BaseMvpView {

    void updateLotteryCount(TurnTableHomeBean turnTableHomeBean);

    void showTip(String msg);

    /** The launching intent's extras ("lotteryflag", "cumulativeTime"). */
    Bundle getIntentExtras();

    void finishActivity();

    void setCircleClickable(boolean clickable);

    /** Spins the wheel to stopAngle; prizeType "10" is "no prize". */
    void startSpin(float stopAngle, String prizeName, String prizeType);
}
