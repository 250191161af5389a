/*
 * One reward entry in the tree activity: ids, title, button text, progress text, image and
 * type/value counts. Several fields carry annotations whose key names differ from the field names
 * (awardid, name, tip, url, awardname). imgRes is the only field set by the constructor.
 */
package com.ixraro.zzb.cxgbean;

import unnamed.JsonField;

public class TreeGameRewardBean {

    /**
     * awardid : 1
     * awardname : 玩聚巨蟹座__保时捷911_1.jpg
     * btnDesc : 积灰
     * canExchange : false
     * exchangeTip : 兑换已达上限
     * progress : 0/2/3
     * tip : 1
     */
    @JsonField("awardid")
    public long awardId;
    public long id;
    @JsonField("name")
    public String title;
    public String btnDesc;
    public boolean canExchange;
    public String exchangeTip;
    /**
     * Kept as raw text in the sample's "0/2/3" form; nothing here splits it.
     */
    public String progress;
    @JsonField("tip")
    public String desc;
    @JsonField("url")
    public String imgUrl;
    /**
     * Set only through the constructor and carries no key annotation.
     */
    public int imgRes;
    public int type;
    public int value;
    public int frags;
    @JsonField("awardname")
    public String awardName;
    public int sort;

    public TreeGameRewardBean(int imgRes) {
        this.imgRes = imgRes;
    }

    public long getAwardId() {
        return awardId;
    }

    public String getBtnDesc() {
        return btnDesc;
    }

    public String getDesc() {
        return desc;
    }

    public String getExchangeTip() {
        return exchangeTip;
    }

    public int getFrags() {
        return frags;
    }

    public long getId() {
        return id;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getProgress() {
        return progress;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    /**
     * Ignores the canExchange field and decides from value alone: value 3 gives true, while 0 or a
     * negative value gives false.
     */
    public boolean isCanExchange(){
        return value > 0;
    }

}
