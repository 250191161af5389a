/*
 * One draw record: which award was won, the draw mode and amount spent, the role that drew and
 * when. The annotated fields map the lowercase keys awardid, awardname, roleid and createtime to
 * camel-case names. roleName starts non-null and is filled in afterwards through setRoleName.
 */
package com.ixraro.zzb.cxgbean;

import unnamed.JsonField;

public class TreeGameRewardRecordBean{

    /**
     * id : 6
     * awardid : 2
     * awardname : 积灰
     * lotteryMode : 0
     * lotteryConsume : 10
     * createtime : 5454545666666
     */
    @JsonField("awardid")
    public long awardId;
    /**
     * Appears as id in the sample; it is separate from awardId.
     */
    public long id;
    @JsonField("awardname")
    public String awardName;
    public int lotteryMode;
    /**
     * Amount spent on the draw, in the unit that getLotteryModeString names.
     */
    public int lotteryConsume;
    @JsonField("roleid")
    public long roleId;
    @JsonField("createtime")
    public long createTime;
    public String roleName = "";
    public int terminal;
    public boolean needActivityMessage;

    public long getAwardId() {
        return awardId;
    }

    public long getId() {
        return id;
    }

    public String getAwardName() {
        return awardName;
    }

    public int getLotteryMode() {
        return lotteryMode;
    }

    /**
     * Mode 1 returns "金锭"; every other value, including 0 from the sample, returns "银锭".
     */
    public String getLotteryModeString(){
        return lotteryMode == 1 ? "金锭" : "银锭";
    }

    public int getLotteryConsume() {
        return lotteryConsume;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getRoleId() {
        return roleId;
    }

    public int getTerminal() {
        return terminal;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleName() {
        return roleName;
    }

    public boolean isNeedActivityMessage(){
        return needActivityMessage;
    }
}
