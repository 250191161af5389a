/*
 * Maps a ceremony-activity response whose obj wraps a currentAnchor entry and a data record. data
 * carries the activity id and name, show flags for the activity and its ranking, a boxType, a
 * count, and three rank entries. The rank entries use the same CurrentAnchorBean type as
 * currentAnchor, so all four are read the same way. Every field has a getter and setter, and unset
 * numbers and flags default to 0 and false.
 */
package com.ixraro.zzb.livehall.home.bean;

public class YearCeremonyBean extends BaseBean {

    /**
     * count : null
     * obj : {"currentAnchor":{},"data":{"activityId":7,"activityName":"2018年度红人典礼","activityShow":false,"boxType":0,"count":0,"newRank":{},"peopleRank":{},"powerRank":{},"rankShow":false}}
     * v : null
     */

    public Object count;
    /**
     * Typed as Object, so any value count or v holds needs a cast before use.
     */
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

    /**
     * currentAnchor can arrive as an empty object, so an instance may exist with none of its own
     * fields set; callers should not treat a non-null currentAnchor as proof that anchor data is
     * present.
     */
    public static class ObjBean {
        /**
         * currentAnchor : {}
         * data : {"activityId":7,"activityName":"2018年度红人典礼","activityShow":false,"boxType":0,"count":0,"newRank":{},"peopleRank":{},"powerRank":{},"rankShow":false}
         */

        public CurrentAnchorBean currentAnchor;
        public DataBean data;

        public CurrentAnchorBean getCurrentAnchor() {
            return currentAnchor;
        }

        public void setCurrentAnchor(CurrentAnchorBean currentAnchor) {
            this.currentAnchor = currentAnchor;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }
    }

    public static class DataBean {
        /**
         * activityId : 7
         * activityName : 2018年度红人典礼
         * activityShow : false
         * boxType : 0
         * count : 0
         * newRank : {}
         * peopleRank : {}
         * powerRank : {}
         * rankShow : false
         */

        public int activityId;
        public String activityName;
        /**
         * Stored independently of rankShow, so the two flags can differ.
         */
        public boolean activityShow;
        public int boxType;
        public int count;
        public CurrentAnchorBean newRank;
        public CurrentAnchorBean peopleRank;
        public CurrentAnchorBean powerRank;
        public boolean rankShow;

        public int getActivityId() {
            return activityId;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public boolean isActivityShow() {
            return activityShow;
        }

        public void setActivityShow(boolean activityShow) {
            this.activityShow = activityShow;
        }

        public int getBoxType() {
            return boxType;
        }

        public void setBoxType(int boxType) {
            this.boxType = boxType;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public CurrentAnchorBean getNewRank() {
            return newRank;
        }

        public void setNewRank(CurrentAnchorBean newRank) {
            this.newRank = newRank;
        }

        public CurrentAnchorBean getPeopleRank() {
            return peopleRank;
        }

        public void setPeopleRank(CurrentAnchorBean peopleRank) {
            this.peopleRank = peopleRank;
        }

        public CurrentAnchorBean getPowerRank() {
            return powerRank;
        }

        public void setPowerRank(CurrentAnchorBean powerRank) {
            this.powerRank = powerRank;
        }

        public boolean isRankShow() {
            return rankShow;
        }

        public void setRankShow(boolean rankShow) {
            this.rankShow = rankShow;
        }
    }
}
