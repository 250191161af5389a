/*
 * Plain holder for one red packet's data: boxed Integer ids, amount, count and status, the user's
 * id, name and icon as strings, and a long room id and open time. The getters and setters copy
 * values straight through.
 */
package com.ixraro.zzb.cxgbean;

public class RedPacketInfo {
    /**
     * The Integer fields default to null, not 0. Unboxing one that was never set, for example int
     * m = getMoney(), throws NullPointerException.
     */
    public Integer cyjid;
    public Integer money;
    public Integer num;
    public Integer id;
    public Integer status;

    public String userId;
    public String userName;
    public String userIcon;

    public Integer repRuleId;
    /**
     * roomId and openTime are primitive longs, so they read as 0 when unset, unlike the boxed
     * fields above.
     */
    public long roomId;
    public long openTime;


    public Integer getCyjid() {
        return cyjid;
    }

    public void setCyjid(Integer cyjid) {
        this.cyjid = cyjid;
    }

    public Integer getMoney() {
        return money;
    }

    public void setMoney(Integer money) {
        this.money = money;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public Integer getRepRuleId() {
        return repRuleId;
    }

    public void setRepRuleId(Integer repRuleId) {
        this.repRuleId = repRuleId;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getOpenTime() {
        return openTime;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }
}
