package com.ixraro.zzb.gameassistant.viewcontrat;

import com.ixraro.zb.square.BaseMvpView;

/**
 * 活动时间表 view
 *
 */
public interface NostalgicGameActivityScheduleContract$View extends BaseMvpView {
    /**
     * 数据为空
     */
    void showEmptySchedule();
    /**
     * 刷新数据
     */
    void refreshSchedule();
}
