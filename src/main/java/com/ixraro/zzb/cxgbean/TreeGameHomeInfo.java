/*
 * Holds one role's state in the tree-growing activity: the tree's growth and next-level threshold,
 * gold, interaction and charm counts, the gardener's hiring state and prices, and the lists of
 * cultivate tasks and unfinished tasks. Integer status codes are exposed through boolean helpers
 * that compare them against fixed values, mostly 1. The two decrease methods change a count on
 * this object and return the new value, so the screen can update before fresh data arrives.
 * getTips turns the comma-separated tips string into a filtered list and keeps it in tipArray,
 * which the object reuses across calls.
 */
package com.ixraro.zzb.cxgbean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.JsonField;

public class TreeGameHomeInfo {
    public long roleId;
    public int treeId;
    public int activityStatus;//活动状态：0未开始,1进行中，2已结束
    /**
     * 园丁添加到俱乐部的时间, 0代表目前从没有招聘过
     */
    public long employGardenerTime = 0;
    public int growthValue;//树成长值
    public int nextGrowthValue;//树升级需要的成长值
    public int interactValue;//互动值
    public int goldValue;//金锭数量
    public int charmValue;//魅力值
    public int addGoldData;//可以获得多少金锭
    public int addGrowthData;//任务全部完成，可以获得多少成长值
    public int addInteractData;//任务全部完成，可以获得多少互动值

    public int treeStatus;//树的状态：0未移植，1已移植
    public int gardenerTip;//园丁提示：0不提示，1提示
    public int isEmployGardener;//是否招募了园丁：0未招募，1招募了

    public int gardenerMaxEmployDays;//招募园丁的最大天数
    public int gardenerIngotPrice;//招募园丁金锭价格
    public int gardenerIngotOldPrice;//招募园丁金锭原价
    public int gardenerStarPrice;//招募园丁星钻价格
    public int gardenerStarOldPrice;//招募园丁星钻原价

    public String tips;
    /**
     * Filled only by getTips. It is created on the first call and reused after that, so every
     * caller of getTips gets the same list, and a later call clears and refills it.
     */
    public ArrayList<String> tipArray;
    public ArrayList<CultivateTask> taskTypeList;
    public int commonUserTip;
    public ArrayList<NoFinishedTasks> noFinishedTasks;
    public int tipShowType;
    public long dayEndTime;
    public int gardenerGid;

    /**
     * 使金锭减少一个
     *
     * @return 剩余的金锭
     */
    public int decreaseGoldValue() {
        // Decrements without a floor, so calling it when goldValue is 0 returns -1; callers check
        // the count before spending.
        goldValue--;
        return goldValue;
    }

    /**
     * 使互动值减少一个
     *
     * @return 剩余的互动值
     */
    public int decreaseInteractValue() {
        // Same rule as decreaseGoldValue: there is no lower bound, so an interactValue of 0
        // becomes -1.
        interactValue--;
        return interactValue;
    }

    public int getAddGoldData() {
        return addGoldData;
    }

    public int getAddGrowthData() {
        return addGrowthData;
    }

    public int getAddInteractData() {
        return addInteractData;
    }

    public int getCharmValue() {
        return charmValue;
    }

    public int getCommonUserTip() {
        return commonUserTip;
    }

    public long getDayEndTime() {
        return dayEndTime;
    }

    public long getEmployGardenerTime() {
        return employGardenerTime;
    }

    public int getGardenerGid() {
        return gardenerGid;
    }

    public int getGardenerIngotOldPrice() {
        return gardenerIngotOldPrice;
    }

    public int getGardenerIngotPrice() {
        return gardenerIngotPrice;
    }

    public int getGardenerMaxEmployDays() {
        return gardenerMaxEmployDays;
    }

    public int getGardenerStarOldPrice() {
        return gardenerStarOldPrice;
    }

    public int getGardenerStarPrice() {
        return gardenerStarPrice;
    }

    public int getGoldValue() {
        return goldValue;
    }

    public int getGrowthValue() {
        return growthValue;
    }

    public int getInteractValue() {
        return interactValue;
    }

    public int getNextGrowthValue() {
        return nextGrowthValue;
    }

    public ArrayList<NoFinishedTasks> getNoFinishedTasks() {
        return noFinishedTasks;
    }

    public long getRoleId() {
        return roleId;
    }

    public ArrayList<CultivateTask> getTaskTypeList() {
        return taskTypeList;
    }

    public int getTreeId() {
        return treeId;
    }

    public int getTreeStatus() {
        return treeStatus;
    }

    public void setCharmValue(int charmValue) {
        this.charmValue = charmValue;
    }

    public void setEmployGardenerTime(long employGardenerTime) {
        this.employGardenerTime = employGardenerTime;
    }

    public void setGoldValue(int goldValue) {
        this.goldValue = goldValue;
    }

    public void setInteractValue(int interactValue) {
        this.interactValue = interactValue;
    }

