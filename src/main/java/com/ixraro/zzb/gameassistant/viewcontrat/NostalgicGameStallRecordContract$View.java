package com.ixraro.zzb.gameassistant.viewcontrat;

import com.ixraro.zb.square.BaseMvpView;

import java.util.ArrayList;

/**
 * 摆摊记录 view
 *
 */
public interface NostalgicGameStallRecordContract$View extends BaseMvpView {

    /**
     * 显示记录
     */
    void showRecords(ArrayList<String> recordArrayList);
}
