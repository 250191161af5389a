/*
 * Holds a guard list reply: a count plus a list of SubGuardBean entries. Each entry describes one
 * guarded master with a nickname, icon, room and number ids, a live flag, and start and end time
 * strings. All fields are public, with plain getters and setters that run no checks, so values are
 * returned exactly as set.
 */
package com.ixraro.zzb.livehall.personalcenter.bean;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

import java.util.List;

public class GuardListBean extends BaseBean {
    /**
     * Stored separately from obj; nothing here keeps it equal to obj's size.
     */
    public int count;
    /**
     * Stays null until set; CxgGuardAdapter treats a null list as zero rows.
     */
    public List<SubGuardBean> obj;

    public int getCount() {
        return count;
    }

    public List<SubGuardBean> getObj() {
        return obj;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setObj(List<SubGuardBean> obj) {
        this.obj = obj;
    }

    public static class SubGuardBean {
        /**
         * Kept as a string and shown verbatim after a label, never parsed as a date.
         */
        public String endTime;
        /**
         * CxgGuardAdapter shows the live marker only when this is 1; every other value counts as
         * not live.
         */
        public int isLive;
        public long masterId;
        public long masterNo;
        public String nickName;
        public long roomId;
        public String startTime;
        public String userIcon;

        public String getEndTime() {
            return endTime;
        }

        public int getIsLive() {
            return isLive;
        }

        public long getMasterId() {
            return masterId;
        }

        public long getMasterNo() {
            return masterNo;
        }

        public String getNickName() {
            return nickName;
        }

        public long getRoomId() {
            return roomId;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setIsLive(int isLive) {
            this.isLive = isLive;
        }

        public void setMasterId(long masterId) {
            this.masterId = masterId;
        }

        public void setMasterNo(long masterNo) {
            this.masterNo = masterNo;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }
    }
}
