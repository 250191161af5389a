/*
 * Result of taking a red packet: who sent it and how many the current user received.
 */
package com.ixraro.entity;

/**
 * 领取红包
 * senderName	红包发送人
 * num	当前用户领取的数量
 */

public class TakeRedPacketBean {
    public String senderName;
    public String senderId;
    public int num;

    public int getNum() {
        return num;
    }

    public String getSenderName() {
        return senderName;
    }
}
