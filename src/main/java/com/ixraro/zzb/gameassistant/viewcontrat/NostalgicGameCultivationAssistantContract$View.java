package com.ixraro.zzb.gameassistant.viewcontrat;

import com.ixraro.zb.square.BaseMvpView;

import java.util.ArrayList;
import java.util.HashMap;

import org.jivesoftware.smackx.packet.DiscoverItems;

/**
 * 修炼管理 view
 *
 */
public interface NostalgicGameCultivationAssistantContract$View extends BaseMvpView {

    /**
     * 显示人物具体属性数值
     */
    void showPlayerDetails(int isSelf, HashMap<Integer, ArrayList<DiscoverItems.UserDetailsItem>> userDetailsListMap);

    /**
     * 显示修炼状态
     */
    void showCultivationState(int status);
}
