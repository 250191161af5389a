/*
 * Holds one cached contact card keyed by jid: a friend, group member, group, role or public
 * account. Many getters and setters are aliases over the same few fields. For example, setName,
 * setNickName and setNickname all write name, and every head-style getter reads head. requestInfo
 * and load start server requests through the XmppClient singleton using GlobalState.lastAccount,
 * and save only repeats load.
 */
package unnamed;

import java.io.Serializable;

/**
 * 缓存中的一张名片：好友、群成员、群、角色或公众号，以 jid 为键
 */
public class RoomMember implements Serializable {
    public static final long serialVersionUID = 1L;

    public String jid;
    public String name;
    public String head;
    public String des;
    public String memberCode;
    public int auth;
    /** 群内身份：1 成员，2 群主，3 管理员 */
    public int role;
    /** 1 表示列表中的"邀请"入口 */
    public int type;
    /** 1 表示列表中的固定入口（新朋友、群、公众号） */
    public int itemType;
    public int headIconRes;
    public boolean hidden;
    /**
     * Set at construction, so a new card starts with an age near 0.
     */
    public long updateTime = System.currentTimeMillis();

    public RoomMember(String jid) {
        this.jid = jid;
    }

    public String getJid() {
        return jid;
    }

    public String getId() {
        return jid;
    }

    public String getUserId() {
        return jid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return name;
    }

    public String getNickname() {
        return name;
    }

    public void setNickName(String nickName) {
        this.name = nickName;
    }

    public void setNickname(String nickname) {
        this.name = nickname;
    }

    public String getAvatar() {
        return head;
    }

    public void setAvatar(String avatar) {
        this.head = avatar;
    }

    public String getHeadImg() {
        return head;
    }

    public String getHeadimg() {
        return head;
    }

    public String getHeadUrl() {
        return head;
    }

    public String getHeadPath() {
        return head;
    }

    public String getHeadIcon() {
        return head;
    }

    public String getUserHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setUserHead(String userHead) {
        this.head = userHead;
    }

    public String getAvatarUrl() {
        return head;
    }

    /** 群内身份，同 getRole */
    public int getAffiliation() {
        return role;
    }

    /** 认证标志（公众号为 1 时显示认证图标） */
    public int getFlag() {
        return auth;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public void setProperty(int property) {
        // setProperty writes auth too, so property and auth are one value.
        this.auth = property;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getHeadIconRes() {
        return headIconRes;
    }

    public void setHeadIconRes(int headIconRes) {
        this.headIconRes = headIconRes;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /** 距上次更新过去的秒数 */
    public long getAge() {
        // Integer division truncates: 2,999 ms since the update gives an age of 2 seconds.
        return (System.currentTimeMillis() - updateTime) / 1000;
    }

    /**
     * 向服务器请求这个 jid 的资料，应答由 XmppPacketHandler 收到后更新缓存
     */
    public void requestInfo() {
        // A card without a jid sends no request.
        if (jid == null) {
            return;
        }
        XmppClient client = XmppClient.getInstance();
        // Jids starting with qz- or gh- go to queryRoomItems with any /resource part cut off, so
        // "qz-1@host/r" becomes "qz-1@host". All other jids ask for game roles.
        if (jid.startsWith("qz-") || jid.startsWith("gh-")) {
            client.queryRoomItems(jid.split("/")[0], GlobalState.lastAccount);
        } else {
            client.requestGameRoles(jid, GlobalState.lastAccount);
        }
    }

    /**
     * 在后台从服务器取群成员列表并存入本地库（jid 为群 jid）
     */
    public void load() {
        if (jid == null) {
            return;
        }
        // Only the part before the first @ is the room id, so "123@conference" gives "123"; a jid
        // without @ is used whole.
        final String roomId = jid.split("@")[0];
        // The fetch runs on a new named thread so the caller is not blocked, and nothing reports
        // when it finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                XmppClient.getInstance().fetchRoomMembers(roomId, GlobalState.lastAccount);
            }
        }, "RoomMember").start();
    }

    /** 更新本地库中的群成员 */
    public void save() {
        // Saving just fetches the member list again; no field of this card is written.
        load();
    }
}
