/*
 * Holds the parameters of a one-tap gift send: currency type, gift id, unit price, count, total
 * and group. It converts to JSON and back through JsonUtil. moneyTotal is not computed from price
 * and count here; callers must set it themselves.
 */
package com.ixraro.zzb.cxgbean;

import unnamed.JsonUtil;
import unnamed.StringUtil;

/**
 * H5一键送礼物bean
 */
public class H5OneKeySendGiftBean {

    /**
     * 收取类型
     */
    public int currencyType;
    /**
     * 背包礼物集合的id
     */
    public long giftId;
    /**
     * 礼物单价
     */
    public int giftPrice;

    /**
     * 礼物单数
     */
    public int giftSingular;
    /**
     * 礼物总价
     */
    public int moneyTotal = 0;
    /**
     * Has no description; a newly constructed bean starts at 0.
     */
    public int giftGroup = 0;

    public int getCurrencyType() {
        return currencyType;
    }
    public int getGiftGroup() {
        return giftGroup;
    }

    public long getGiftId() {
        return giftId;
    }

    public int getGiftPrice() {
        return giftPrice;
    }

    public int getGiftSingular() {
        return giftSingular;
    }

    public int getMoneyTotal() {
        return moneyTotal;
    }

    public void setCurrencyType(int currencyType) {
        this.currencyType = currencyType;
    }

    public void setGiftGroup(int giftGroup) {
        this.giftGroup = giftGroup;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public void setGiftPrice(int giftPrice) {
        this.giftPrice = giftPrice;
    }

    public void setGiftSingular(int giftSingular) {
        this.giftSingular = giftSingular;
    }

    public void setMoneyTotal(int moneyTotal) {
        this.moneyTotal = moneyTotal;
    }

    /**
     * Any exception during serialization returns "", so an empty result means failure.
     */
    public String toJson() {
        try {
            JsonUtil jsonUtil = new JsonUtil();
            return jsonUtil.toJson(this);
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * Input that StringUtil.isEmpty rejects returns null before any parsing, and parse errors also
     * return null, so callers cannot tell the two cases apart. For example, getBean("") returns
     * null without creating a JsonUtil.
     */
    public static H5OneKeySendGiftBean getBean(String value) {
        if (StringUtil.isEmpty(value)) {
            return null;
        }
        try {
            JsonUtil jsonUtil = new JsonUtil();
            H5OneKeySendGiftBean bean = jsonUtil.fromJson(value, H5OneKeySendGiftBean.class);
            return bean;
        } catch (Exception e) {
            return null;
        }

    }

}
