/*
 * Carries progress and targets for a multi-stage task as one Serializable response. Obj pairs a
 * Task, which holds current counts, a completed flag, a drawn value and a task type, with a Config
 * that holds per-stage totals. Task names line up with Config names, such as firstCharmCount with
 * firstTotalCharms, but no code here compares them. Obj is also ViewTyped and a BannerItem, so one
 * instance can go straight into a typed list or a banner.
 */
package com.ixraro.entity;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

import java.io.Serializable;

import unnamed.ViewTyped;

public class AnniversaryCakeDetailTaskInfoResp extends BaseBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized data readable after compatible class changes;
     * changing it makes earlier serialized instances fail to load with InvalidClassException.
     */
    public static final long serialVersionUID = -259458517957821298L;

    public Obj obj;

    public Obj getObj() { return obj; }

    /**
     * Each object reachable from a Serializable graph must itself be Serializable, which is why
     * Obj, Task and Config all implement it; a field of a non-serializable type would throw
     * NotSerializableException on write.
     */
    public static class Obj implements ViewTyped, Serializable, unnamed.BannerItem {

        public static final long serialVersionUID = -6163115352524280963L;

        @Override
        public int getViewType() { return 12; }

        public Task task;

        public Config config;

        public Task getTask() { return task; }

        public Config getConfig() { return config; }
    }

    public static class Task implements Serializable {

        public static final long serialVersionUID = -7336609205779611145L;

        public int firstCharmCount;

        public int firstBarrageCount;

        public int firstSharedCount;

        public int secondCakeCount;

        public int thirdCharmCount;

        /**
         * completed and drawn can be changed locally through their setters, and the changed values
         * are what later getters and serialization see.
         */
        public boolean completed;

        public int drawn;

        public int taskType;

        public int getFirstCharmCount() { return firstCharmCount; }

        public int getFirstBarrageCount() { return firstBarrageCount; }

        public int getFirstSharedCount() { return firstSharedCount; }

        public int getSecondCakeCount() { return secondCakeCount; }

        public int getThirdCharmCount() { return thirdCharmCount; }

        public boolean isCompleted() { return completed; }

        public int getDrawn() { return drawn; }

        public int getTaskType() {
            return taskType;
        }

        public void setCompleted(boolean completed) {
            this.completed = completed;
        }

        public void setDrawn(int drawn) {
            this.drawn = drawn;
        }

        public void setThirdCharmCount(int thirdCharmCount) {
            this.thirdCharmCount = thirdCharmCount;
        }

        public void setFirstBarrageCount(int firstBarrageCount) {
            this.firstBarrageCount = firstBarrageCount;
        }

        public void setFirstCharmCount(int firstCharmCount) {
            this.firstCharmCount = firstCharmCount;
        }

        public void setTaskType(int taskType) {
            this.taskType = taskType;
        }

        public void setSecondCakeCount(int secondCakeCount) {
            this.secondCakeCount = secondCakeCount;
        }

        public void setFirstSharedCount(int firstSharedCount) {
            this.firstSharedCount = firstSharedCount;
        }
    }

    public static class Config implements Serializable {

        public static final long serialVersionUID = -6482441302648928533L;

        public int firstTotalCharms;

        public int firstTotalBarrages;

        public int firstTotalShared;

        public int secondTotalCakes;

        /**
         * The third stage has both an initial and a total charm value, while the first and second
         * stages have only totals.
         */
        public int thirdInitCharms;

        public int thirdTotalCharms;

        public int getFirstTotalCharms() { return firstTotalCharms; }

        public int getFirstTotalBarrages() { return firstTotalBarrages; }

        public int getFirstTotalShared() { return firstTotalShared; }

        public int getSecondTotalCakes() { return secondTotalCakes; }

        public int getThirdInitCharms() { return thirdInitCharms; }

        public int getThirdTotalCharms() { return thirdTotalCharms; }
    }
}
