/*
 * Returns the result of one gift send in obj: a gift UID, a head portrait string and three flags.
 * Every Obj field has both a getter and a setter, so local code can fill in or adjust an Obj
 * without a server reply.
 */
package com.ixraro.entity;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

/**
 * 功能：发送礼物响应
 */
public class SendGiftResp extends BaseBean {

    public Obj obj;

    public Obj getObj() {
        return obj;
    }

    public static class Obj {

        /**
         * The UID is kept as a String, so IDs are compared as text.
         */
        public String giftUID;
        public String userHeadPortrait;
        /**
         * The boolean fields carry an is prefix that their setters drop, so setGuard writes
         * isGuard, setWeekRich writes isWeekRich and setHeartGift writes isHeartGift.
         */
        public boolean isGuard;
        public boolean isWeekRich;
        public boolean isHeartGift;

        public String getGiftUID() {
            return giftUID;
        }

        public String getUserHeadPortrait() {
            return userHeadPortrait;
        }

        public boolean isGuard() {
            return isGuard;
        }

        public boolean isWeekRich() {
            return isWeekRich;
        }

        public boolean isHeartGift() {
            return isHeartGift;
        }

        public void setHeartGift(boolean heartGift) {
            isHeartGift = heartGift;
        }

        public void setGuard(boolean guard) {
            isGuard = guard;
        }

        public void setWeekRich(boolean weekRich) {
            isWeekRich = weekRich;
        }

        public void setUserHeadPortrait(String userHeadPortrait) {
            this.userHeadPortrait = userHeadPortrait;
        }

        public void setGiftUID(String giftUID) {
            this.giftUID = giftUID;
        }
    }
}
