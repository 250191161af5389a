/*
 * Holds a BaseBean response whose obj carries one activity's timing values, gift ids, a total and
 * a progress count, an animation entry and a list of timed gift records. The nested types follow
 * the JSON layout. jsonToList builds only the gift list, from a JSON object holding a gifts array,
 * and does not read any other ChrisInfoBean field.
 */
package com.ixraro.zzb.cxgbean;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChristmasBeen extends BaseBean {

    public ChrisInfoBean obj;

    /**
     * Public fields and accessor pairs address the same storage, and the accessors neither convert
     * nor validate. The dates and times are raw longs with no unit conversion here.
     */
    public static class ChrisInfoBean {
        public long currentTime;
        public int cdTime;
        public long time;
        public long startDate;
        public long rankStartDate;
        public long rankEndDate;
        public long endDate;
        public long giftId;
        public int total;
        public int progress;
        public AnimationBean animation;
        public int waitTime;//延迟交互

        /**
         * Stays null unless set. A list built by jsonToList can be stored here through setGifts.
         */
        public ArrayList<GiftcBeen> gifts;

        public long xzGiftId;

        public long getRankStartDate() {
            return rankStartDate;
        }

        public void setRankStartDate(long rankStartDate) {
            this.rankStartDate = rankStartDate;
        }

        public long getRankEndDate() {
            return rankEndDate;
        }

        public void setRankEndDate(long rankEndDate) {
            this.rankEndDate = rankEndDate;
        }

        public long getXzGiftId() {
            return xzGiftId;
        }

        public void setXzGiftId(long xzGiftId) {
            this.xzGiftId = xzGiftId;
        }

        public int getWaitTime() {
            return waitTime;
        }

        public void setWaitTime(int waitTime) {
            this.waitTime = waitTime;
        }

        public ArrayList<GiftcBeen> getGifts() {
            return gifts;
        }

        public void setGifts(ArrayList<GiftcBeen> gifts) {
            this.gifts = gifts;
        }

        public long getCurrentTime() {
            return currentTime;
        }

        public void setCurrentTime(long currentTime) {
            this.currentTime = currentTime;
        }

        public int getCdTime() {
            return cdTime;
        }

        public void setCdTime(int cdTime) {
            this.cdTime = cdTime;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public long getStartDate() {
            return startDate;
        }

        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }

        public long getEndDate() {
            return endDate;
        }

        public void setEndDate(long endDate) {
            this.endDate = endDate;
        }

        public long getGiftId() {
            return giftId;
        }

        public void setGiftId(long giftId) {
            this.giftId = giftId;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public AnimationBean getAnimation() {
            return animation;
        }

        public void setAnimation(AnimationBean animation) {
            this.animation = animation;
        }
    }

    public static class AnimationBean {
        public String mA;

        public String getmA() {
            return mA;
        }

        public void setmA(String mA) {
            this.mA = mA;
        }
    }

    /**
     * One gift entry. Built directly, it starts with a null uuid, 0 second and false receive.
     * jsonToList instead gives an empty uuid when the key is missing.
     */
    public static class GiftcBeen {
        public String uuid;
        public int second;
        public boolean receive;

    }

    public ChrisInfoBean getObj() {
        return obj;
    }

    public void setObj(ChrisInfoBean obj) {
        this.obj = obj;
    }

    /**
     * Returns null only for a null argument. A missing, non-array or empty gifts value gives an
     * empty list. Each element becomes a GiftcBeen, with missing keys defaulting to an empty uuid,
     * 0 second and false receive. For example, {"gifts":[{"uuid":"a","second":30}]} gives one
     * entry with uuid a, second 30 and receive false.
     */
    public static ArrayList<GiftcBeen> jsonToList(JSONObject json) {

        if (json == null)
            return null;

        JSONArray array = json.optJSONArray("gifts");
        ArrayList<GiftcBeen> list = new ArrayList<>();
        if (array != null && array.length() > 0) {
            // The length is read once, and the result keeps the array's order.
            int len = array.length();

            for (int i = 0; i < len; i++) {
                JSONObject obj = array.optJSONObject(i);
                GiftcBeen been = new GiftcBeen();
                been.uuid = obj.optString("uuid");
                been.second = obj.optInt("second");
                been.receive = obj.optBoolean("receive");

                list.add(been);

            }
        }
        return list;

    }
}
