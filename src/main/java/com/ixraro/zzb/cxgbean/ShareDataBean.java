/*
 * Holds three name-and-value string pairs, grouped by the wxFriend, wxCircle and wb prefixes. They
 * are set all at once through the constructor or one by one through the setters.
 */
package com.ixraro.zzb.cxgbean;

public class ShareDataBean {

    public String wxFriendName;
    public String wxFriendValue;
    public String wxCircleName;
    public String wxCircleValue;
    public String wbName;
    /**
     * The value paired with wbName; its getter and setter carry the same spelling.
     */
    public String wbValie;

    /**
     * All six parameters are Strings, so passing them in the wrong order still compiles. The order
     * is friend name, friend value, circle name, circle value, wb name, wbValie.
     */
    public ShareDataBean(String wxFriendName, String wxFriendValue, String wxCircleName, String wxCircleValue, String wbName, String wbValie) {
        this.wxFriendName = wxFriendName;
        this.wxFriendValue = wxFriendValue;
        this.wxCircleName = wxCircleName;
        this.wxCircleValue = wxCircleValue;
        this.wbName = wbName;
        this.wbValie = wbValie;
    }

    public String getWbName() {
        return wbName;
    }

    public String getWbValie() {
        return wbValie;
    }

    public String getWxCircleName() {
        return wxCircleName;
    }

    public String getWxCircleValue() {
        return wxCircleValue;
    }

    public String getWxFriendName() {
        return wxFriendName;
    }

    public String getWxFriendValue() {
        return wxFriendValue;
    }

    public void setWbName(String wbName) {
        this.wbName = wbName;
    }

    public void setWbValie(String wbValie) {
        this.wbValie = wbValie;
    }

    public void setWxCircleName(String wxCircleName) {
        this.wxCircleName = wxCircleName;
    }

    public void setWxCircleValue(String wxCircleValue) {
        this.wxCircleValue = wxCircleValue;
    }

    public void setWxFriendName(String wxFriendName) {
        this.wxFriendName = wxFriendName;
    }

    public void setWxFriendValue(String wxFriendValue) {
        this.wxFriendValue = wxFriendValue;
    }
}
