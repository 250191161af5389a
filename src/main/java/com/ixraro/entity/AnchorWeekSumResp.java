/*
 * Holds a weekly total for one master inside obj, together with a time difference value and the
 * master ID as a string.
 */
package com.ixraro.entity;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

/**
 * @description 主播周星总贡献值响应
 */
public class AnchorWeekSumResp extends BaseBean {

    public Obj obj;

    public Obj getObj() {
        return obj;
    }

    public static class Obj {

        public long diffTime;
        public String masterId;

        public long total;

        /**
         * The only constructor takes the total, so any code that builds an Obj must supply one;
         * diffTime stays 0 and masterId stays null until they are assigned.
         */
        public Obj(long total) {
            this.total = total;
        }

        public long getDiffTime() {
            return diffTime;
        }

        public String getMasterId() {
            return masterId;
        }

        public long getTotal() {
            return total;
        }

        /**
         * This is the only setter, so the total is the one value callers can replace through a
         * method after construction.
         */
        public void setTotal(long total) {
            this.total = total;
        }
    }
}
