/*
 * Holds a contact's profile as a serializable, cloneable bean keyed by a jid: relation and group,
 * linked game roles, zone, flags, ban state, pinyin sort keys, labels and favourite games. Name
 * and avatar live in the inherited jidName and jidHead, exposed here as nickName and userHead. The
 * numeric ids all come from the jid by dropping its first four characters. grouping rewrites group
 * and groupOrder from the relation string. getMemoryUserBean builds a RoomMember whose name
 * prefers a string stored through XmppClient over the nickname.
 */
package com.ixraro.asmack.bean;

import com.ixraro.zzb.application.CYSecurity_Application;

import java.io.Serializable;

import unnamed.AppUtils;
import unnamed.RoomMember;
import unnamed.XmppClient;

public class XmppUserBean extends JidBase implements Serializable,Cloneable{

    public static final long serialVersionUID = 1L;

    public boolean isOther;
    public String jidFrom;
    public String description="";
    public String birthday="";
    public String sex="";
    public String relation;
    public int relationId;//我与关系类型ID
    public long auchorTime;
    public String auchorName;
    public String group;
    public int groupOrder;
    public String phoneChange;
    public String zoneWorldId;
    public String zoneWorldName;
    public String myRoleId;
    public String myRoleName;
    public String fRoleId;
    public String fRoleName;
    public String memBanned="";
    public int auth=0;//1 root 2 master 0 member

    public int friendVerifyFlag;
    public int gameFlag;
    public int behaviorFlag;
    public String ipLocation;
    public String nowUserId;
    public boolean isOnLine;

    public String pinyin;
    public String pinyinHeader;

    public int gameId;

    public XmppUserBean(String jid){
        super(jid);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Exposes cloning publicly by delegating to the superclass. Every field declared in this
        // class is a String or a primitive, so the copy needs no deep copying of its own fields.
        return super.clone();
    }

    public String getAuchorName() {
        return auchorName;
    }

    public long getAuchorTime() {
        return auchorTime;
    }

    @Override
    public int getAuth() {
        return auth;
    }

    public int getBehaviorFlag() {
        return behaviorFlag;
    }

    public String getBirthday() {
        return birthday;
    }

    /** The user's labels (likes), joined with "|". */
    public String labels = "";

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    /** The favourite games, names joined with "|". */
    public String favouriteGames = "";

    public String getFavouriteGames() {
        return favouriteGames;
    }

    public void setFavouriteGames(String favouriteGames) {
        this.favouriteGames = favouriteGames;
    }

    public String getDescription() {
        return description;
    }

    public int getFriendVerifyFlag() {
        return friendVerifyFlag;
    }

    public int getGameFlag() {
        return gameFlag;
    }

    public int getGameId() {
        return gameId;
    }

    public String getGroup() {
        return group;
    }

    public int getGroupOrder() {
        return groupOrder;
    }

    public String getIpLocation() {
        return ipLocation;
    }

    public String getJidFrom() {
        return jidFrom;
    }

    public String getMemBanned() {
        return memBanned;
    }

    @Override
    public RoomMember getMemoryUserBean() {
        // Each call builds a new RoomMember from the jid returned by getJid.
        RoomMember roomMember = new RoomMember(getJid());
        // Looks up a per-jid string through XmppClient, with the application instance as context.
        // When that string is not blank it replaces jidName as the member's name.
        String mark = XmppClient.getConfig(getJid(), CYSecurity_Application.getAppInstance());
        if(AppUtils.isNotBlank(mark)){
            roomMember.setName(mark);
        }else{
            roomMember.setName(jidName);
        }
        // Unlike XmppRoomBean.getMemoryUserBean, this method never sets memberCode.
        roomMember.setAuth(auth);
        roomMember.setAvatar(jidHead);
        return roomMember;
    }

    public String getMyRoleId() {
        return myRoleId;
    }

    public String getMyRoleName() {
        return myRoleName;
    }

    public String getNickName() {
        return jidName;
    }

    public String getNowUserId() {
        return nowUserId;
    }

    public String getNumberId() {
        // Drops the first four characters of the jid, so "cyj_12345" gives "12345". A jid shorter
        // than four characters makes substring throw StringIndexOutOfBoundsException.
        return getJid().substring(4);
    }

    /** The user's cyj id (the jid without "cyj_"). */
    public String getCyjId() {
        return getNumberId();
    }

    public String getUid() {
        // Returns the same value as getCyjId and getNumberId, because all three use the one
        // substring rule.
        return getNumberId();
    }

