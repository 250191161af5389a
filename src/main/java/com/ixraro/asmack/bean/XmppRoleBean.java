/*
 * Holds one game role's profile as a serializable bean keyed by a jid. Zone, level, sect,
 * equipment score, relation and the online and hidden flags sit in public fields with plain
 * getters and setters. Name and avatar have no fields of their own and go through the inherited
 * jidName and jidHead. refreshTime together with isOverTime gives callers a five-minute staleness
 * test, so a cached entry can be fetched again once it ages out. Most string fields start as empty
 * strings rather than null.
 */
package com.ixraro.asmack.bean;

import java.io.Serializable;

public class XmppRoleBean extends JidBase implements Serializable {

    /**
     * Java serialization checks this value, so stored or sent copies deserialize only against a
     * class with the same value.
     */
    public static final long serialVersionUID = 1L;

    public String cyjId="";//CY游戏角色ID

    public String zoneWorldID="";//大区ID

    public String zoneWorldName="";//大区名称

    public String level="";//等级

    public String menpai="";//门派

    public String menpaiId="";//门派ID

    public String equipScore="";//装备评分

    public String cnMaster="";

    public boolean hide;//是否隐藏
    public boolean isOnline;//是否在线

    public String relation="";//我与关系类型

    public int idRelation=0;//我与关系类型ID

    public int ml;
    public int gameId;

    /**
     * Boxed, so "never refreshed" is null. isOverTime reports the entry as over time while it is
     * still null.
     */
    public Long refreshTime;

    public XmppRoleBean(String jid){
        super(jid);
    }

    /**
     * Avatar and name map onto the inherited jidHead and jidName, so setAvatar and setName change
     * what the superclass holds.
     */
    public String getAvatar() {
        return jidHead;
    }

    public String getCnMaster() {
        return cnMaster;
    }

    public String getCyjId() {
        return cyjId;
    }

    public String getEquipScore() {
        return equipScore;
    }

    public int getGameId() {
        return gameId;
    }

    public int getIdRelation() {
        return idRelation;
    }

    public String getLevel() {
        return level;
    }

    public String getMenpai() {
        return menpai;
    }

    public String getMenpaiId() {
        return menpaiId;
    }

    public int getMl() {
        return ml;
    }

    public String getName() {
        return jidName;
    }

    public Long getRefreshTime() {
        return refreshTime;
    }

    public String getRelation() {
        return relation;
    }

    public String getZoneWorldID() {
        return zoneWorldID;
    }

    public String getZoneWorldName() {
        return zoneWorldName;
    }

    public boolean isHide() {
        return hide;
    }

    public boolean isOnline() {
        return isOnline;
    }

    // true once more than 5 minutes have passed since refreshTime
    public boolean isOverTime(){
        if (refreshTime == null) {
            return true;
        }
        // Integer division drops the milliseconds before the comparison with 300 seconds. For
        // example, 300999 ms elapsed gives 300 and false, while 301000 ms gives 301 and true. A
        // refreshTime later than now makes the difference negative, so the result is false.
        return ((System.currentTimeMillis()-refreshTime)/1000)>5*60;
    }

    public void setAvatar(String avatar) {
        this.jidHead = avatar;
    }

    public void setCnMaster(String cnMaster) {
        this.cnMaster = cnMaster;
    }

    public void setCyjId(String cyjId) {
        this.cyjId = cyjId;
    }

    public void setEquipScore(String equipScore) {
        this.equipScore = equipScore;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public void setIdRelation(int idRelation) {
        this.idRelation = idRelation;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMenpai(String menpai) {
        this.menpai = menpai;
    }

    public void setMenpaiId(String menpaiId) {
        this.menpaiId = menpaiId;
    }

    public void setMl(int ml) {
        this.ml = ml;
    }

    public void setName(String jidName) {
        this.jidName = jidName;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    /**
     * isOverTime subtracts this value from System.currentTimeMillis(), so it must be epoch
     * milliseconds. Passing null makes the entry over time again.
     */
    public void setRefreshTime(Long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setZoneWorldID(String zoneWorldID) {
        this.zoneWorldID = zoneWorldID;
    }

    public void setZoneWorldName(String zoneWorldName) {
        this.zoneWorldName = zoneWorldName;
    }

    @Override
    public String toString() {
        // Prints only the role fields. gameId and the inherited name and avatar are left out, so
        // two roles that differ only in those print alike.
        return "XmppRoleBean{" +
                "cyjId='" + cyjId + '\'' +
                ", zoneWorldID='" + zoneWorldID + '\'' +
                ", zoneWorldName='" + zoneWorldName + '\'' +
                ", level='" + level + '\'' +
                ", menpai='" + menpai + '\'' +
                ", menpaiId='" + menpaiId + '\'' +
                ", equipScore='" + equipScore + '\'' +
                ", cnMaster='" + cnMaster + '\'' +
                ", hide=" + hide +
                ", isOnline=" + isOnline +
                ", relation='" + relation + '\'' +
                ", idRelation=" + idRelation +
                ", ml=" + ml +
                ", refreshTime=" + refreshTime +
                '}';
    }
}
