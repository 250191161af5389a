/*
 * Holds one parsed page of topic comments, the topic itself and a hot-topic count, on top of the
 * fields it inherits; the JSON keys comment_list and has_next fill the two annotated fields.
 */
package com.ixraro.zzb.bean;

import java.util.ArrayList;

import unnamed.JsonName;

public class TopicCommentListResponse extends InfoCommResponse{


    public ArrayList<TopicCommentInfo> getCommentList() {
        return commentList;
    }
    /**
     * Only a has_next value of exactly 1 counts as true; 0 or any other number means there is no
     * further page.
     */
    public boolean hasNext(){
        return hasNext ==1;
    }
    public TopicInfo getTopicDetail() {
        return topicDetail;
    }

    public int getHotTopicCount() {
        return hotTopicCount;
    }


    public int hotTopicCount;
    public TopicInfo topicDetail;
    @JsonName("comment_list")
    public ArrayList<TopicCommentInfo> commentList;

    @JsonName("has_next")
    public int hasNext;

}
