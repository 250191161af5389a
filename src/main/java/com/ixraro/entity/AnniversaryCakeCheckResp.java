/*
 * Holds whether a lottery draw is allowed, a draw count and a description text, all nested under
 * obj.
 */
package com.ixraro.entity;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

public class AnniversaryCakeCheckResp extends BaseBean {
    public Obj obj;

    public Obj getObj() { return obj; }

    public static class Obj {
        public boolean canLottery;
        /**
         * This field has no getter, so callers read the public field directly.
         */
        public int lotteries;
        public String description;

        public boolean isCanLottery() { return canLottery; }

        public String getDescription() { return description; }
    }
}
