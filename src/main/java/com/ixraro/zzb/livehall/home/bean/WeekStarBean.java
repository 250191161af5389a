/*
 * Holds three integer ranks plus frame image, icon image and app strings. There is no no-argument
 * constructor, so each instance is built with one to three ranks, and any rank not passed stays 0.
 */
package com.ixraro.zzb.livehall.home.bean;

public class WeekStarBean {
    public int powerRank;
    public int newRank;
    public int peopleRank;
    public String frameImage;//头像框
    public String iconImage;//胸章
    public String app;

    public int getPowerRank() {
        return powerRank;
    }

    public void setPowerRank(int powerRank) {
        this.powerRank = powerRank;
    }

    public int getNewRank() {
        return newRank;
    }

    public void setNewRank(int newRank) {
        this.newRank = newRank;
    }

    public int getPeopleRank() {
        return peopleRank;
    }

    public void setPeopleRank(int peopleRank) {
        this.peopleRank = peopleRank;
    }

    public String getFrameImage() {
        return frameImage;
    }

    public void setFrameImage(String frameImage) {
        this.frameImage = frameImage;
    }

    public String getIconImage() {
        return iconImage;
    }

    public void setIconImage(String iconImage) {
        this.iconImage = iconImage;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    /**
     * For example, new WeekStarBean(3) gives powerRank 3 with newRank and peopleRank both 0. The
     * two-argument form leaves only peopleRank at 0.
     */
    public WeekStarBean(int powerRank) {
        this.powerRank = powerRank;
    }

    public WeekStarBean(int powerRank, int newRank) {
        this.powerRank = powerRank;
        this.newRank = newRank;
    }

    public WeekStarBean(int powerRank, int newRank, int peopleRank) {
        this.powerRank = powerRank;
        this.newRank = newRank;
        this.peopleRank = peopleRank;
    }
}
