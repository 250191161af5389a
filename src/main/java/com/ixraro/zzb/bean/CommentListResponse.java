package com.ixraro.zzb.bean;

import java.util.ArrayList;

import unnamed.k71;

/**
 * 评论 回复列表bean
 */
public class CommentListResponse extends InfoCommResponse {
    @k71("comment_list")
    public ArrayList<InformationComment> commentList;
    @k71("has_next")
    public int hasNext;

    public ArrayList<InformationComment> getCommentList() {
        return commentList;
    }

    /**
     * Only has_next == 1 means more entries. Any other value, including an absent 0, means none.
     */
    public boolean hasNext() {
        return hasNext == 1;
    }
}
