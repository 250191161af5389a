/*
 * Lists the callbacks a chat view calls on the live page that hosts it: outgoing messages and
 * actions on a user, menu and room-share choices, message logging, short notices and
 * loading-dialog control, plus a query for the current user's uid.
 */
package unnamed;

import android.view.View;

import com.ixraro.zzb.bean.CXGMoreBean;
import com.ixraro.zzb.cxgbean.CxgShareRoomBean;

import java.util.List;

/**
 * 直播间聊天事件的接收者（直播层页面实现）
 */
public interface ChatEventListener {
    void onSendMessage(String toName, String content, int toId, String toServer);
    void handleAction(String action, long uid, String name, String q, String r, String s);
    int onMoreItemAction(View v, CXGMoreBean item);
    void onShareRooms(List<CxgShareRoomBean.Stub> rooms);
    void onRecordMessage(String eventType, long timestamp, String sender, String content);
    void onUserNameChanged(String str);
    void onToastMessage(String msg);
    void onHintRequest(String text);
    void showMessageAndMaybeDismiss(String message, boolean shouldDismissDialog);
    String getCurrentUid();
    void showLoadingDialog();
    void dismissDialog();
}
