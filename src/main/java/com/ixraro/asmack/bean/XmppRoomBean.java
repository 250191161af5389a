/*
 * Describes a chat room as a serializable bean: subject, description, ban state, room number, the
 * current user's affiliation and auth level, pinyin sort keys and a password flag. Name and avatar
 * live in the inherited jidName and jidHead, while the room also keeps its own jid field.
 * getMemoryUserBean turns the room into a RoomMember for code that handles members. Equality and
 * hashing use only roomNo and affiliation, so beans with different jids but the same pair are
 * equal in sets and maps.
 */
package com.ixraro.asmack.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

import unnamed.RoomMember;

public class XmppRoomBean extends JidBase implements Serializable {
    public static final long serialVersionUID = 1L;
    public String jidFrom;
    public String subject;
    public String description;
    public String roomBanned;
    public int auth=0;//1 root 2 master 0 member
    public int roomNo=0;
    public String memberCode = "";
    public String affiliation;//角色 Owner管理员 Member成员 None邀请
    public String nowUserId;
    public boolean isOther;
    public String jid;

    public String pinyin;
    public String pinyinHeader;

    public String firstName;
    public boolean isPassword;

    public XmppRoomBean(String jid){
        super(jid);
        this.jid = jid;
    }

    public String getAffiliation() {
        return affiliation;
    }

    @Override
    public int getAuth() {
        return auth;
    }

    public String getAvatar() {
        return jidHead;
    }

    public String getDescription() {
        return description;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Returns this class's own jid field. The constructor passes its argument to the
     * superclass and also stores it in this field; setJid replaces it.
     */
    @Override
    public String getJid() {
        return jid;
    }

    public String getJidFrom() {
        return jidFrom;
    }

    public String getMemberCode() {
        return memberCode;
    }

    /**
     * Builds a new RoomMember on each call from jid, name, auth, avatar and memberCode. The jid
     * comes from this class's field, which the constructor sets and setJid replaces.
     */
    @Override
    public RoomMember getMemoryUserBean() {
        RoomMember roomMember = new RoomMember(jid);
        roomMember.setName(jidName);
        roomMember.setAuth(auth);
        roomMember.setAvatar(jidHead);
        // memberCode starts as an empty string, so the member gets null here only if setMemberCode
        // stored null.
        roomMember.setMemberCode(memberCode);
        return roomMember;
    }

    public String getName() {
        return jidName;
    }

    public String getNowUserId() {
        return nowUserId;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getPinyinHeader() {
        return pinyinHeader;
    }

    public String getRoomBanned() {
        return roomBanned;
    }

    public int getRoomNo() {
        return roomNo;
    }

    public String getSubject() {
        return subject;
    }

    public boolean isOther() {
        return isOther;
    }

    public boolean isPassword() {
        return isPassword;
    }

    public void setAffiliation(String affiliation) {
        this.affiliation = affiliation;
    }

    @Override
    public void setAuth(int auth) {
        this.auth = auth;
    }

    public void setAvatar(String avatar) {
        this.jidHead = avatar;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setJidFrom(String jidFrom) {
        this.jidFrom = jidFrom;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public void setName(String jidName) {
        this.jidName = jidName;
    }

    public void setNowUserId(String nowUserId) {
        this.nowUserId = nowUserId;
    }

    public void setOther(boolean other) {
        isOther = other;
    }

    public void setPassword(boolean password) {
        isPassword = password;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setPinyinHeader(String pinyinHeader) {
        this.pinyinHeader = pinyinHeader;
    }

    public void setRoomBanned(String roomBanned) {
        this.roomBanned = roomBanned;
    }

    public void setRoomNo(int roomNo) {
        this.roomNo = roomNo;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal beans share a hash, and
        // Objects.hash accepts a null affiliation. Changing roomNo or affiliation after the bean
        // is stored as a HashSet element or HashMap key leaves it filed under its old hash.
        return Objects.hash(affiliation,roomNo);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Demands the exact class rather than instanceof, so an instance of any subclass never
        // equals an XmppRoomBean.
        if (obj != null && XmppRoomBean.class == obj.getClass()) {
            XmppRoomBean that = (XmppRoomBean) obj;
            // TextUtils.equals treats two null affiliations as equal. For example, two beans with
            // roomNo 7 and null affiliation are equal whatever their jid, name or subject.
            return roomNo == that.roomNo && TextUtils.equals(affiliation, that.affiliation);
        } else {
            return false;
        }
    }
}
