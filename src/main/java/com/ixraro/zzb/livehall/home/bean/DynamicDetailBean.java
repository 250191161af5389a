/*
 * Detail response bean pairing one dynamic entry, reused from CxgDynamicBean.StubBean, with a list
 * of comments and a ProhibitBean. CommentBean always reports adapter type 20, so every comment row
 * shares one view type whatever its drType or other fields. ProhibitBean holds an id, an int type
 * and start, end and length times as independent longs.
 */
package com.ixraro.zzb.livehall.home.bean;

import java.util.List;

import unnamed.AdapterTyped;

/**
 * 动态详情数据实体相关类
 */

public class DynamicDetailBean extends BaseBean {

    /**
     * Keeps StubBean's adapter type rule, so it reports 24 when its dyType is 2.
     */
    public CxgDynamicBean.StubBean dynamic;

    public void setData(List<CommentBean> data) {

    }

    /**
     * Has no default; getProhibitBean returns whatever was assigned, null included.
     */
    public ProhibitBean prohibitBean;

    public List<CommentBean> getData() {
        return data;
    }

    public CxgDynamicBean.StubBean getDynamic() {
        return dynamic;
    }

    public ProhibitBean getProhibitBean() {
        return prohibitBean;
    }

    public void setDynamic(CxgDynamicBean.StubBean dynamic) {
        this.dynamic = dynamic;
    }

    public void setProhibitBean(ProhibitBean prohibitBean) {
        this.prohibitBean = prohibitBean;
    }

    public List<CommentBean> data;

    public static class CommentBean implements AdapterTyped {

        public long drId;
        public String contentText;
        public String toContentText;
        public long dyTime;
        public int fromUserState;
        public int toUserState;
        public String fNickName;
        public String fHeadPic;
        public String toNickName;
        public long tCyjId;
        public long toDrid;
        public String fRoleName;
        public int drType;
        public int isAnchor;
        public long dyId;
        public long fCyjId;

        public String getContentText() {
            return contentText;
        }

        public long getDrId() {
            return drId;
        }

        public int getDrType() {
            return drType;
        }

        public long getDyId() {
            return dyId;
        }

        public long getDyTime() {
            return dyTime;
        }

        public int getFromUserState() {
            return fromUserState;
        }

        public int getIsAnchor() {
            return isAnchor;
        }

        public String getToContentText() {
            return toContentText;
        }

        public long getToDrid() {
            return toDrid;
        }

        public String getToNickName() {
            return toNickName;
        }

        public int getToUserState() {
            return toUserState;
        }

        /**
         * Getter and setter names keep the field's lowercase prefix, such as getfNickName and
         * settCyjId, so callers must use these exact spellings.
         */
        public long getfCyjId() {
            return fCyjId;
        }

        public String getfHeadPic() {
            return fHeadPic;
        }

        public String getfNickName() {
            return fNickName;
        }

        public String getfRoleName() {
            return fRoleName;
        }

        public long gettCyjId() {
            return tCyjId;
        }

        public void setContentText(String contentText) {
            this.contentText = contentText;
        }

        public void setDrId(long drId) {
            this.drId = drId;
        }

        public void setDrType(int drType) {
            this.drType = drType;
        }

        public void setDyId(long dyId) {
            this.dyId = dyId;
        }

        public void setDyTime(long dyTime) {
            this.dyTime = dyTime;
        }

        public void setFromUserState(int fromUserState) {
            this.fromUserState = fromUserState;
        }

        public void setIsAnchor(int isAnchor) {
            this.isAnchor = isAnchor;
        }

        public void setToContentText(String toContentText) {
            this.toContentText = toContentText;
        }

        public void setToDrid(long toDrid) {
            this.toDrid = toDrid;
        }

        public void setToNickName(String toNickName) {
            this.toNickName = toNickName;
        }

        public void setToUserState(int toUserState) {
            this.toUserState = toUserState;
        }

        public void setfCyjId(long fCyjId) {
            this.fCyjId = fCyjId;
        }

        public void setfHeadPic(String fHeadPic) {
            this.fHeadPic = fHeadPic;
        }

        public void setfNickName(String fNickName) {
            this.fNickName = fNickName;
        }

        public void setfRoleName(String fRoleName) {
            this.fRoleName = fRoleName;
        }

        public void settCyjId(long tCyjId) {
            this.tCyjId = tCyjId;
        }

        /**
         * Constant 20, independent of drType, isAnchor and every other field.
         */
        @Override
        public int getAdapterType() {
            return 20;
        }
    }

    /**
     * The setters never derive one time from another, so a caller changing startTime, endTime or
     * lengthTime must keep the others consistent.
     */
    public static class ProhibitBean {

        public long cyjId;
        public long endTime;
        public long lengthTime;
        public int prohibitType;
        public long startTime;

        public long getCyjId() {
            return cyjId;
        }

        public long getEndTime() {
            return endTime;
        }

        public long getLengthTime() {
            return lengthTime;
        }

        public int getProhibitType() {
            return prohibitType;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setCyjId(long cyjId) {
            this.cyjId = cyjId;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setLengthTime(long lengthTime) {
            this.lengthTime = lengthTime;
        }

        public void setProhibitType(int prohibitType) {
            this.prohibitType = prohibitType;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }
    }
}
