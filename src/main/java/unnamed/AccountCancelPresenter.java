package unnamed;

import com.ixraro.zzb.cancel.CYSecurityAccountCancelContract$View;

/**
 * Presenter of the account cancel application page.
 */
public abstract class AccountCancelPresenter extends BaseCallbackHolder<CYSecurityAccountCancelContract$View> {

    /** Asks the server whether the account may be cancelled. */
    public abstract void applyCancel();

    /** Locks the agreement for the reading time, counting down on the apply button. */
    public abstract void startCountdown();
}
