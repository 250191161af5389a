/*
 * Collects incoming channel messages, groups them by channel type and sends one local broadcast
 * per channel. Callers add messages with addNotices, call prepareNotices to rebuild the groups
 * from everything collected, call flushNotices to send them, and call clearNotices to start a new
 * batch. All four methods are synchronized on the instance.
 */
package unnamed;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.asmack.bean.NewSessionBean;
import com.ixraro.asmack.bean.XmppMessageBean;
import com.ixraro.zzb.application.CYSecurity_Application;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏频道（世界、阵营、天阁）消息：按频道归并后广播给频道聊天页
 */
public class NotifyHelper {

    /**
     * Messages gathered since the last clearNotices. prepareNotices does not empty this list, so
     * preparing again without clearing groups the same messages a second time.
     */
    public final List<XmppMessageBean> notices = new ArrayList<XmppMessageBean>();
    /** 频道类型 -> 该频道本批的消息 */
    public final Map<Integer, NewSessionBean> channels = new LinkedHashMap<Integer, NewSessionBean>();

    public synchronized void addNotices(List<XmppMessageBean> list) {
        if (list != null) {
            notices.addAll(list);
        }
    }

    /** 按频道归并 */
    public synchronized void prepareNotices() {
        // The grouping is rebuilt from scratch each time. Each pass covers all of notices and
        // never adds to the previous grouping.
        channels.clear();
        for (XmppMessageBean bean : notices) {
            // The first message of a channel type creates its session, and later ones of that type
            // are put into it. The LinkedHashMap keeps channels in the order their first message
            // arrived, which is the order flushNotices broadcasts them in.
            NewSessionBean session = channels.get(bean.getChannelType());
            if (session == null) {
                channels.put(bean.getChannelType(), new NewSessionBean(bean));
            } else {
                session.putNewMsg(bean);
            }
        }
    }

    /** 每个频道发一次广播 */
    public synchronized void flushNotices() {
        for (Map.Entry<Integer, NewSessionBean> entry : channels.entrySet()) {
            Intent intent = new Intent();
            intent.setAction("com.ixraro.asmack.multichat");
            intent.putExtra("message", entry.getValue().clone());
            intent.putExtra("channel_type", entry.getKey().intValue());
            LocalBroadcastManager.getInstance(CYSecurity_Application.getAppInstance()).sendBroadcast(intent);
        }
    }

    public synchronized void clearNotices() {
        notices.clear();
        channels.clear();
    }
}
