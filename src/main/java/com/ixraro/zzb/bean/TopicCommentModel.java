/*
 * Builds a comment with its replies from a JSON object: parse reads commentDetail and each entry
 * of reply_list through InformationComment's parsers and fills a new model. Any exception during
 * parsing is logged and turns the result into null.
 */
package com.ixraro.zzb.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicCommentModel {
    public InformationComment comment;

    public List<InformationComment> replyList;

    public InformationComment getComment() {
        return comment;
    }

    public List<InformationComment> getReplyList() {
        return replyList;
    }

    public void setComment(InformationComment comment) {
        this.comment = comment;
    }

    public void setReplyList(List<InformationComment> replyList) {
        this.replyList = replyList;
    }


    public static TopicCommentModel parse(JSONObject in_obj) {
        try {
            TopicCommentModel model = new TopicCommentModel();
            JSONObject topic_obj = in_obj.optJSONObject("commentDetail");
            // A missing commentDetail leaves comment null while the replies are still parsed.
            if (topic_obj != null) {
                InformationComment comment = InformationComment.parseTopicComment(topic_obj);
                model.setComment(comment);
            }
            ArrayList<InformationComment> lists = new ArrayList<>();
            // optJSONArray gives null when reply_list is absent or not an array; the length call
            // then throws, and the catch makes the whole method return null.
            JSONArray array = in_obj.optJSONArray("reply_list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                InformationComment item = InformationComment.parseTopicCommentReply(obj);
                // Replies the parser returns as null are skipped, so the list can be shorter than
                // the array.
                if (item != null) {
                    lists.add(item);
                }
            }
            model.setReplyList(lists);
            return model;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
