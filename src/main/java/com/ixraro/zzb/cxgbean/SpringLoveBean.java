/*
 * Response model whose obj holds list membership, a rank, start and stop dates, a current
 * timestamp and a display date. Only inList and rank have setters; the other values change only
 * through direct field writes.
 */
package com.ixraro.zzb.cxgbean;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

public class SpringLoveBean extends BaseBean {

    public SpringLoveObj obj;

    public SpringLoveObj getObj() {
        return obj;
    }

    /**
     * Static nested class, so it can be created without an enclosing SpringLoveBean.
     */
    public static class SpringLoveObj {
        public boolean inList;
        public int rank;

        public long startDate;
        public long stopDate;
        public long currentTimestamp;

        public boolean isInList() {
            return inList;
        }

        public int getRank() {
            return rank;
        }

        public long getStartDate() {
            return startDate;
        }

        public long getStopDate() {
            return stopDate;
        }

        public long getCurrentTimestamp() {
            return currentTimestamp;
        }

        /**
         * The getter comes before its field, and displayDate has no setter.
         */
        public long getDisplayDate() {
            return displayDate;
        }

        public long displayDate;

        public void setInList(boolean inList) {
            this.inList = inList;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }
    }
}
