/*
 * Holds a group's details together with the current user's application to it: name, notice, badge
 * icon, owner, member page and limits. page is the only field with a setter, so callers can move
 * member paging forward on the same object. status is an int while the STATUS_ constants are
 * shorts, so comparing them widens the constant.
 */
package com.ixraro.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 组织详情及申请信息
 */
public class TrueLoveDetailBean implements Serializable {
    public static final long serialVersionUID = 2047668336653762218L;
    public static final short STATUS_NONE = 0;//未申请
    public static final short STATUS_SUCCESS = 1;//审核成功
    public static final short STATUS_AUDIT = 2;//审核中
    public static final short STATUS_FAIL = -1;//未通过

    public String nickName;
    public String name;//组织名字
    public String notice;//组织公告
    public String icon;//徽章图标
    public int total;// 组织人数
    public boolean isFull;// 满员
    public int page;//人员第几页
    public String applyName;
    public String errorMsg;// 提示错误信息
    public int status;//用户申请状况
    public int limit;//组织人数上限
    public boolean follow;// 是否关注
    public String masterLevelLimit;
    public String fansLevelLimit;// 粉丝等级下限
    public TrueLoveMemberBean owner;//组织长
    public ArrayList<TrueLoveMemberBean> memebers;
    public boolean isCanCreate;//是否可创建
    public boolean isRead;//是否已读

    public String getApplyName() {
        return applyName;
    }

    public String getFansLevelLimit() {
        return fansLevelLimit;
    }

    public String getIcon() {
        return icon;
    }

    public int getLimit() {
        return limit;
    }

    public String getMasterLevelLimit() {
        return masterLevelLimit;
    }

    public ArrayList<TrueLoveMemberBean> getMembers() {
        return memebers;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNotice() {
        return notice;
    }

    public TrueLoveMemberBean getOwner() {
        return owner;
    }

    public int getPage() {
        return page;
    }

    /**
     * Exposes errorMsg under the name reason.
     */
    public String getReason() {
        return errorMsg;
    }

    public int getStatus() {
        return status;
    }

    public int getTotal() {
        return total;
    }

    public boolean isCanCreate() {
        return isCanCreate;
    }

    public boolean isFollow() {
        return follow;
    }

    public boolean isFull() {
        // Derived from total and limit: total 50 with limit 50 gives true, total 49 gives false,
        // and a limit of 0 gives true for any non-negative total.
        return total >= limit;
    }

    public boolean isHaveGroup() {
        // A group exists only when name is non-null and non-empty.
        return !TextUtils.isEmpty(name);
    }

    public boolean isMax() {
        // Same test as isFull: total at or above limit.
        return total >= limit;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
