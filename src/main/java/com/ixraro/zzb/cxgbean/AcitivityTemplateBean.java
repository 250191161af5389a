/*
 * Mutable record of one activity: an id, a name and two booleans for showing the activity and its
 * rank. Each value is reachable by public field or by accessor.
 */
package com.ixraro.zzb.cxgbean;

public class AcitivityTemplateBean {
    public long activityId;
    public String activityName;
    public boolean activityShow;
    public boolean rankShow;

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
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

    public boolean isRankShow() {
        return rankShow;
    }

    public void setRankShow(boolean rankShow) {
        this.rankShow = rankShow;
    }

    /**
     * Prints all four fields with the name in single quotes. For id 5, name A, true and false it
     * gives AcitivityTemplateBean{activityId=5, activityName='A', activityShow=true,
     * rankShow=false}. A null name prints as null.
     */
    @Override
    public String toString() {
        return "AcitivityTemplateBean{" +
                "activityId=" + activityId +
                ", activityName='" + activityName + '\'' +
                ", activityShow=" + activityShow +
                ", rankShow=" + rankShow +
                '}';
    }
}
