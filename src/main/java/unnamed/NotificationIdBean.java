package unnamed;

/**
 * One row of the NotificationId table: the notification id shown for a chat (jid) of a message
 * type, and whether it is still showing. As a StatusHolder its value is the notification id.
 */
public class NotificationIdBean extends StatusHolder {

    public String type;
    public String jid;
    public int notifyId;
    public String isShow;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
        setValue(notifyId);
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }
}
