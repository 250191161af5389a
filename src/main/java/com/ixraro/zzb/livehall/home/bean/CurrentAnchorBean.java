/*
 * Carries one anchor's ranking row: identity fields, a live flag, level, room name, score, rank
 * and actualPrice. Its only constructor takes rank and actualPrice, so the class has no
 * no-argument constructor, and every other field keeps its default until a setter runs.
 */
package com.ixraro.zzb.livehall.home.bean;

public class CurrentAnchorBean {

    /**
     * {
     actualPrice : long,//排名是指日排名，周排名，月排名，总排名
     icon : "str",
     isLive : 0,
     masterId : long,
     masterLevel : int,
     masterNo : int,
     nickName : "str",
     picUrl : "str",
     rank : long,
     roomName : "str",
     score : int
     }
     */

    public long actualPrice;
    public String icon;
    /**
     * isLive is an int flag, not a boolean.
     */
    public int isLive;
    /**
     * masterId is an int here, while DataBean and CommitLiveListBean hold master ids as long.
     */
    public int masterId;
    public int masterLevel;
    public int masterNo;
    public String nickName;
    public String picUrl;
    public int rank;
    public String roomName;
    public int score;

    /**
     * The other fields stay null or 0. For example, new CurrentAnchorBean(3, 500L) gives rank 3,
     * actualPrice 500, isLive 0 and a null nickName.
     */
    public CurrentAnchorBean(int rank, long actualPrice) {
        this.rank = rank;
        this.actualPrice = actualPrice;
    }

    public long getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(long actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIsLive() {
        return isLive;
    }

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    public int getMasterId() {
        return masterId;
    }

    public void setMasterId(int masterId) {
        this.masterId = masterId;
    }

    public int getMasterLevel() {
        return masterLevel;
    }

    public void setMasterLevel(int masterLevel) {
        this.masterLevel = masterLevel;
    }

    public int getMasterNo() {
        return masterNo;
    }

    public void setMasterNo(int masterNo) {
        this.masterNo = masterNo;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