    public void setIsEmployGardener(int isEmployGardener) {
        this.isEmployGardener = isEmployGardener;
    }

    public void setNextGrowthValue(int nextGrowthValue) {
        this.nextGrowthValue = nextGrowthValue;
    }

    /**
     * 园丁是否被招聘了
     */
    public boolean isEmployGardener() {
        // Only the value 1 counts as hired; 0 and any other code give false.
        return isEmployGardener == 1;
    }

    /**
     * 是否显示园丁提示
     */
    public boolean isShowGardenerTip() {
        return gardenerTip == 1;
    }

    /**
     * Returns true for status 0 (not started) as well as 1 (in progress), so only 2 (ended) or an
     * unknown code gives false.
     */
    public boolean isActivityInProgress(){
        return activityStatus == 0 || activityStatus == 1;
    }

    /**
     * Parses tips on each call and returns the shared tipArray, which is never null.
     */
    public ArrayList<String> getTips() {
        // Creating the list first means the method returns a non-null list even when tips is
        // empty.
        if (tipArray == null) {
            tipArray = new ArrayList<>();
        }
        // With tips null or empty the list is returned as it is, so it keeps whatever an earlier
        // call put in it rather than being cleared.
        if (TextUtils.isEmpty(tips)) {
            return tipArray;
        }

        // Clearing before the refill keeps repeated calls from adding the same tips twice.
        tipArray.clear();
        String[] tipsArray = tips.split(",");
        for (String tip : tipsArray) {
            // Matching is exact and case-sensitive. For example, "watering,foo, trim" yields only
            // [watering], because "foo" is not one of the four names and " trim" has a leading
            // space.
            if (TextUtils.equals(tip, "watering") || TextUtils.equals(tip, "trim")
                    || TextUtils.equals(tip, "fertilize") || TextUtils.equals(tip, "disinsect")) {
                tipArray.add(tip);
            }
        }
        return tipArray;
    }

    /**
     * Only tipShowType 1 shows the reward dialog; every other value means no dialog.
     */
    public boolean isShowRewardDialog() {
        return tipShowType == 1;
    }

    /**
     * One cultivate task: its daily limit, time interval, star and ingot costs, free-use count,
     * growth reward and the ids used to identify it.
     */
    public static class CultivateTask implements Serializable{
        /**
         * allFinishd : 0
         * dayTimesLimit : 2
         * id : 1
         * timeInterval : 6
         * starNum:5
         */

        @JsonField("id")
        public int type;
        /**
         * Annotated with the key allFinishd from the sample above. It holds 0 or 1 and is read by
         * isUpperLimit() and written by setFinish().
         */
        @JsonField("allFinishd")
        public int isUpperLimit;
        public int dayTimesLimit;
        public int timeInterval;
        /**
         * Carries no key annotation and does not appear in the sample; it is set on this object
         * through setCanExecute.
         */
        public boolean canExecute;
        public int starNum;
        /**
         * 任务名称
         */
        public String name;
        /**
         * 免费次数
         */
        public int pointNum;
        /**
         * 金钻数
         */
        public int ingotNum;
        /**
         * 需要支付    0：免费    1：花费金钻或者星钻
         */
        public int needPay;

        /**
         * 成长值
         */
        public int growthValue;

        public String sign;

        public long gId;

        public long taskId;

        public long getGId() {
            return gId;
        }

        public int getGrowthValue() {
            return growthValue;
        }

        public int getIngotNum() {
            return ingotNum;
        }

        public int getPointNum() {
            return pointNum;
        }

        public int getStarNum() {
            return starNum;
        }

        public long getTaskId() {
            return taskId;
        }

        public int getType() {
            return type;
        }

        public boolean isCanExecute() {
            return canExecute;
        }

        /**
         * Only the stored value 1 counts as at the limit.
         */
        public boolean isUpperLimit() {
            return isUpperLimit == 1;
        }

        /**
         * Stores true as 1 and false as 0, the same encoding isUpperLimit() reads back.
         */
        public void setFinish(boolean finish) {
            isUpperLimit = finish ? 1 : 0;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setCanExecute(boolean canExecute) {
            this.canExecute = canExecute;
        }

        public void setTaskId(long taskId) {
            this.taskId = taskId;
        }

        /**
         * Only needPay 1 means the task costs ingots or stars; 0 and any other value mean free.
         */
        public boolean needPay(){
            return needPay == 1;
        }
    }

    /**
     * One unfinished task, reduced to the short keys ti and tk shown in the sample plus a tts
     * string.
     */
    public static class NoFinishedTasks{
        /**
         * ti : 1
         * tk : 11111111
         */
        @JsonField("ti")
        public int id;
        @JsonField("tk")
        public long taskId;
        public String tts;

        /**
         * Sets only id; taskId stays 0 and tts stays null until they are filled later.
         */
        public NoFinishedTasks(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public long getTaskId() {
            return taskId;
        }
    }
}
