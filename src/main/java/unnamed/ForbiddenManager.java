/*
 * Answers per-jid chat restriction questions by reading flag data kept in the NotifyConfig
 * singleton, and changes that data through updateCount.
 */
package unnamed;

/**
 * 会话的屏蔽/免打扰状态，存放在 NotifyConfig 的每个 jid 的标志位中：
 * 第 0 位免打扰，第 1 位屏蔽（拉黑），第 2 位被对方禁止发消息
 */
public class ForbiddenManager {

    public static ForbiddenManager instance;

    public static synchronized ForbiddenManager getInstance() {
        if (instance == null) {
            instance = new ForbiddenManager();
        }
        return instance;
    }

    public NotifyConfig config() {
        return NotifyConfig.getInstance();
    }

    public boolean isDoNotDisturb(String jid) {
        return config().hasTopFlag(jid);
    }

    public boolean isForbidden(String jid) {
        // isForbidden, isShielded and hasUnreadFlag all give the same result, from
        // NotifyConfig.hasUnreadFlag.
        return config().hasUnreadFlag(jid);
    }

    public boolean isShielded(String jid) {
        return config().hasUnreadFlag(jid);
    }

    public boolean hasUnreadFlag(String jid) {
        return config().hasUnreadFlag(jid);
    }

    public boolean isMsgForbidden(String jid) {
        // Only the bare jid before the first '/' is looked up, so room@conf/nick reads the entry
        // of room@conf. A null jid throws NullPointerException.
        return ChatMessageHelper.isFlagSet(config().getCount(jid.split("/")[0]), 2);
    }

    /** 翻转 jid 的第 flag 位 */
    public void updateCount(String jid, int flag) {
        config().updateCount(jid, flag);
    }

    public void refresh(String jid, int flag) {
        updateCount(jid, flag);
    }
}
