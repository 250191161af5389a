/*
 * A view contract for the game assistant screen: it shows a role and a room list and hides
 * loading.
 */
package com.ixraro.zzb.gameassistant;

import com.ixraro.asmack.bean.XmppRoleBean;
import com.ixraro.asmack.bean.XmppRoomBean;
import com.ixraro.zb.square.BaseMvpView;

import java.util.List;

public interface GameAssistantContract$View extends BaseMvpView {

    void showRole(XmppRoleBean bean);

    void showRooms(List<XmppRoomBean> list);

    void hideLoading3();
}
