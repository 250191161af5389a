/*
 * Wraps a response whose obj carries a screen grade number and a screen flag, both exposed through
 * plain getters and setters.
 */
package com.ixraro.zzb.bean;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

public class ShieldStateBean extends BaseBean {

    public Stub obj;

    public Stub getObj() {
        return obj;
    }

    public void setObj(Stub obj) {
        this.obj = obj;
    }

    /**
     * Fields default to 0 and false until set.
     */
    public static class Stub{
        public int screenGrade;
        public boolean screenFlag;

        public int getScreenGrade() {
            return screenGrade;
        }

        public boolean isScreenFlag() {
            return screenFlag;
        }

        public void setScreenFlag(boolean screenFlag) {
            this.screenFlag = screenFlag;
        }

        public void setScreenGrade(int screenGrade) {
            this.screenGrade = screenGrade;
        }
    }
}
