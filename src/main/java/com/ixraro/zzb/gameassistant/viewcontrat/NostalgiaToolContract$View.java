package com.ixraro.zzb.gameassistant.viewcontrat;

import com.ixraro.zb.square.BaseMvpView;

/**
 * 怀旧工具 view
 *
 */
public interface NostalgiaToolContract$View extends BaseMvpView {

}
