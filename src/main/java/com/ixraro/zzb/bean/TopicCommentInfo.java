/*
 * Represents one topic comment with its author, quote details, likes and nested replies in
 * tcrbList. JsonField annotations map snake-case JSON keys onto the differently named fields, and
 * getImgList splits the semicolon-separated imgs string on demand.
 */
package com.ixraro.zzb.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.JsonField;

/**
 * 我的评论
 */
public class TopicCommentInfo {

    public int id; //评论id
    public long date;
    public int userId; //评论人id
    public int topicId; //话题id
    public String topicName; //话题名称
    public String content; //评论内容
    public String imgs; //图片地址，以;分隔
    public int goodCount; //点赞数
    public int degree; //评论级数
    public User user; //评论人的信息
    @JsonField("is_quote")
    public String isQuote; //是否是引用评论(Y:是)
    @JsonField("quote_cyjid")
    public int quoteCYJId; //引用评论id
    @JsonField("quote_name")
    public String quoteName;//引用评论的人的名字
    public ArrayList<String> imgList;
    @JsonField("bGooded")
    public boolean isGooded;//当前登录人是否已经点赞
    public ArrayList<TopicCommentInfo> tcrbList;
    public String authStatus;

    /**
     * authStatus must hold a decimal integer string; null or non-numeric text makes
     * Integer.valueOf throw NumberFormatException, and the result is auto-unboxed to int.
     */
    public int getAuthStatus() {
        return Integer.valueOf(authStatus);
    }

    public int getId() {
        return id;
    }

    public long getDate() {
        return date;
    }

    public int getUserId() {
        return userId;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getContent() {
        return content;
    }

    public String getImgs() {
        return imgs;
    }

    /**
     * Rebuilds imgList on each call when imgs is non-empty: "a.jpg;b.jpg" gives [a.jpg, b.jpg],
     * and a trailing ";" adds no empty item because split drops trailing empties. When imgs is
     * null or empty the field is returned as it is, which may be null.
     */
    public ArrayList<String> getImgList() {
        if (!TextUtils.isEmpty(imgs)) {
            String[] imgArray = imgs.split(";");
            imgList = new ArrayList<>();
            imgList.addAll(Arrays.asList(imgArray));
        }
        return imgList;
    }

    public int getGoodCount() {
        return goodCount;
    }

    public int getDegree() {
        return degree;
    }

    public int getQuoteCYJId() {
        return quoteCYJId;
    }

    public String getQuoteName() {
        return quoteName;
    }

    public User getUser() {
        return user;
    }

    public boolean isGooded() {
        return isGooded;
    }

    /**
     * True only for exactly "Y"; null or any other text, including lowercase "y", gives false.
     */
    public boolean isQuote() {
        return TextUtils.equals(isQuote, "Y");
    }

    public ArrayList<TopicCommentInfo> getTcrbList() {
        return tcrbList;
    }

    /**
     * Non-static inner class, so an instance can only be created with an enclosing
     * TopicCommentInfo.
     */
    public class User {
        @JsonField("user_icon")
        public String userIcon;
        @JsonField("user_name")
        public String userName;
        public String sex;
        public String authStatus;

        /**
         * Same rule as the outer getAuthStatus: the string must parse as an int.
         */
        public int getAuthStatus() {
            return Integer.valueOf(authStatus);
        }

        public String getUserIcon() {
            return userIcon;
        }

        public String getUserName() {
            return userName;
        }

        public String getSex() {
            return sex;
        }
    }
}
