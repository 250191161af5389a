/*
 * Maps a response whose obj carries a single integer data. count and v are untyped Objects.
 */
package com.ixraro.zzb.livehall.home.bean;

public class PresentPopularTicketBean extends BaseBean{


    /**
     * count : null
     * obj : {"data":0}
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
         * data : 0
         */

        public int data;

        /**
         * Returns 0 when data was never set, since int fields default to 0.
         */
        public int getData() {
            return data;
        }

        public void setData(int data) {
            this.data = data;
        }
    }
}
