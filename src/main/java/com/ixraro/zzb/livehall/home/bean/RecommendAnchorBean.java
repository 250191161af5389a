/*
 * Response bean carrying a list of recommended entries, each a Stub with ids, icon, nickname, a
 * numeric tag with its tagName, and a user count. Every field is read and written through plain
 * getters and setters with no checks.
 */
package com.ixraro.zzb.livehall.home.bean;

import java.util.List;

public class RecommendAnchorBean extends BaseBean {
    /**
     * Null until set; getData and setData share the list reference without copying.
     */
    public List<Stub> data;

    public List<Stub> getData() {
        return data;
    }

    public void setData(List<Stub> data) {
        this.data = data;
    }

    /**
     * Unlike CxgDynamicBean.StubBean this class is not Serializable, so it cannot be stored in a
     * Bundle as a Serializable.
     */
    public static class Stub {

        public long masterId;
        public long roomId;
        public String icon;
        /**
         * tag and tagName are separate fields; setting one leaves the other untouched, so callers
         * keep them in step.
         */
        public int tag;
        public String nickname;
        public long masterno;
        public long usercount;
        public String tagName;

        public String getIcon() {
            return icon;
        }

        public long getMasterId() {
            return masterId;
        }

        public long getMasterno() {
            return masterno;
        }

        public String getNickname() {
            return nickname;
        }

        public long getRoomId() {
            return roomId;
        }

        public int getTag() {
            return tag;
        }

        public String getTagName() {
            return tagName;
        }

        public long getUsercount() {
            return usercount;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setMasterId(long masterId) {
            this.masterId = masterId;
        }

        public void setMasterno(long masterno) {
            this.masterno = masterno;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public void setUsercount(long usercount) {
            this.usercount = usercount;
        }
    }
}
