/*
 * Presenter for the account-cancel page, driven by a main-thread Handler that reposts a tick
 * Runnable each second. Attaching a view restarts the countdown, and detaching cancels the pending
 * tick. applyCancel posts the user's cyjId, and its callbacks re-enable the button if the view is
 * still attached.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.cancel.CYSecurityAccountCancelContract$View;
import com.ixraro.zzb.cxgbean.CxgCancelBean;

/**
 * The cancel page: the agreement unlocks after a countdown of {@link #COUNTDOWN_SECONDS}
 * seconds shown on the apply button; applying asks the server ("user/cancelCondition") for the
 * conditions the account fails. None failed opens the cancel page, else they are listed.
 */
public class AccountCancelPresenterImpl extends AccountCancelPresenter {
    public static final int COUNTDOWN_SECONDS = 10;
    public static final String APPLY_TEXT = "申请注销";

    public final Activity activity;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public int secondsLeft;
    /**
     * Blocks a second request while one is in flight; both the success and the error callback
     * clear it.
     */
    public boolean applying;

    /**
     * From 10, the first ten runs show "10s" down to "1s" one second apart; the eleventh run, at
     * secondsLeft 0, restores the plain text and enables agreeing.
     */
    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            CYSecurityAccountCancelContract$View v = view;
            // A detached view stops the chain, because the tick is not reposted.
            if (v == null) {
                return;
            }
            if (secondsLeft > 0) {
                v.setApplyText(APPLY_TEXT + "(" + secondsLeft + "s)");
                secondsLeft--;
                handler.postDelayed(this, 1000);
            } else {
                v.setApplyText(APPLY_TEXT);
                v.setAgreeClickable(true);
            }
        }
    };

    public AccountCancelPresenterImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void attachView(CYSecurityAccountCancelContract$View view) {
        super.attachView(view);
        // Every attach starts a full countdown again.
        startCountdown();
    }

    @Override
    public void detachView() {
        // The pending tick is removed before detaching, so no delayed run touches a stale view.
        handler.removeCallbacks(tick);
        super.detachView();
    }

    @Override
    public void startCountdown() {
        // Removing the pending tick first keeps a restart from running two chains, which would
        // count down twice per second.
        handler.removeCallbacks(tick);
        if (view != null) {
            view.setAgreeClickable(false);
        }
        secondsLeft = COUNTDOWN_SECONDS;
        // The first tick runs synchronously, so the label changes at once.
        tick.run();
    }

    @Override
    public void applyCancel() {
        if (applying || view == null) {
            return;
        }
        applying = true;
        view.setApplyClickable(false);
        final String cyjId = CYSecurity_Application.getAppInstance().getCyjUser().getCyjId();
        CyjApi.<CxgCancelBean>call(activity, "user/cancelCondition",
                h -> CyjApi.parse(CyjApi.post(h, "user/cancelCondition", "cyjId", cyjId), CxgCancelBean.class))
                .subscribe(bean -> {
                    applying = false;
                    // The view may have detached during the request; the callback then only clears
                    // the flag.
                    if (view == null) {
                        return;
                    }
                    view.setApplyClickable(true);
                    // A null or empty list of failed conditions means the account may be
                    // cancelled.
                    if (bean.getObj() == null || bean.getObj().isEmpty()) {
                        view.openCancelPage();
                    } else {
                        view.showCancelFailure(bean.getObj());
                    }
                }, e -> {
                    applying = false;
                    if (view != null) {
                        view.setApplyClickable(true);
                        view.showMessage("网络异常，请稍后重试");
                    }
                });
    }
}
