/*
 * Maps a launch-screen configuration response: int status and total plus a DataBean with jump type
 * and URL, title, media URL and media type, a keepTime value, an anchor id and a separate
 * iphoneXUrl. Every field is public and has plain getters and setters with no checks, so values
 * pass through exactly as received or set. This class only holds the data; it does not decide how
 * any field is used.
 */
package com.ixraro.entity;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

public class LaunchCofigBean extends BaseBean {

    /**
     * data : {"jumpType":1,"jumpUrl":"http://www.baidu.com","title":"嘀咕", "keepTime" : 5}
     * status : 1
     * total : 1
     */

    public DataBean data;
    /**
     * Kept as a raw int; this class attaches no meaning to its values.
     */
    public int status;
    /**
     * Stored as received and never checked against the single data object.
     */
    public int total;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * A single object, not a list, so one response carries one launch entry.
     */
    public static class DataBean {
        /**
         * jumpType : 1
         * jumpUrl : http://www.baidu.com
         * title : 嘀咕
         * keepTime : 5
         * mediaType：1为精彩广告 默认0为通知广告
         * anchorId ：主播id
         */

        public String iphoneXUrl;
        /**
         * An int code read by callers; no constant here names its values.
         */
        public int jumpType;
        public String mediaUrl;
        public String jumpUrl;
        public String title;
        public int mediaType;
        /**
         * An int with no unit fixed here; the sample value is 5.
         */
        public int keepTime;
        /**
         * Kept as a string, so ids are compared as text, not as numbers.
         */
        public String anchorId;

        public String getAnchorId() {
            return anchorId;
        }

        public void setAnchorId(String anchorId) {
            this.anchorId = anchorId;
        }

        public int getKeepTime() {
            return keepTime;
        }

        public void setKeepTime(int keepTime) {
            this.keepTime = keepTime;
        }

        public int getMediaType() {
            return mediaType;
        }

        public void setMediaType(int mediaType) {
            this.mediaType = mediaType;
        }

        public String getIphoneXUrl() {
            return iphoneXUrl;
        }

        public void setIphoneXUrl(String iphoneXUrl) {
            this.iphoneXUrl = iphoneXUrl;
        }

        public int getJumpType() {
            return jumpType;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }

        public void setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
