/*
 * Models a mic-link list response. obj carries the queue of applicants, the current on-mic state
 * and a white-list flag, and the on-mic part carries its own applying list, ban value, levels and
 * counters. Both lists hold LiesMicBean entries and are null until set.
 */
package com.ixraro.zzb.bean;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

import java.util.List;

public class LianMaiListBean extends BaseBean {

    public LianMaiObj obj;

    public LianMaiObj getObj() {
        return obj;
    }

    public void setObj(LianMaiObj obj) {
        this.obj = obj;
    }

    /**
     * Payload under obj; appliesMic and onMic are not created here, so callers must handle null.
     */
    public static class LianMaiObj {
        public List<LiesMicBean> appliesMic;//排麦
        public LianMaiOnMic onMic;
        public boolean whiteFlag;

        public List<LiesMicBean> getAppliesMic() {
            return appliesMic;
        }

        public LianMaiOnMic getOnMic() {
            return onMic;
        }

        public boolean isWhiteFlag() {
            return whiteFlag;
        }

        public void setAppliesMic(List<LiesMicBean> appliesMic) {
            this.appliesMic = appliesMic;
        }

        public void setOnMic(LianMaiOnMic onMic) {
            this.onMic = onMic;
        }

        public void setWhiteFlag(boolean whiteFlag) {
            this.whiteFlag = whiteFlag;
        }
    }

    /**
     * State of the current on-mic session; applying is a second LiesMicBean list, separate from
     * LianMaiObj.appliesMic.
     */
    public static class LianMaiOnMic {
        public String anchorName;
        /**
         * Null when absent; getApplying returns the stored list itself, so changes made by a
         * caller show up in this bean.
         */
        public List<LiesMicBean> applying;
        public int banMic;//0 不禁言 其他禁言
        public int charmLevel;
        public int masterLevel;
        /**
         * runNum, totalNum and totalTime are plain ints with no link kept between them; nothing
         * here checks that runNum stays within totalNum.
         */
        public int runNum;
        public int totalNum;
        public int totalTime;

        public String getAnchorName() {
            return anchorName;
        }

        public List<LiesMicBean> getApplying() {
            return applying;
        }

        public int getBanMic() {
            return banMic;
        }

        public int getCharmLevel() {
            return charmLevel;
        }

        public int getMasterLevel() {
            return masterLevel;
        }

        public int getRunNum() {
            return runNum;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public int getTotalTime() {
            return totalTime;
        }

        public void setAnchorName(String anchorName) {
            this.anchorName = anchorName;
        }

        public void setApplying(List<LiesMicBean> applying) {
            this.applying = applying;
        }

        public void setBanMic(int banMic) {
            this.banMic = banMic;
        }

        public void setCharmLevel(int charmLevel) {
            this.charmLevel = charmLevel;
        }

        public void setMasterLevel(int masterLevel) {
            this.masterLevel = masterLevel;
        }

        public void setRunNum(int runNum) {
            this.runNum = runNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public void setTotalTime(int totalTime) {
            this.totalTime = totalTime;
        }
    }
}
