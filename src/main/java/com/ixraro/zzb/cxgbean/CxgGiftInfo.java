/*
 * Describes one gift: its identity, prices, artwork links, combo and selection state, and the
 * flags used to classify it. Identity rests on the id field alone, because equals and hashCode
 * both read only id. The class-level tests (isFreeGift, isShowCombo, isWeekStarGift and the
 * comma-list type check) are derived from these plain fields on each call and never cached. Every
 * field is a primitive or a String, so clone gives a copy that shares nothing mutable with the
 * original.
 */
package com.ixraro.zzb.cxgbean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.Serializable;

import unnamed.StringUtil;
import unnamed.JsonName;

public class CxgGiftInfo implements Serializable, Cloneable {
    /**
     * Starts at -1 and is the only field used by equals and hashCode. Any two gifts whose id was
     * never set therefore compare equal.
     */
    public long id = -1L;// 礼物ID
    public String giftName;// 礼物名称
    public String name;// 礼物名称
    public String status; // 上线状态
    public String des;// 礼物描述
    public int itemType;// 礼物类型
    public int price;// 礼物价格
    public int altPrice;   // 消费类型为1时的价格
    public int payType;   // 消费类型：0 元宝，1 星钻（价格为 altPrice）
    public int point;
    public int cusFavor;// 消费亲密度
    public int sort;
    public int isFree = 0;
    public int special = 0;
    public int count;// gift个数
    /**
     * This field is separate from id. getGiftId and setGiftId read and write id, while
     * getGroupGiftId and setGroupGiftId use this field.
     */
    public long giftId;
    public int sendCount;
    public int sendGroupCount;
    public int freeGiftCount;

    public long lastTime; // 上本礼物所用时间戳
    public boolean isSelected; // 是否处于选中状态
    public long cxgGiftType; // 礼物状态
    public String svga; // 礼物特效
    public String iconApp; // 礼物的图标
    public int showCombo; // 0，不显示，1：显示
    public int giftType; // 礼物类型
    public String giftDyEffect; // 角标特效动画文件名

    public String bigPic;
    public String smallPic;
    public boolean isComboing;
    public boolean isGroupGift;
    public int increase;// 连送数
    public int coeffectPower;// 加成值
    public String giverNickname;
    public int cusMoney;
    public int experience;// 消费经验值

    public int freeMark ; // 与 itemType 666 配合，369 表示免费礼物
    public String curtainGiftAppIcon;
    public int curtainGiftTime;//倒计时
    public int flag;
    public boolean isRDGift;
    public boolean extraFlag;
    public int minWealthLevel;//最低财富等级
    public int version;   //礼物版本号
    
    public int weekStar;  //是否周星礼物 1 表示是周星礼物
    public String wsDesc;  //周星礼物的文字描述
    public int pkValue;  //礼物的PK值
    @JsonName("y")
    public String giftSpecificType;//礼物特殊类型，逗号分隔

    public CxgGiftInfo() {}

