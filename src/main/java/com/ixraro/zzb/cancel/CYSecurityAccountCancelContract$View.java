/*
 * Contract for the cancellation screen's view. Through it, the presenter locks or unlocks the
 * agree box and apply button, relabels apply, opens the verification step, or lists blocking
 * reasons.
 */
package com.ixraro.zzb.cancel;

import com.ixraro.zb.square.BaseMvpView;
import com.ixraro.zzb.cxgbean.CxgCancelBean;

import java.util.List;

public interface CYSecurityAccountCancelContract$View extends BaseMvpView {
    void setAgreeClickable(boolean clickable);
    void openCancelPage();
    void showCancelFailure(List<CxgCancelBean.Stub> stub);
    void setApplyClickable(boolean clickable);
    void setApplyText(String applyStr);
}
