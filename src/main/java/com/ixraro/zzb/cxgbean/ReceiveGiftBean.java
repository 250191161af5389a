/*
 * Response model for a list of received-gift records, extending BaseBean with count and sum
 * integers and a list of ObjBean entries. Each ObjBean holds one record's sender and receiver
 * numbers and nicknames, gift name and picture, goods number and price, item number, platform,
 * terminal, server and zone names, and a creation time. The getters and setters only copy values
 * in and out. Nothing here checks that count or sum agree with the size of the list.
 */
package com.ixraro.zzb.cxgbean;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

import java.util.List;

public class ReceiveGiftBean extends BaseBean {
    public int count;
    /**
     * Null until set. getObj returns this same list rather than a copy, so callers that edit it
     * change this bean.
     */
    public List<ObjBean> obj;
    public int sum;

    public int getCount() {
        return this.count;
    }

    public List<ObjBean> getObj() {
        return this.obj;
    }

    public int getSum() {
        return this.sum;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    /**
     * Static nested class, so records can be created without an enclosing ReceiveGiftBean.
     */
    public static class ObjBean {

        /**
         * A long, unlike the int fields around it, so it can hold values above 2,147,483,647, the
         * int maximum.
         */
        public long create_time;
        /**
         * The sender and receiver numbers are ints here, while PopUserBean and TowerNo1Message use
         * long for masterNo. A number above the int range cannot be stored in this record.
         */
        public int fromMasterNo;
        public String fromNickName;
        public String giftPic;
        /**
         * Some field names use underscores. Their accessors keep the underscore form, for example
         * getGoods_name and setGoods_name, so any code that finds these members by name must use
         * that exact spelling.
         */
        public String goods_name;
        public int goods_number;
        /**
         * goods_price and goods_number are separate ints and no total is computed here. A caller
         * that multiplies them, for example 100 × 3 = 300, works in int arithmetic, which wraps
         * around for very large products.
         */
        public int goods_price;
        public int item_number;
        public int platform;
        public String serverName;
        public int terminal;
        public int toMasterNo;
        public String toNickName;
        public String user_nickname;
        public String zoneName;

        public long getCreate_time() {
            return this.create_time;
        }

        public int getFromMasterNo() {
            return this.fromMasterNo;
        }

        public String getFromNickName() {
            return this.fromNickName;
        }

        public String getGiftPic() {
            return this.giftPic;
        }

        public String getGoods_name() {
            return this.goods_name;
        }

        public int getGoods_number() {
            return this.goods_number;
        }

        public int getGoods_price() {
            return this.goods_price;
        }

        public int getItem_number() {
            return this.item_number;
        }

        public int getPlatform() {
            return this.platform;
        }

        public String getServerName() {
            return this.serverName;
        }

        public int getTerminal() {
            return this.terminal;
        }

        public int getToMasterNo() {
            return this.toMasterNo;
        }

        public String getToNickName() {
            return this.toNickName;
        }

        public String getUser_nickname() {
            return this.user_nickname;
        }

        public String getZoneName() {
            return this.zoneName;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setFromMasterNo(int fromMasterNo) {
            this.fromMasterNo = fromMasterNo;
        }

        public void setFromNickName(String fromNickName) {
            this.fromNickName = fromNickName;
        }

        public void setGiftPic(String giftPic) {
            this.giftPic = giftPic;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public void setGoods_number(int goods_number) {
            this.goods_number = goods_number;
        }

        public void setGoods_price(int goods_price) {
            this.goods_price = goods_price;
        }

        public void setItem_number(int item_number) {
            this.item_number = item_number;
        }

        public void setPlatform(int platform) {
            this.platform = platform;
        }

        public void setServerName(String serverName) {
            this.serverName = serverName;
        }

        public void setTerminal(int terminal) {
            this.terminal = terminal;
        }

        public void setToMasterNo(int toMasterNo) {
            this.toMasterNo = toMasterNo;
        }

        public void setToNickName(String toNickName) {
            this.toNickName = toNickName;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public void setZoneName(String zoneName) {
            this.zoneName = zoneName;
        }
    }
}
