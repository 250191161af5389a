package com.ixraro.zzb.gameassistant.viewcontrat;

import com.ixraro.zb.square.BaseMvpView;

/**
 * 摆摊管理 view
 *
 */
public interface NostalgicGameStallContract$View extends BaseMvpView {

    /**
     * 显示摆摊信息
     */
    void showStallInfo(String time, String singlePrice);
}
