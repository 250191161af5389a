/*
 * Carries the state of one planting task in the tree game: account, role, tree and task ids,
 * cultivation type, tree and task status, growth values, charm, coin and gold-ingot amounts and
 * their increases, plus three flags. All nineteen fields are bound to short keys. The flags are
 * ints on the wire. isGardnerFinish(), isTaskFinish() and isShowHarvestTip() turn them into
 * booleans, while getHarvestTipValue() keeps the raw harvest-tip code. toString also prints the
 * inherited retcode, retmsg, type, version and extend.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

//----------------消息广播-种植任务-------------------//
public class TreeGameTaskMsg extends PacketBase {

    /**
     * "bb" and "y" are the same keys that PurchaseGuard binds to masterId and roleId; here "bb"
     * lands in accountId.
     */
    @Mapping("bb")
    public long accountId;

    @Mapping("y")
    public long roleId;

    @Mapping("t")
    public long treeId;

    @Mapping("tk")
    public long taskId;

    /**
     * cultivateTypeId ("ti") is the numeric form and cultivateType ("tts") the text form; nothing
     * in this class keeps the two in step.
     */
    @Mapping("ti")
    public int cultivateTypeId;

    @Mapping("tts")
    public String cultivateType;

    @Mapping("a")
    public int taskType;

    /**
     * Only the field comment gives the meanings (1 can plant, 2 planted, 3 harvested); no constant
     * or check limits the range.
     */
    @Mapping("s")
    public int treeStatus;     // 作物状态  1可种植 2已种植 3已收获

    @Mapping("ts")
    public int taskStatus;

    /**
     * growthValue ("gv") and nextGrowthValue ("ngv") are plain ints; no progress ratio is computed
     * here.
     */
    @Mapping("ngv")
    public int nextGrowthValue;

    @Mapping("gv")
    public int growthValue;

    /**
     * Holds totals for charm ("ct"), coin ("it") and gold ingot ("gt"); increaseCoin and
     * increaseGoldIngot below hold changes for coin and ingot only, with no charm counterpart.
     */
    @Mapping("ct")
    public int charmValue;

    @Mapping("it")
    public int coinValue;

    @Mapping("gt")
    public int goldIngot;

    /**
     * Stored as an int, so any code value is kept; only 1 reads as true through isGardnerFinish().
     */
    @Mapping("f")
    public int isGardnerFinish;    // 园丁活动是否领完

    @Mapping("iaf")
    public int taskFinish;         // 种子最后一阶段完成

    /**
     * Three codes are documented: 0, 1 and 2. isShowHarvestTip() is true for both 1 and 2, so use
     * getHarvestTipValue() to tell them apart.
     */
    @Mapping("st")
    public int showHarvestTip;     // 返回是否显示20级出现收获提示, 0：不显示（可能不通知），1：显示, 2: 通知但不显示

    @Mapping("aiv")
    public int increaseCoin;

    @Mapping("agv")
    public int increaseGoldIngot;

    public long getAccountId() {
        return accountId;
    }

    public int getCharmValue() {
        return charmValue;
    }

    public int getCoinValue() {
        return coinValue;
    }

    public String getCultivateType() {
        return cultivateType;
    }

    public int getCultivateTypeId() {
        return cultivateTypeId;
    }

    public int getGoldIngot() {
        return goldIngot;
    }

    public int getGrowthValue() {
        return growthValue;
    }

    /**
     * Returns the raw showHarvestTip code, for example 2, where isShowHarvestTip() gives only
     * true.
     */
    public int getHarvestTipValue() {
        return showHarvestTip;
    }

    public int getIncreaseCoin() {
        return increaseCoin;
    }

    public int getIncreaseGoldIngot() {
        return increaseGoldIngot;
    }

    public int getNextGrowthValue() {
        return nextGrowthValue;
    }

    public long getRoleId() {
        return roleId;
    }

    public long getTaskId() {
        return taskId;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public int getTaskType() {
        return taskType;
    }

    public long getTreeId() {
        return treeId;
    }

    public int getTreeStatus() {
        return treeStatus;
    }

    /**
     * True only for exactly 1; 0, 2 or any other value gives false.
     */
    public boolean isGardnerFinish() {
        return isGardnerFinish == 1;
    }

    /**
     * Example: 0 gives false, 1 and 2 give true, and 3 gives false.
     */
    public boolean isShowHarvestTip() {
        return showHarvestTip == 1 || showHarvestTip == 2;
    }
    /**
     * Same rule as isGardnerFinish: only 1 counts as finished.
     */
    public boolean isTaskFinish() {

        return taskFinish == 1;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setCharmValue(int charmValue) {
        this.charmValue = charmValue;
    }

    public void setCoinValue(int coinValue) {
        this.coinValue = coinValue;
    }

    public void setCultivateType(String cultivateType) {
        this.cultivateType = cultivateType;
    }

    public void setCultivateTypeId(int cultivateTypeId) {
        this.cultivateTypeId = cultivateTypeId;
    }

    public void setGoldIngot(int goldIngot) {
        this.goldIngot = goldIngot;
    }

    public void setGrowthValue(int growthValue) {
        this.growthValue = growthValue;
    }

    public void setIncreaseCoin(int increaseCoin) {
        this.increaseCoin = increaseCoin;
    }

    public void setIncreaseGoldIngot(int increaseGoldIngot) {
        this.increaseGoldIngot = increaseGoldIngot;
    }

    /**
     * The setter keeps the int field's name, so it is setIsGardnerFinish, while the boolean reader
     * is isGardnerFinish().
     */
    public void setIsGardnerFinish(int isGardnerFinish) {
        this.isGardnerFinish = isGardnerFinish;
    }

    public void setNextGrowthValue(int nextGrowthValue) {
        this.nextGrowthValue = nextGrowthValue;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public void setShowHarvestTip(int showHarvestTip) {
        this.showHarvestTip = showHarvestTip;
    }

    public void setTaskFinish(int taskFinish) {
        this.taskFinish = taskFinish;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public void setTreeId(long treeId) {
        this.treeId = treeId;
    }

    public void setTreeStatus(int treeStatus) {
        this.treeStatus = treeStatus;
    }

    /**
     * Lists all nineteen fields plus the inherited retcode, retmsg, type, version and extend.
     */
    @Override
    public String toString() {
        return "TreeGameTaskMsg{" +
                "taskType=" + taskType +
                ", accountId=" + accountId +
                ", roleId=" + roleId +
                ", treeId=" + treeId +
                ", taskId=" + taskId +
                ", cultivateTypeId=" + cultivateTypeId +
                ", taskStatus=" + taskStatus +
                ", treeStatus=" + treeStatus +
                ", cultivateType='" + cultivateType + '\'' +
                ", isGardnerFinish=" + isGardnerFinish +
                ", nextGrowthValue=" + nextGrowthValue +
                ", growthValue=" + growthValue +
                ", charmValue=" + charmValue +
                ", coinValue=" + coinValue +
                ", goldIngot=" + goldIngot +
                ", taskFinish=" + taskFinish +
                ", showHarvestTip=" + showHarvestTip +
                ", increaseCoin=" + increaseCoin +
                ", increaseGoldIngot=" + increaseGoldIngot +
                ", retcode=" + retcode +
                ", retmsg='" + retmsg + '\'' +
                ", type=" + type +
                ", version=" + version +
                ", extend=" + extend +
                '}';
    }
}
