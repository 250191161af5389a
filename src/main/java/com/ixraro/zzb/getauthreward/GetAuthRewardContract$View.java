/*
 * Callbacks the reward presenter uses to refresh accounts, show the chosen account and show the
 * result.
 */
package com.ixraro.zzb.getauthreward;

import com.ixraro.zb.square.BaseMvpView;

public interface GetAuthRewardContract$View extends BaseMvpView {
    void refreshAccountList();

    void setSelectedAccount(String account);

    void showRewardResult();
}
