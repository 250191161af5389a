package unnamed;

import com.ixraro.zzb.cancel.CancelAccountContract$View;

/**
 * Presenter of the account cancellation screen: sends the SMS code and submits the cancel request.
 */
public abstract class CancelAccountPresenter extends DisposableHost<CancelAccountContract$View> {

    /** Sends a verification code to the account's phone and starts the resend countdown. */
    public abstract void sendVerifyCode();

    /** Cancels the account with the code the user typed. */
    public abstract void cancelAccount(String code);
}
