package com.ixraro.zzb.gameassistant.viewcontrat;

import com.ixraro.zb.square.BaseMvpView;

import java.util.List;

import org.jivesoftware.smackx.packet.DiscoverItems;

/**
 * 摆摊详情 view
 *
 */
public interface NostalgicGameStallDetailContract$View extends BaseMvpView {

    /**
     * 显示摆摊物品列表
     */
    void showStallItems(List<DiscoverItems.StallInfoItem> itemList, int max);

    /**
     * 摊位为空
     */
    void showStallEmpty();

    /**
     * 显示物品信息
     */
    void showItemInfo(int position, String username);
}
