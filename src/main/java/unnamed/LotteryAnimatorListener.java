package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ixraro.entity.AnniversaryCakeLotteryResp;
import com.ixraro.view.dialog.AnniversaryCakeLotteryDialog;

/**
 * Ends a lottery draw animation: while it runs the dialog counts as drawing; when the highlight has
 * landed on the prize the result is shown. A cancelled run (the dialog went away) shows nothing.
 */
public class LotteryAnimatorListener extends AnimatorListenerAdapter {

    public final AnniversaryCakeLotteryDialog dialog;
    public final AnniversaryCakeLotteryResp.Obj result;
    public boolean cancelled;

    public LotteryAnimatorListener(AnniversaryCakeLotteryDialog dialog, AnniversaryCakeLotteryResp.Obj result) {
        this.dialog = dialog;
        this.result = result;
        dialog.isLotteryInProgress = true;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        dialog.isLotteryInProgress = false;
        if (!cancelled && dialog.isAdded()) {
            dialog.showLotteryResult(result);
        }
    }
}
