/*
 * Maps a response whose obj holds a data value typed as Object. count and v are likewise untyped.
 */
package com.ixraro.zzb.livehall.home.bean;

public class YearCeremonyDrawBoxBean extends BaseBean {

    /**
     * count : null
     * obj : {"data":null}
     * v : null
     */

    public Object count;
    public ObjBean obj;
    public Object v;

    public Object getCount() {
        return count;
    }

    public void setCount(Object count) {
        this.count = count;
    }

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public Object getV() {
        return v;
    }

    public void setV(Object v) {
        this.v = v;
    }

    public static class ObjBean {
        /**
         * data : null
         */

        public Object data;

        /**
         * Returns whatever was stored, possibly null, so callers need a null check and a cast.
         */
        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }
}
