/*
 * Gathers stream-related settings in one mutable object: a connection flag, a list of video paths
 * and an original path, room info, an audio mode flag, a bitrate config list, an office master
 * number, a room ID, a password, and width and height values. Every field is public with a plain
 * getter and setter, and nothing is validated, so unset references stay null and unset numbers
 * stay 0.
 */
package com.ixraro.entity;

import com.taldanix.packet.PacketBpsBean;
import com.ixraro.zzb.cxgbean.EnterRoomInfoBean;

import java.util.ArrayList;
import java.util.List;

public class FloatVideoWindowBean {

    public boolean isLMIng;
    /**
     * The setter stores the caller's list itself, so later changes to that list show through this
     * bean.
     */
    public ArrayList<String> videoPathList;
    public String originalVideoPath;
    public EnterRoomInfoBean enterRoomInfoBean;// 直播一般信息
    public boolean isAudioMode;
    /**
     * The same sharing applies here, and the List type lets any list implementation be stored.
     */
    public List<PacketBpsBean> bpsListConfig;
    public long officeMasterNo;
    public String pwd;
    public String officeRoomId;

    /**
     * flowWidth and flowHeight are 0 until set, so code that divides one by the other must check
     * for 0 first.
     */
    public int flowWidth;
    public int flowHeight;

    /**
     * The setter and getter use the name LMIng while the field is isLMIng; both refer to the same
     * boolean.
     */
    public void setLMIng(boolean LMIng) {
        isLMIng = LMIng;
    }

    public boolean isLMIng() {
        return isLMIng;
    }

    public ArrayList<String> getVideoPathList() {
        return videoPathList;
    }

    public void setVideoPathList(ArrayList<String> videoPathList) {
        this.videoPathList = videoPathList;
    }

    public String getOriginalVideoPath() {
        return originalVideoPath;
    }

    public void setOriginalVideoPath(String originalVideoPath) {
        this.originalVideoPath = originalVideoPath;
    }

    public EnterRoomInfoBean getEnterRoomInfoBean() {
        return enterRoomInfoBean;
    }

    public void setEnterRoomInfoBean(EnterRoomInfoBean enterRoomInfoBean) {
        this.enterRoomInfoBean = enterRoomInfoBean;
    }

    public boolean isAudioMode() {
        return isAudioMode;
    }

    public void setAudioMode(boolean audioMode) {
        isAudioMode = audioMode;
    }

    public List<PacketBpsBean> getBpsListConfig() {
        return bpsListConfig;
    }

    public void setBpsListConfig(List<PacketBpsBean> bpsListConfig) {
        this.bpsListConfig = bpsListConfig;
    }

    public long getOfficeMasterNo() {
        return officeMasterNo;
    }

    public void setOfficeMasterNo(long officeMasterNo) {
        this.officeMasterNo = officeMasterNo;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getOfficeRoomId() {
        return officeRoomId;
    }

    public void setOfficeRoomId(String officeRoomId) {
        this.officeRoomId = officeRoomId;
    }

    public int getFlowWidth() {
        return flowWidth;
    }

    public void setFlowWidth(int flowWidth) {
        this.flowWidth = flowWidth;
    }

    public int getFlowHeight() {
        return flowHeight;
    }

    public void setFlowHeight(int flowHeight) {
        this.flowHeight = flowHeight;
    }
}
