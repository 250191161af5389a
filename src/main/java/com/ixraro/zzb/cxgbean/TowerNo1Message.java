/*
 * Response model for a list of No1Message entries, each with a message text, nickname, master
 * number, rank type and room id. The list sits two levels down, in obj.data, so a reader goes
 * through getObj().getData() and must check both steps for null.
 */
package com.ixraro.zzb.cxgbean;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

import java.util.List;

public class TowerNo1Message extends BaseBean {

    public StubNo1Message obj;

    public StubNo1Message getObj() {
        return obj;
    }

    public void setObj(StubNo1Message data) {
        this.obj = data;
    }

    /**
     * Wrapper only. getData returns the stored list itself, so edits through it change this
     * object.
     */
    public static class StubNo1Message {
        public List<No1Message> data;

        public List<No1Message> getData() {
            return data;
        }

        public void setData(List<No1Message> data) {
            this.data = data;
        }
    }

    /**
     * Static nested class at the top level of TowerNo1Message rather than inside StubNo1Message,
     * so entries can be created on their own.
     */
    public static class No1Message {
        public String message;
        public String nickName;
        public long masterNo;
        /**
         * Kept as a raw int, and no constant or mapping for its values appears here.
         */
        public int rankType;
        public long roomId;

        public String getMessage() {
            return message;
        }

        public String getNickName() {
            return nickName;
        }

        public long getMasterNo() {
            return masterNo;
        }

        public int getRankType() {
            return rankType;
        }

        public long getRoomId() {
            return roomId;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setMasterNo(long masterNo) {
            this.masterNo = masterNo;
        }

        public void setRankType(int rankType) {
            this.rankType = rankType;
        }

        public void setRoomId(long roomId) {
            this.roomId = roomId;
        }
    }
}
