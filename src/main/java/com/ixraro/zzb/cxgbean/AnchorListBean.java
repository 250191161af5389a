/*
 * Pairs an anchor list type with an optional week rank, set either at construction or later
 * through the setters.
 */
package com.ixraro.zzb.cxgbean;

public class AnchorListBean {

    public int anchorListType;
    public int weekRank;

    /**
     * weekRank keeps its default of 0 here; use the two-argument constructor or setWeekRank to
     * give it a value.
     */
    public AnchorListBean(int anchorListType) {
        this.anchorListType = anchorListType;
    }

    public AnchorListBean(int anchorListType, int weekRank) {
        this.anchorListType = anchorListType;
        this.weekRank = weekRank;
    }

    public int getAnchorListType() {
        return anchorListType;
    }

    public int getWeekRank() {
        return weekRank;
    }

    public void setAnchorListType(int anchorListType) {
        this.anchorListType = anchorListType;
    }

    public void setWeekRank(int weekRank) {
        this.weekRank = weekRank;
    }


}
