package com.ixraro.zzb.gameassistant.viewcontrat;

import com.ixraro.zb.square.BaseMvpView;

/**
 * 扫荡结果 view
 *
 */
public interface NostalgicGameSweepingResultsContract$View extends BaseMvpView {
}
