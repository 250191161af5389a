/*
 * Holds an anchor's level progress: master id, current level and value, gap, percent and added
 * experience, exposed through plain getters and setters. It implements Serializable, and every
 * field is a primitive, so all of them are written by Java serialization.
 */
package com.ixraro.zzb.cxgbean;

import java.io.Serializable;

public class AnchorCharismaBeen implements Serializable{

    /**
     * masterId, currentValue and gap are long while level, percent and addExp are int, and the
     * setters keep those same widths.
     */
    public long masterId;
    public int currentLevel;
    public int percent;
    public long currentValue;
    public long gap;
    public int addExp;


    public int getAddExp() {
        return addExp;
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public long getCurrentValue() {
        return currentValue;
    }

    public long getGap() {
        return gap;
    }

    public long getMasterId() {
        return masterId;
    }

    public int getPercent() {
        return percent;
    }

    public void setAddExp(int addExp) {
        this.addExp = addExp;
    }

    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
    }

    public void setCurrentValue(long currentValue) {
        this.currentValue = currentValue;
    }

    public void setGap(long gap) {
        this.gap = gap;
    }

    public void setMasterId(long masterId) {
        this.masterId = masterId;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