    public String getPhoneChange() {
        return phoneChange;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getPinyinHeader() {
        return pinyinHeader;
    }

    public String getRelation() {
        return relation;
    }

    public int getRelationId() {
        return relationId;
    }

    public String getSex() {
        return sex;
    }

    public String getUserHead() {
        return jidHead;
    }

    public String getZoneWorldId() {
        return zoneWorldId;
    }

    public String getZoneWorldName() {
        return zoneWorldName;
    }

    public String getfRoleId() {
        return fRoleId;
    }

    public String getfRoleName() {
        return fRoleName;
    }

    public void grouping() {
        // Switches on the relation string as parsed by AppUtils.parseIntSafe. Values outside 1 to
        // 10 match no case and leave group and groupOrder as they were.
        switch (AppUtils.parseIntSafe(relation)){
            case 1:
                // Relation 1 keeps the current group and only remaps groupOrder: 1, 2 and 3 become
                // 5, 6 and 7, and anything else becomes 8. A second call remaps again, so
                // groupOrder 2 gives 6 on the first call and 8 on the next.
                switch (groupOrder){
                    case 1:
                        groupOrder=5;
                        break;
                    case 2:
                        groupOrder=6;
                        break;
                    case 3:
                        groupOrder=7;
                        break;
                    default:
                        groupOrder=8;
                        break;
                }
                break;
            case 2:
                // Relations 2 to 10 overwrite both group, with a fixed label, and groupOrder,
                // whatever they held before. The order values run from 1 for relation 3 up to 12
                // for relation 10.
                group="我的结拜";
                groupOrder=2;
                break;
            case 3:
                group="我的婚姻";
                groupOrder=1;
                break;
            case 4:
                // Relations 4 and 8 both end with groupOrder 4, so sorting by groupOrder alone
                // does not tell them apart.
                group="黑名单";
                groupOrder=4;
                break;
            case 5:
                group="临时好友";
                groupOrder=9;
                break;
            case 6:
                group="陌生人";
                groupOrder=10;
                break;
            case 7:
                group="我的师门";
                groupOrder=3;
                break;
            case 8:
                group="我的徒弟";
                groupOrder=4;
                break;
            case 9:
                group="我的仇人";
                groupOrder=11;
                break;
            case 10:
                group="我的仇敌";
                groupOrder=12;
                break;
        }
    }

    public boolean isOnLine() {
        return isOnLine;
    }

    public boolean isOther() {
        return isOther;
    }

    public void setAuchorName(String auchorName) {
        this.auchorName = auchorName;
    }

    public void setAuchorTime(long auchorTime) {
        this.auchorTime = auchorTime;
    }

    @Override
    public void setAuth(int auth) {
        this.auth = auth;
    }

    public void setBehaviorFlag(int behaviorFlag) {
        this.behaviorFlag = behaviorFlag;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFriendVerifyFlag(int friendVerifyFlag) {
        this.friendVerifyFlag = friendVerifyFlag;
    }

    public void setGameFlag(int gameFlag) {
        this.gameFlag = gameFlag;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * For relation 1, grouping reads this value as its input and replaces it with the remapped
     * order.
     */
    public void setGroupOrder(int groupOrder) {
        this.groupOrder = groupOrder;
    }

    public void setIpLocation(String ipLocation) {
        this.ipLocation = ipLocation;
    }

    public void setJidFrom(String jidFrom) {
        this.jidFrom = jidFrom;
    }

    public void setMemBanned(String memBanned) {
        this.memBanned = memBanned;
    }

    public void setMyRoleId(String myRoleId) {
        this.myRoleId = myRoleId;
    }

    public void setMyRoleName(String myRoleName) {
        this.myRoleName = myRoleName;
    }

    /**
     * Writes the inherited jidName, which getMemoryUserBean falls back to when XmppClient returns
     * a blank name.
     */
    public void setNickName(String nickName) {
        this.jidName = nickName;
    }

    public void setNowUserId(String nowUserId) {
        this.nowUserId = nowUserId;
    }

    public void setOnLine(boolean onLine) {
        isOnLine = onLine;
    }

    public void setOther(boolean other) {
        isOther = other;
    }

    public void setPhoneChange(String phoneChange) {
        this.phoneChange = phoneChange;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setPinyinHeader(String pinyinHeader) {
        this.pinyinHeader = pinyinHeader;
    }

    /**
     * grouping parses this string and never reads relationId, so the two fields can hold different
     * values.
     */
    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setRelationId(int relationId) {
        this.relationId = relationId;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUserHead(String userHead) {
        this.jidHead = userHead;
    }

    public void setZoneWorldId(String zoneWorldId) {
        this.zoneWorldId = zoneWorldId;
    }

    public void setZoneWorldName(String zoneWorldName) {
        this.zoneWorldName = zoneWorldName;
    }

    public void setfRoleId(String fRoleId) {
        this.fRoleId = fRoleId;
    }

    public void setfRoleName(String fRoleName) {
        this.fRoleName = fRoleName;
    }
}
