/*
 * Wraps a publish-comment response whose data is a DynamicDetailBean.CommentBean, the same type
 * used by the comment detail model.
 */
package com.ixraro.zzb.livehall.home.bean;

/**
 * 发布评论 返回实体
 */

public class DynamicCommentBean extends BaseBean {
    public DynamicDetailBean.CommentBean data;

    public DynamicDetailBean.CommentBean getData() {
        return data;
    }

    public void setData(DynamicDetailBean.CommentBean data) {
        this.data = data;
    }
}
