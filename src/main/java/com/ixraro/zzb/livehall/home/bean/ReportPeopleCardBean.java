/*
 * Maps a response whose obj carries a single boolean data. count and v are untyped Objects.
 */
package com.ixraro.zzb.livehall.home.bean;

public class ReportPeopleCardBean extends BaseBean {

    /**
     * count : null
     * obj : {"data":true}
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
         * data : true
         */

        public boolean data;

        /**
         * An unset data value reads as false, the default for a boolean field.
         */
        public boolean isData() {
            return data;
        }

        public void setData(boolean data) {
            this.data = data;
        }
    }
}
