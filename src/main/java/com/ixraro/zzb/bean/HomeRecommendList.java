/*
 * Holds a list of recommended live rooms and builds itself from a JSON string; getJsonToData hands
 * the mapping to JsonParser.fromJson.
 */
package com.ixraro.zzb.bean;

import java.util.List;

import unnamed.JsonParser;
import unnamed.AppUtils;

public class HomeRecommendList {
    /**
     * 直播间列表
     */
    public List<LikeBean> data;

    /**
     * LikeBean is static, so it can be created without an outer HomeRecommendList instance.
     */
    public static class LikeBean {
        /**
         * 直播间ID
         */
        public String roomId;
        /**
         * 直播间名称
         */
        public String roomName;
        /**
         * 主播昵称
         */
        public String nickname;
        /**
         * 主播ID
         */
        public long masterno;
        public long masterId;
        /**
         * 头像URL
         */
        public String head;
        /**
         * 封面URL
         */
        public String coverPic;
        /**
         * 是否开播
         */
        public String isLive;
        /**
         * 房间描述
         */
        public String description;
    }

    /**
     * Returns null for a blank string and also when parsing throws; the exception is only printed,
     * so callers cannot tell the two cases apart.
     */
    public static HomeRecommendList getJsonToData(String json) {
        if (AppUtils.isBlank(json)) {
            return null;
        }
        try {
            return new JsonParser().fromJson(json, HomeRecommendList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
