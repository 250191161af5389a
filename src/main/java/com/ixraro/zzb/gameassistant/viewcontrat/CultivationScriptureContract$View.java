package com.ixraro.zzb.gameassistant.viewcontrat;

import com.ixraro.zb.square.BaseMvpView;

/**
 * 修炼心法 view
 *
 */

public interface CultivationScriptureContract$View extends BaseMvpView {

}
