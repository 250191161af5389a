/*
 * Response bean wrapping a list of dynamic entries, each a StubBean. StubBean is a serializable
 * record of one entry's author, content, counters, status values and image fields, read and
 * written through plain getters and setters. getAdapterType picks the row type for a typed
 * adapter, returning 24 whenever dyType is 2 and the raw type field otherwise. Both classes are
 * Serializable, so added fields must keep serializable types such as String, primitives or List.
 */
package com.ixraro.zzb.livehall.home.bean;

import java.io.Serializable;
import java.util.List;

import unnamed.AdapterTyped;

public class CxgDynamicBean extends BaseBean implements Serializable {

    /**
     * May be null until set; getData returns this same reference without copying, so changes
     * through it show in the bean.
     */
    public List<StubBean> data;

    public List<StubBean> getData() {
        return data;
    }

    public void setData(List<StubBean> list) {
        this.data = list;
    }

    /**
     * Also the type of DynamicDetailBean's dynamic field, so any change here affects that bean as
     * well.
     */
    public static class StubBean implements AdapterTyped,Serializable {
        public static final int FELLOW = 1;
        public static final int NOFELLOW = 0;

        public static final int EXAMINE_ADOPT = 1;//审核通过
        /**
         * 动态后台唯一标识
         */
        public long beanid;
        /**
         * 发表动态的用户id
         */
        public long fid;
        /**
         * 动态发布者的所在城
         */
        public String city;
        /**
         * 动态发布者的创游记id
         */
        public long cyjid;
        /**
         * 发表动态的手机编号
         */
        public String account;
        /**
         * 动态内容
         */
        public String contentText;
        /**
         * 创建王国id
         */
        public long cxgMasterid;
        /**
         * 创建王国名
         */
        public String cxjName;
        /**
         * 该动态被点赞数
         */
        public long fabulousSum;
        /**
         * 该动态被评论数
         */
        public long commentSum;
        /**
         * 动态发布的时间
         */
        public long createTime;
        public long anchorNumber;

        public String imgwh;
        /**
         * 我是否点赞：true 点赞 ; false 不点赞
         */
        public boolean myFabulous;
        /**
         * 动态头像
         */
        public String headPic;
        /**
         * 动态昵称
         */
        public String xcName;
        /**
         * 是否关注
         */
        public int followAnchor;

        /**
         * 直播状态
         */
        public int liveType;

        public String auditResult;//审核结果

        public String imgs;

        public int dyType;

        public int dynamicType;

        /**
         * Returned as the adapter type except when dyType is 2.
         */
        public int type;

        public int status; //动态状态

        public int visibleStatus; //动态可见状态

        public int shareNum;//分享数量

        public String title;

        public String getAccount() {
            return account;
        }

        /**
         * Example: dyType 2 with type 5 returns 24; dyType 1 with type 5 returns 5. The check goes
         * through getDyType, so a subclass overriding it changes this result.
         */
        @Override
        public int getAdapterType() {
            if (getDyType() == 2)
                return 24;
            return type;
        }

        public long getAnchorNumber() {
            return anchorNumber;
        }

        public String getAuditResult() {
            return auditResult;
        }

        public long getBeanid() {
            return beanid;
        }

        public String getCity() {
            return city;
        }

        public long getCommentSum() {
            return commentSum;
        }

        public String getContentText() {
            return contentText;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getCxgMasterid() {
            return cxgMasterid;
        }

        public String getCxjName() {
            return cxjName;
        }

        public long getCyjid() {
            return cyjid;
        }

        public int getDyType() {
            return dyType;
        }

        public int getDynamicType() {
            return dynamicType;
        }

        public long getFabulousSum() {
            return fabulousSum;
        }

        public long getFid() {
            return fid;
        }

        public int getFollowAnchor() {
            return followAnchor;
        }

        public String getHeadPic() {
            return headPic;
        }

        public String getImgs() {
            return imgs;
        }

        public String getImgwh() {
            return imgwh;
        }

        public int getLiveType() {
            return liveType;
        }

        public int getShareNum() {
            return shareNum;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public int getVisibleStatus() {
            return visibleStatus;
        }

        public String getXcName() {
            return xcName;
        }

        public boolean isMyFabulous() {
            return myFabulous;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setAnchorNumber(long anchorNumber) {
            this.anchorNumber = anchorNumber;
        }

        public void setAuditResult(String auditResult) {
            this.auditResult = auditResult;
        }

        public void setBeanid(long beanid) {
            this.beanid = beanid;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCommentSum(long commentSum) {
            this.commentSum = commentSum;
        }

        public void setContentText(String contentText) {
            this.contentText = contentText;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setCxgMasterid(long cxgMasterid) {
            this.cxgMasterid = cxgMasterid;
        }

        public void setCxjName(String cxjName) {
            this.cxjName = cxjName;
        }

        public void setCyjid(long cyjid) {
            this.cyjid = cyjid;
        }

        /**
         * Setting dyType to or from 2 changes getAdapterType, so a list already showing this entry
         * needs to rebind it.
         */
        public void setDyType(int dyType) {
            this.dyType = dyType;
        }

        public void setDynamicType(int dynamicType) {
            this.dynamicType = dynamicType;
        }

        public void setFabulousSum(long fabulousSum) {
            this.fabulousSum = fabulousSum;
        }

        public void setFid(long fid) {
            this.fid = fid;
        }

        public void setFollowAnchor(int followAnchor) {
            this.followAnchor = followAnchor;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        public void setImgwh(String imgwh) {
            this.imgwh = imgwh;
        }

        public void setLiveType(int liveType) {
            this.liveType = liveType;
        }

        /**
         * Only changes the flag; fabulousSum is a separate field and must be updated through
         * setFabulousSum if the count should follow.
         */
        public void setMyFabulous(boolean myFabulous) {
            this.myFabulous = myFabulous;
        }

        public void setShareNum(int shareNum) {
            this.shareNum = shareNum;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Has no effect on getAdapterType while dyType is 2.
         */
        public void setType(int type) {
            this.type = type;
        }

        public void setVisibleStatus(int visibleStatus) {
            this.visibleStatus = visibleStatus;
        }

        public void setXcName(String xcName) {
            this.xcName = xcName;
        }
    }


}
