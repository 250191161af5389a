package com.ixraro.zzb.gameassistant.viewcontrat;

import com.ixraro.zb.square.BaseMvpView;

/**
 * 修炼技能 view
 *
 */

public interface CultivatingSkillsContract$View extends BaseMvpView {

}
