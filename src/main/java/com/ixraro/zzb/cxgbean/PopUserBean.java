/*
 * Holds user details shown in a pop-up: a ChatUserBean plus follow state, account numbers, city,
 * counts and a start time, all as public fields with plain getters and setters. The follow flag is
 * kept in two forms, the followStatus string and the isFollow boolean, and only setFollowStatus
 * keeps the two in step.
 */
package com.ixraro.zzb.cxgbean;

import android.text.TextUtils;

import com.taldanix.bean.ChatUserBean;

/**
 * 弹框 接收到的用户信息Bean
 */
public class PopUserBean {
    public ChatUserBean userBean;
    public String followStatus;
    public long masterNo;
    public String masteraccount;
    public boolean isFollow;
    public String anchorCity;
    public int  followCount;
    public long photoNum;
    public String startTime;

    public String getAnchorCity() {
        return anchorCity;
    }

    public void setAnchorCity(String anchorCity) {
        this.anchorCity = anchorCity;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public long getPhotoNum() {
        return photoNum;
    }

    public void setPhotoNum(long photoNum) {
        this.photoNum = photoNum;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    /**
     * Derives isFollow from the string. "1" gives true, and any other value gives false, including
     * null, because TextUtils.equals is null-safe.
     */
    public void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
        this.isFollow = TextUtils.equals("1",followStatus);
    }

    public boolean isFollow() {
        return isFollow;
    }

    /**
     * Sets isFollow alone and leaves followStatus unchanged, so the two fields can disagree after
     * this call.
     */
    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public String getMasteraccount() {
        return masteraccount;
    }

    public void setMasteraccount(String masteraccount) {
        this.masteraccount = masteraccount;
    }

    public long getMasterNo() {
        return masterNo;
    }

    public void setMasterNo(long masterNo) {
        this.masterNo = masterNo;
    }

    public ChatUserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(ChatUserBean userBean) {
        this.userBean = userBean;
    }
}