    /**
     * Uses Object.clone, a field-by-field copy. Because the class implements Cloneable, the catch
     * branch should not run, but if it did the method would return null.
     */
    @NonNull
    @Override
    public Object clone(){
        CxgGiftInfo cxgGiftInfo = null;
        try{
            cxgGiftInfo =(CxgGiftInfo) super.clone();
        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cxgGiftInfo;
    }

    /**
     * Returns id, not the giftId field.
     */
    public long getGiftId() {
        return id;
    }

    public String getGiftName() {
        // TextUtils.isEmpty is true for both null and "", so either case falls back to name. For
        // example, giftName "" and name "Rose" gives "Rose".
        return (TextUtils.isEmpty(giftName)) ? name : giftName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getItemType() {
        return itemType;
    }

    public int getPrice() {
        return price;
    }

    public int getPoint() {
        return point;
    }

    public int getSort() {
        return sort;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getLastTime() {
        return lastTime;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public long getCxgGiftType() {
        return cxgGiftType;
    }

    public String getSvga() {
        return svga;
    }

    public String getIconApp() {
        return iconApp;
    }

    public int getShowCombo() {
        return showCombo;
    }

    public int getGiftType() {
        return giftType;
    }

    public String getGiftDyEffect() {
        return giftDyEffect;
    }

    public void setGiftId(long giftId) {
        this.id = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setCxgGiftType(long cxgGiftType) {
        this.cxgGiftType = cxgGiftType;
    }

    public void setIconApp(String iconApp) {
        this.iconApp = iconApp;
    }

    public void setShowCombo(int showCombo) {
        this.showCombo = showCombo;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public void setGiftDyEffect(String giftDyEffect) {
        this.giftDyEffect = giftDyEffect;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isComboing() {
        return isComboing;
    }

    public void setComboing(boolean comboing) {
        isComboing = comboing;
    }

    public int getPriceByConsumeType(int type) {
        // Maps consume type 1 to altPrice and type 2 to price. Every other value, including 0,
        // returns 0.
        if (type == 1) {
            return altPrice;
        } else if (type == 2) {
            return price;
        }
        return 0;
    }

    public String getSmallPic() {
        return smallPic;
    }

    public void setSmallPic(String smallPic) {
        this.smallPic = smallPic;
    }

    public boolean isGroupGift() {
        return isGroupGift;
    }

    public void setGroupGift(boolean groupGift) {
        isGroupGift = groupGift;
    }

    public int getIncrease() {
        return increase;
    }

    public void setIncrease(int increase) {
        this.increase = increase;
    }

    /**
     * Reads the giftId field, not id.
     */
    public long getGroupGiftId() {
        return giftId;
    }

    public void setGroupGiftId(long giftId) {
        this.giftId = giftId;
    }

    public int getCoeffectPower() {
        return coeffectPower;
    }

    public void setCoeffectPower(int coeffectPower) {
        this.coeffectPower = coeffectPower;
    }

    public String getGiverNickname() {
        return giverNickname;
    }

    public void setGiverNickname(String giverNickname) {
        this.giverNickname = giverNickname;
    }

    public int getCusMoney() {
        return cusMoney;
    }

    public void setCusMoney(int cusMoney) {
        this.cusMoney = cusMoney;
    }

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public int getSendCount() {
        return sendCount;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }

    public int getSendGroupCount() {
        return sendGroupCount;
    }

    public void setSendGroupCount(int sendGroupCount) {
        this.sendGroupCount = sendGroupCount;
    }

    public String getCurtainGiftAppIcon() {
        return curtainGiftAppIcon;
    }

    public void setCurtainGiftAppIcon(String curtainGiftAppIcon) {
        this.curtainGiftAppIcon = curtainGiftAppIcon;
    }

    public int getCurtainGiftTime() {
        return curtainGiftTime;
    }

    public void setCurtainGiftTime(int curtainGiftTime) {
        this.curtainGiftTime = curtainGiftTime;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public boolean isShowCombo() {
        // Only the value 1 counts as true. A value such as 2 returns false.
        return showCombo == 1;
    }

    public boolean isBlindBox() {
        return isRDGift;
    }

    public int getCusFavor() {
        return cusFavor;
    }

    public void setCusFavor(int cusFavor) {
        this.cusFavor = cusFavor;
    }

    public String getBigPic() {
        return bigPic;
    }

    public void setBigPic(String bigPic) {
        this.bigPic = bigPic;
    }

    public boolean isFreeGift() {
        // Matches two exact pairs: itemType 14 with isFree 3, or itemType 666 with freeMark 369.
        // For example, itemType 666 with freeMark 0 is not free.
        return (getItemType() == 14 && isFree == 3) || ( getItemType() == 666 && freeMark ==369 );
    }

    public int getMinWealthLevel() {
        return minWealthLevel;
    }

    public void setMinWealthLevel(int minWealthLevel) {
        this.minWealthLevel = minWealthLevel;
    }

    /**
     * Compares only id, so two objects with different names or prices but the same id are equal.
     * This matches hashCode, and it keeps lookups in sets and maps consistent.
     */
    @Override
    public boolean equals(Object o) {
        // 同一对象直接相等
        if (this == o) {
            return true;
        }
        // 如果传入的对象和原来的对象不属于同一个类
        if (!(o instanceof CxgGiftInfo)) {
            return false;
        }
        CxgGiftInfo other = (CxgGiftInfo) o;
        return this.id == other.id;
    }

    @Override
    public int hashCode() {
        // Folds the two 32-bit halves of id together with XOR, so equal ids always give equal
        // hashes. For id 5 the high half is 0 and the result is 5. For the default -1 the halves
        // cancel and the result is 0.
        return (int) (id ^ (id >>> 32));
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getSpecial() {
        return special;
    }

    public void setSpecial(int special) {
        this.special = special;
    }

    public int getWeekStar() {
        return weekStar;
    }

    public void setWeekStar(int weekStar) {
        this.weekStar = weekStar;
    }

    public boolean isWeekStarGift(){
        return weekStar ==1;
    }

    public int getPkValue() {
        return pkValue;
    }

    public String getWsDesc() {
        return wsDesc;
    }

    public void setWsDesc(String wsDesc) {
        this.wsDesc = wsDesc;
    }

    public boolean isCurtainGift(){
        // Checks whether the comma list in giftSpecificType contains the code 6.
        return isMatchGiftSpecificType(6);
    }

    /**
     *
     * @param giftSpecificType 礼物的类型
     * @return 是否匹配礼物的类型
     */
    public boolean isMatchGiftSpecificType(int giftSpecificType){
        // A null or empty list matches nothing, so the method returns false before any split.
        if(TextUtils.isEmpty(this.giftSpecificType)){
            return false;
        }
        // Each comma-separated piece is parsed and compared in turn, and the first match returns
        // true. For example, "3,6" split gives "3" and "6", so asking for 6 returns true and
        // asking for 4 returns false.
        String [] giftTypeArray = this.giftSpecificType.split(",");
        for (String item : giftTypeArray) {
            if(StringUtil.toInt(item) == giftSpecificType){
                return true;
            }
        }
        return false;
    }

    public static int getSpecial_RedPacket_Xz() {
        return Special_RedPacket_Xz;
    }

    /**
     * getSpecial_RedPacket_Xz returns this same value. Nothing in this class compares it with the
     * special field.
     */
    public static final int Special_RedPacket_Xz = 1;
}
