package unnamed;

import com.ixraro.view.dialog.ChangePhoneDialog;
import com.ixraro.zzb.Account_IdentifyPhone;
import com.ixraro.zzb.R;

/** "继续" in the change-phone warning: the screen goes on to send a code to the bound phone. */
public class ChangePhoneListener implements ChangePhoneDialog.OnConfirmListener {
    public final Account_IdentifyPhone activity;

    public ChangePhoneListener(Account_IdentifyPhone activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.currentAction = R.id.rl_oldPhoneGet;
        activity.startOldPhoneVerification(null, null, null);
    }
}
