/*
 * Callbacks that let the verification-code step's presenter control the next and get-code buttons
 * and report successful cancellation.
 */
package com.ixraro.zzb.cancel;

import com.ixraro.zb.square.BaseMvpView;

public interface CancelAccountContract$View extends BaseMvpView {
    void setNextStepClickable(boolean clickable);

    void setGetCodeClickable(boolean clickable);

    void setGetCodeText(String codeText);

    void setGetCodeTextColor(int color);

    void onCancelSuccess();
}
