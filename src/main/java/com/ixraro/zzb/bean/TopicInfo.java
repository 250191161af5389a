/*
 * Carries one topic's fields plus an inner PublicInfo record reached through publicBean; every
 * getter returns its field unchanged except isHot(), which turns the string flag into a boolean.
 */
package com.ixraro.zzb.bean;

import android.text.TextUtils;

public class TopicInfo {
    public int id;
    public String name;
    public String game;
    public String date;
    public String isHot;
    public int degree;
    public String content;
    public int goodCount;
    /**
     * Starts at 100 unless overwritten, so a fresh TopicInfo reports type 100 from getType().
     */
    public int type = 100;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public int getDegree() {
        return degree;
    }

    public int getGoodCount() {
        return goodCount;
    }

    public String getDate() {
        return date;
    }

    public String getGame() {
        return game;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * 是否是热门话题
     */
    public boolean isHot(){
        // TextUtils.equals accepts null, so a null flag gives false instead of throwing; only the
        // exact, case-sensitive string Y counts as hot, so y or Yes do not.
        return TextUtils.equals(isHot,"Y");
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing TopicInfo and cannot be
     * created without one.
     */
    public class PublicInfo{
        public int pubid;
        public String pubName;
        public String pubIcon;
        public String pubColor;

        public String getPubColor() {
            return pubColor;
        }

        public String getPubIcon() {
            return pubIcon;
        }

        public int getPubId() {
            return pubid;
        }

        public String getPubName() {
            return pubName;
        }
    }


    public PublicInfo publicBean;

    public PublicInfo getPublicBean() {
        return publicBean;
    }
}
