/*
 * Holds the "my follows" response. code, msg and v are declared on this class itself, since it
 * extends no base class, plus an ObjBean with a live count, a total count, a url and an array of
 * icon urls.
 */
package com.ixraro.zzb.livehall.home.bean;

/**
 * 我的关注请求结果
 */

public class HomeFollowBean {

    /**
     * code : 0
     * msg : 返回成功
     * obj : {"livers":1,"icons":["..."],"totals":1,"url":"..."}
     * v : 0
     */

    public String code;
    public String msg;
    public ObjBean obj;
    public int v;

    /**
     * code is a String, although the sample shows 0, so compare it as text.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }

    /**
     * livers and totals are separate counts that nothing keeps in step; getIcons returns the
     * stored array itself, so a caller's changes show up here.
     */
    public static class ObjBean {
        /**
         * livers : 1
         * icons : ["..."]
         * totals : 1
         * url : ...
         */

        public int livers;
        public int totals;
        public String url;
        public String[] icons;

        public int getLivers() {
            return livers;
        }

        public void setLivers(int livers) {
            this.livers = livers;
        }

        public int getTotals() {
            return totals;
        }

        public void setTotals(int totals) {
            this.totals = totals;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String[] getIcons() {
            return icons;
        }

        public void setIcons(String[] icons) {
            this.icons = icons;
        }
    }
}
