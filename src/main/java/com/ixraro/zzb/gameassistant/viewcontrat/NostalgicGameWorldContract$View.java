/*
 * View contract through which a presenter hands the screen a list of chat rooms to display.
 */
package com.ixraro.zzb.gameassistant.viewcontrat;

import com.ixraro.asmack.bean.XmppRoomBean;
import com.ixraro.zb.square.BaseMvpView;

import java.util.List;

public interface NostalgicGameWorldContract$View extends BaseMvpView {
    /**
     * 显示聊天群列表
     */
    void showRoomList(List<XmppRoomBean> roomList);
}
