/*
 * Wraps a trial-ride result: BaseBean plus a StubBean with a download url, an effectName and a
 * Chinese name cName.
 */
package com.ixraro.zzb.livehall.home.bean;

/**
 * 试乘的返回结果
 * {'url':'zip下载地址','effectName':'emo座驾'}
 */

public class ExperienceResultsBean extends BaseBean {
    public StubBean obj;

    public StubBean getObj() {
        return obj;
    }

    public void setObj(StubBean obj) {
        this.obj = obj;
    }

    public static class StubBean {
        /**
         * Per the header, url is a zip download address; nothing here fetches or checks it, and
         * the accessors for cName are getcName and setcName.
         */
        public String url;
        public String effectName;//emo座驾
        public String cName;// 中文名

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getEffectName() {
            return effectName;
        }

        public void setEffectName(String effectName) {
            this.effectName = effectName;
        }

        public String getcName() {
            return cName;
        }

        public void setcName(String cName) {
            this.cName = cName;
        }
    }
}
