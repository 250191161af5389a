/*
 * Builds a topic with its comments from a JSON object: parse reads topicDetail through
 * CYContentInformation and each entry of comment_list through InformationComment, then fills a new
 * model. Any exception during parsing is logged and makes the method return null.
 */
package com.ixraro.zzb.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicDetailModel {

    public CYContentInformation topic;

    public ArrayList<InformationComment> commentList;

    /**
     * parse never sets this, so it stays 0 unless setHotTopicCount is called.
     */
    public int hotTopicCount;

    public ArrayList<InformationComment> getCommentList() {
        return commentList;
    }

    public int getHotTopicCount() {
        return hotTopicCount;
    }

    public CYContentInformation getTopic() {
        return topic;
    }

    public void setCommentList(ArrayList<InformationComment> commentList) {
        this.commentList = commentList;
    }

    public void setHotTopicCount(int hotTopicCount) {
        this.hotTopicCount = hotTopicCount;
    }

    public void setTopic(CYContentInformation topic) {
        this.topic = topic;
    }

    public static TopicDetailModel parse(JSONObject in_obj) {
        TopicDetailModel model = new TopicDetailModel();
        try {
            JSONObject topic_obj = in_obj.optJSONObject("topicDetail");
            // A missing topicDetail leaves topic null while the comments are still parsed.
            if (topic_obj != null) {
                CYContentInformation topic = CYContentInformation.parseForTopic(topic_obj);
                model.setTopic(topic);
            }
            ArrayList<InformationComment> lists = new ArrayList<>();
            // optJSONArray gives null when comment_list is absent or not an array; the length call
            // then throws, and the catch returns null in place of the partly filled model.
            JSONArray array = in_obj.optJSONArray("comment_list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                InformationComment item = InformationComment.parseTopicComment(obj);
                // Comments the parser returns as null are skipped, so the list can be shorter than
                // the array.
                if (item != null) {
                    lists.add(item);
                }
            }
            model.setCommentList(lists);
            return model;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
