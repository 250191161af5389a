/*
 * Wraps an Obj holding an open flag and begin and end date strings; isOpen returns the flag as
 * parsed and never checks the dates.
 */
package com.ixraro.zzb.cxgbean;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

public class AnniversaryCakeEnterResp extends BaseBean {

    public Obj obj;

    public Obj getObj() {
        return obj;
    }

    public static class Obj {
        public boolean isOpen;
        public String beginDate;
        public String endDate;

        public boolean isOpen() {
            return isOpen;
        }
    }
}
