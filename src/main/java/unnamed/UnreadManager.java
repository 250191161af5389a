package unnamed;

import com.ixraro.asmack.bean.XmppChatListBean;
import com.ixraro.zzb.application.CYSecurity_Application;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 各会话的未读数和"有人@我"标记
 */
public class UnreadManager {

    public static UnreadManager instance;

    public Map<String, Integer> unreadCounts = new ConcurrentHashMap<String, Integer>();
    public Set<String> atFlags = ConcurrentHashMap.newKeySet();

    public static synchronized UnreadManager getInstance() {
        if (instance == null) {
            instance = new UnreadManager();
            instance.refresh();
        }
        return instance;
    }

    /** 从会话列表表重新读入未读数 */
    public void refresh() {
        if (GlobalState.currentUser == null) {
            return;
        }
        try {
            ChatterListDao dao = new ChatterListDao(CYSecurity_Application.getAppInstance());
            List<XmppChatListBean> unread = dao.listUnread(GlobalState.currentUser.getCyjId());
            dao.close();
            unreadCounts.clear();
            if (unread != null) {
                for (XmppChatListBean bean : unread) {
                    if (bean.getUnReadCount() > 0) {
                        unreadCounts.put(bean.getJid(), bean.getUnReadCount());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 会话新到一条消息：未读数加一，返回加后的数目 */
    public int addUnread(String jid) {
        if (jid == null) {
            return 1;
        }
        return unreadCounts.merge(jid, 1, Integer::sum);
    }

    /** 清掉会话的未读数，返回清掉前的数目 */
    public int consumeUnread(String jid) {
        if (jid == null) {
            return 0;
        }
        Integer count = unreadCounts.remove(jid);
        return count == null ? 0 : count;
    }

    public void setAtFlag(String jid, boolean at) {
        if (jid == null) {
            return;
        }
        if (at) {
            atFlags.add(jid);
        } else {
            atFlags.remove(jid);
        }
    }

    public boolean hasAtFlag(String jid) {
        return jid != null && atFlags.contains(jid);
    }

    public void clearAll() {
        unreadCounts.clear();
        atFlags.clear();
    }
}
