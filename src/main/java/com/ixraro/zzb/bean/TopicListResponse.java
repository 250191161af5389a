/*
 * Holds one parsed page of topics, split into the main topic_list and a separate hot_list, plus
 * the has_next paging flag, over the fields it inherits.
 */
package com.ixraro.zzb.bean;

import java.util.ArrayList;

import unnamed.JsonName;

public class TopicListResponse extends InfoCommResponse{

    public ArrayList<TopicInfo> getHotList() {
        return hotList;
    }

    public ArrayList<TopicInfo> getTopicList() {
        return topicList;
    }

    public int hasNext;

    @JsonName("topic_list")
    public ArrayList<TopicInfo> topicList;

    @JsonName("hot_list")
    public ArrayList<TopicInfo> hotList;

    /**
     * True only when hasNext is exactly 1.
     */
    public boolean hasNext(){
        return hasNext ==1;
    }
}
