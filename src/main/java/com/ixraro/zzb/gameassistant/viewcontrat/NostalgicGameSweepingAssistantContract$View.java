package com.ixraro.zzb.gameassistant.viewcontrat;

import com.ixraro.zb.square.BaseMvpView;
import com.ixraro.zzb.livehall.home.bean.NostalgicGameSweepingAssistantBean;

import java.util.List;

/**
 * 扫荡助手 view
 *
 */
public interface NostalgicGameSweepingAssistantContract$View extends BaseMvpView {

    /**
     * 显示扫荡结果
     *
     * @param list 地图扫荡结果
     */
    void showSweepingResults(List<NostalgicGameSweepingAssistantBean> list, int type);
}
