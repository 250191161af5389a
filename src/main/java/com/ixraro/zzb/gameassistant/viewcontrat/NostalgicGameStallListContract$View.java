package com.ixraro.zzb.gameassistant.viewcontrat;

import com.ixraro.zb.square.BaseMvpView;

import java.util.List;

import org.jivesoftware.smackx.packet.DiscoverItems;

/**
 * 摆摊列表 view
 *
 */
public interface NostalgicGameStallListContract$View extends BaseMvpView {

    /**
     * 显示摆摊列表
     */
    void showStallList(List<DiscoverItems.StallListItem> list);
}
