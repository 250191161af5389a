/*
 * Describes one button entry on the profile screen. It holds a title string, an int icon value, a
 * flag for drawing the bottom line and an int for the new-content red dot. Every field is public
 * and the getters and setters only copy values. Nothing here gives meaning to the newRed values,
 * and every int field reads 0 until set.
 */
package com.ixraro.zzb.bean;

/**
 * 我的界面，我的头像界面的按钮信息实体Bean
 */
public class MyFragmentBean {

    /** 标题 **/
    public String name;
    /** 是否显示底线 **/
    public boolean showLine;
    /** 是否拥有最新资料的红点 **/
    public int newRed;
    /** 图标 **/
    public int icon;

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getNewRed() {
        return newRed;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewRed(int newRed) {
        this.newRed = newRed;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }
}
