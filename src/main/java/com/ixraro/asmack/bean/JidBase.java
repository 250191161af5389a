package com.ixraro.asmack.bean;

import java.io.Serializable;

import unnamed.RoomMember;

/**
 * 带 jid 的对象（用户、群、角色、公众号）的共同部分：jid、名字、头像和权限
 */
public class JidBase implements Serializable {
    public static final long serialVersionUID = 1L;

    public String jid;
    public String jidName;
    public String jidHead;
    /** Transient: XmppUserBean and XmppRoomBean declare their own auth, which JSON fills. */
    public transient int auth;

    public JidBase() {
    }

    public JidBase(String jid) {
        this.jid = jid;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    /** 缓存中用的名片 */
    public RoomMember getMemoryUserBean() {
        RoomMember member = new RoomMember(getJid());
        member.setName(jidName);
        member.setAvatar(jidHead);
        member.setAuth(getAuth());
        return member;
    }

    /** 名字后显示的认证标志图，没有时为 0 */
    public int SealResource() {
        return 0;
    }

    public boolean hasSeal() {
        return false;
    }
}
