/*
 * Records one gift send: message text, count, group and total group, selected position, gift id, a
 * send-type flag, item type and a combo flag. Optional extras are set afterwards through setters
 * or field writes, such as custom draw data, a CxgGiftInfo game item, and the heart-gift, guard,
 * weekly-rich, gift-type and head-portrait fields. Both constructors stamp sendTime with the
 * current clock, so it marks when the object was built. The two constructors differ only in
 * selectPos, which the shorter one leaves at 0.
 */
package com.ixraro.zzb.cxgbean;

/**
 * 送礼数据实体类
 */
public class SendGiftInfo {
    public String retMsg;
    public int sendCount;
    public int sendGroup;
    public int sendTotalGroup;
    public int selectPos;//选中的item pos
    /**
     * Boxed Long. Both constructors set it, but after setSendTime(null) the getter returns null,
     * which throws NullPointerException if unboxed.
     */
    public Long sendTime;
    /**
     * Boxed Long filled from a primitive long in both constructors, so it stays non-null unless
     * setGiftId(null) is called.
     */
    public Long giftId;
    public int isXinzuan = 0;//标识单个或者全局的赠送类型
    public String itemType;
    public String customDrawData;
    public CxgGiftInfo cxgGiftInfo; //游戏道具
    public boolean isHeartGift;
    /**
     * Defaults to false, and no constructor or setter here changes it. Only a direct write to the
     * field sets it.
     */
    public boolean h5oneKeySend = false;
    public String uuid;
    public boolean comboEnabled;
    public String userHeadPortrait;
    public boolean isGuard;

    /**
     * This getter and setter come before the field they use, which Java allows for instance
     * fields.
     */
    public boolean isWeekRich() {
        return isWeekRich;
    }

    public void setWeekRich(boolean weekRich) {
        isWeekRich = weekRich;
    }

    public boolean isWeekRich;
    public int giftSpecificType;  //礼物的类型

    public int getGiftSpecificType() {
        return giftSpecificType;
    }

    public void setGiftSpecificType(int giftSpecificType) {
        this.giftSpecificType = giftSpecificType;
    }

    public boolean isGuard() {
        return isGuard;
    }

    public void setGuard(boolean guard) {
        isGuard = guard;
    }

    public String getUserHeadPortrait() {
        return userHeadPortrait;
    }

    public void setUserHeadPortrait(String userHeadPortrait) {
        this.userHeadPortrait = userHeadPortrait;
    }

    /**
     * The accessor pair is named comboEnable and setComboEnable while the field is comboEnabled.
     * Code that looks up isComboEnabled or getComboEnabled by name will not find them.
     */
    public boolean comboEnable(){
        return comboEnabled;
    }

    public void setComboEnable(boolean comboEnable){
        this.comboEnabled = comboEnable;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isHeartGift() {
        return isHeartGift;
    }

    public void setHeartGift(boolean heartGift) {
        isHeartGift = heartGift;
    }

    public CxgGiftInfo getCxgGiftInfo() {
        return cxgGiftInfo;
    }

    public void setCxgGiftInfo(CxgGiftInfo cxgGiftInfo) {
        this.cxgGiftInfo = cxgGiftInfo;
    }

    public String getCustomDrawData() {
        return customDrawData;
    }

    public void setCustomDrawData(String customDrawData) {
    	this.customDrawData = customDrawData;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public int getSendCount() {
        return sendCount;
    }

    public int getSendGroup() {
        return sendGroup;
    }

    public int getSelectPos() {
        return selectPos;
    }

    public Long getSendTime() {
        return sendTime;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public Long getGiftId() {
        return giftId;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }

    public void setSendGroup(int sendGroup) {
        this.sendGroup = sendGroup;
    }

    public void setGiftId(Long giftId) {
        this.giftId = giftId;
    }

    public int getSendTotalGroup() {
        return sendTotalGroup;
    }

    public void setSendTotalGroup(int sendTotalGroup) {
        this.sendTotalGroup = sendTotalGroup;
    }


    public SendGiftInfo(String retMsg, int selectPos, int sendCount, int sendGroup, long giftId, int isXinzuan, String itemType, boolean comboEnable){
        this.retMsg = retMsg;
        this.sendCount = sendCount;
        this.sendGroup = sendGroup;
        this.selectPos = selectPos;
        // Milliseconds since the epoch from the wall clock. Two objects built in the same
        // millisecond get equal values.
        this.sendTime = System.currentTimeMillis();
        this.giftId = giftId;
        this.isXinzuan = isXinzuan;
        this.itemType = itemType;
        this.comboEnabled = comboEnable;
    }

    /**
     * Leaves selectPos at 0, the int default. Call setSelectPos when the selected item position
     * matters.
     */
    public SendGiftInfo(String retMsg, int sendCount, int sendGroup, long giftId, int isXinzuan, String itemType, boolean comboEnable){
        this.retMsg = retMsg;
        this.sendCount = sendCount;
        this.sendGroup = sendGroup;
        this.sendTime = System.currentTimeMillis();
        this.giftId = giftId;
        this.isXinzuan = isXinzuan;
        this.itemType = itemType;
        this.comboEnabled = comboEnable;
    }

}
