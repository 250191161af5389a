/*
 * View contract that lets a presenter scroll a chat session to its newest message or clear the
 * shown history.
 */
package com.ixraro.zzb.gameassistant.viewcontrat;

import com.ixraro.zb.square.BaseMvpView;

public interface HJChatSessionContract$View extends BaseMvpView {
    /**
     * 滚动到最新信息
     */
    void scrollToLatest();

    /**
     * 清空消息记录
     */
    void clearChatHistory();
}
