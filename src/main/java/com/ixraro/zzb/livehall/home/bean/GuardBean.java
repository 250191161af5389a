/*
 * Holds VIP guard data for an anchor: BaseBean plus a StubBean with nickname, user icon, an
 * end-time string, month and year prices in two forms, and jindou. TimeBean is a separate row
 * model for one purchase period: month count, label, chosen and discount flags, and monthly and
 * yearly yuanbao and xingzuan prices. Both nested types are static sets of fields with getters and
 * setters, and nothing links a TimeBean to the StubBean.
 */
package com.ixraro.zzb.livehall.home.bean;

/**
 * 主播推荐VIP贵族
 *{
 "obj": {"nickname":"str","userIcon":"str","endtime":"yyyyMMdd","priceMonth":int,"priceYear":int，"starjewelMonth"：int，"starjewelYear"：int，"删除jindou"：int}
 }
 */

public class GuardBean extends BaseBean {
    /**
     * Null until it is set or filled; read it only after a null check.
     */
    public StubBean obj;

    public StubBean getObj() {
        return obj;
    }

    public void setObj(StubBean obj) {
        this.obj = obj;
    }

    public static class StubBean {
        public String nickname;
        public String userIcon;
        /**
         * endtime is a yyyyMMdd string, as the header shows, and it is not parsed here.
         */
        public String endtime;
        /**
         * priceMonth/priceYear and starjewelMonth/starjewelYear are independent int pairs; nothing
         * computes a year price from a month price.
         */
        public int priceMonth;
        public int priceYear;
        public int starjewelMonth;
        public int starjewelYear;
        /**
         * jindou defaults to 0 when the response has no value for it.
         */
        public int jindou;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public int getPriceMonth() {
            return priceMonth;
        }

        public void setPriceMonth(int priceMonth) {
            this.priceMonth = priceMonth;
        }

        public int getPriceYear() {
            return priceYear;
        }

        public void setPriceYear(int priceYear) {
            this.priceYear = priceYear;
        }

        public int getStarjewelMonth() {
            return starjewelMonth;
        }

        public void setStarjewelMonth(int starjewelMonth) {
            this.starjewelMonth = starjewelMonth;
        }

        public int getStarjewelYear() {
            return starjewelYear;
        }

        public void setStarjewelYear(int starjewelYear) {
            this.starjewelYear = starjewelYear;
        }

        public int getJindou() {
            return jindou;
        }

        public void setJindou(int jindou) {
            this.jindou = jindou;
        }
    }

    /**
     * Not reachable from obj; its values come from whatever code constructs it.
     */
    public static class TimeBean{

        public int  month; //:1,
        public String time; //:"str",
        /**
         * choose and discount are independent flags, and nothing here keeps only one period chosen
         * across a list.
         */
        public boolean choose; //:true,
        public boolean discount; //:true

        /**
         * Monthly prices in two forms; the year pair below is stored separately, so setting
         * yuanbaoPrice to 10 leaves yearYuanbaoPrice unchanged.
         */
        public int yuanbaoPrice;
        public int xingzuanPrice;

        public int yearYuanbaoPrice;
        public int yearXingzuanPrice;

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }

        public boolean isDiscount() {
            return discount;
        }

        public void setDiscount(boolean discount) {
            this.discount = discount;
        }

        public int getYuanbaoPrice() {
            return yuanbaoPrice;
        }

        public void setYuanbaoPrice(int yuanbaoPrice) {
            this.yuanbaoPrice = yuanbaoPrice;
        }

        public int getXingzuanPrice() {
            return xingzuanPrice;
        }

        public void setXingzuanPrice(int xingzuanPrice) {
            this.xingzuanPrice = xingzuanPrice;
        }

        public int getYearYuanbaoPrice() {
            return yearYuanbaoPrice;
        }

        public void setYearYuanbaoPrice(int yearYuanbaoPrice) {
            this.yearYuanbaoPrice = yearYuanbaoPrice;
        }

        public int getYearXingzuanPrice() {
            return yearXingzuanPrice;
        }

        public void setYearXingzuanPrice(int yearXingzuanPrice) {
            this.yearXingzuanPrice = yearXingzuanPrice;
        }
    }
}
