/*
 * Carries the banner carousel answer: BaseBean's code and msg, the slides in obj and the field v,
 * all read and written through plain getters and setters. Each ObjBean is one slide, and its
 * urlType decides what a tap does.
 */
package com.ixraro.zzb.livehall.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 轮播图请求结果
 */
public class BannerBean extends BaseBean {

    public ArrayList<ObjBean> obj;
    public int v;

    public ArrayList<ObjBean> getObj() {
        return obj;
    }

    public void setObj(ArrayList<ObjBean> obj) {
        this.obj = obj;
    }

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }

    /**
     * 一张轮播图。urlType 决定点击行为（如 2 为国战入口），主播类的图带 masterId / masterNo。
     */
    public static class ObjBean implements Serializable {
        public String pic;
        public String url;
        public int urlType;
        public String title;
        /**
         * masterId and masterNo stay 0 when they are never set, because that is the default for
         * long fields.
         */
        public long masterId;
        public long masterNo;

        public ObjBean() {
        }

        /** 只有图片、不可点击的轮播图，例如用游戏皮肤图兜底 */
        public ObjBean(String pic) {
            // Only pic is set, so url and title stay null and urlType, masterId and masterNo stay
            // 0.
            this.pic = pic;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getUrlType() {
            return urlType;
        }

        public void setUrlType(int urlType) {
            this.urlType = urlType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public long getMasterId() {
            return masterId;
        }

        public void setMasterId(long masterId) {
            this.masterId = masterId;
        }

        public long getMasterNo() {
            return masterNo;
        }

        public void setMasterNo(long masterNo) {
            this.masterNo = masterNo;
        }
    }
}
