/*
 * Holds the outcome of one lottery draw in obj: validity and win flags, the prize ID, name and
 * description, a star-diamond value and two master names.
 */
package com.ixraro.entity;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

public class AnniversaryCakeLotteryResp extends BaseBean {

    public Obj obj;

    public Obj getObj() {
        return obj;
    }

    public static class Obj {
        public boolean valid;
        public boolean win;
        public long prizeId;
        public String prizeName;
        public String description;
        public int starDiamonds;
        /**
         * masterName and targetMasterName have no getters, so callers read the fields directly.
         */
        public String masterName;
        public String targetMasterName;

        public boolean isValid() { return valid; }

        public boolean isWin() { return win; }

        public long getPrizeId() { return prizeId; }

        public String getPrizeName() { return prizeName; }

        public String getDescription() { return description; }

        public int getStarDiamonds() { return starDiamonds; }

        public boolean isIPad() {
            // True only when starDiamonds equals -1; a prize with 500 returns false. The jackpot
            // reward's isSorry tests -2 instead, so the two checks never match the same value.
            return starDiamonds == -1;
        }
    }
}
