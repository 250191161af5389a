/*
 * Comment or reply list response that adds a list of comments and a has-next marker to
 * InfoCommResponse.
 */
package com.ixraro.zzb.bean;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * 评论 回复列表bean
 */
public class CommentListResponse extends InfoCommResponse {
    @SerializedName("comment_list")
    public ArrayList<InformationComment> commentList;
    @SerializedName("has_next")
    public int hasNext;

    public ArrayList<InformationComment> getCommentList() {
        return commentList;
    }

    /**
     * Only the value 1 means another page exists. 0 or any other value reads as false.
     */
    public boolean hasNext() {
        return hasNext == 1;
    }
}
