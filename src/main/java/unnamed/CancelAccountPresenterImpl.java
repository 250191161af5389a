/*
 * Drives the account cancellation screen through the view held by DisposableHost. sendVerifyCode
 * disables the code button, asks the server for a cancel-type code and, on success, starts a
 * one-minute countdown that re-enables the button. cancelAccount checks the typed code locally,
 * then posts it with the account's id, phone and token. Every callback checks isViewAttached()
 * because replies can arrive after the screen has detached, and detachView stops the countdown.
 * Both methods need a signed-in account from UserManager.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.ixraro.zzb.bean.CyjUserBean;

/**
 * Sends the cancellation code to the signed-in account's phone (60 s before it can be sent again)
 * and posts the cancel request with that code.
 */
public class CancelAccountPresenterImpl extends CancelAccountPresenter {
    private static final int COUNTDOWN_SECONDS = 60;
    /** Code type of the account cancellation SMS. */
    private static final String CODE_TYPE_CANCEL = "cancel";

    private final Activity activity;
    private CountDownTimer countDown;

    public CancelAccountPresenterImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void sendVerifyCode() {
        CyjUserBean user = UserManager.getAccount();
        // Disabled before the request so repeated taps cannot send twice; each failure path
        // enables it again.
        view.setGetCodeClickable(false);
        view.showLoading();
        CyjApi.sendVerifyCode(activity, user.getCyjId(), user.getPhone(), 0, "", CODE_TYPE_CANCEL)
                .subscribe(bean -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    view.hideLoading();
                    // Code 0 means the code was sent; a failed reply shows the server's message,
                    // or a default when it has none.
                    if (bean != null && bean.getCode() == 0) {
                        startCountDown();
                    } else {
                        view.setGetCodeClickable(true);
                        view.showMessage(bean == null || TextUtils.isEmpty(bean.getMsg()) ? "验证码发送失败" : bean.getMsg());
                    }
                }, e -> {
                    if (isViewAttached()) {
                        view.hideLoading();
                        view.setGetCodeClickable(true);
                        view.showMessage("验证码发送失败，请检查网络");
                    }
                });
    }

    private void startCountDown() {
        // The next step becomes available only once a code has gone out.
        view.setNextStepClickable(true);
        view.setGetCodeTextColor(Color.GRAY);
        countDown = new CountDownTimer(COUNTDOWN_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isViewAttached()) {
                    // Whole seconds left, e.g. 45,300 ms left shows 45.
                    view.setGetCodeText((millisUntilFinished / 1000) + "s后重新获取");
                }
            }

            @Override
            public void onFinish() {
                if (isViewAttached()) {
                    view.setGetCodeText("重新获取");
                    view.setGetCodeTextColor(0xFFFF7A53);
                    // After 60 s the button works again for a resend.
                    view.setGetCodeClickable(true);
                }
            }
        }.start();
    }

    @Override
    public void cancelAccount(String code) {
        // An empty code is refused before any network call.
        if (TextUtils.isEmpty(code)) {
            view.showMessage("请输入验证码");
            return;
        }
        CyjUserBean user = UserManager.getAccount();
        view.showLoading();
        CyjApi.call(activity, "user/cancelAccount", h -> CyjApi.atom(h, "user/cancelAccount",
                "cyjId", user.getCyjId(), "phone", user.getPhone(), "code", code, "token", user.getToken()))
                .subscribe(bean -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    view.hideLoading();
                    // RET 0 means success; otherwise the server's MSG, or a default text when it
                    // is empty.
                    if (bean.getRET() == 0) {
                        view.onCancelSuccess();
                    } else {
                        view.showMessage(TextUtils.isEmpty(bean.getMSG()) ? "注销失败，请稍后重试" : bean.getMSG());
                    }
                }, e -> {
                    if (isViewAttached()) {
                        view.hideLoading();
                        view.showMessage("注销失败，请检查网络");
                    }
                });
    }

    @Override
    public void detachView() {
        if (countDown != null) {
            // Cancelled before super.detachView() so no tick runs against a detached view.
            countDown.cancel();
        }
        super.detachView();
    }
}
