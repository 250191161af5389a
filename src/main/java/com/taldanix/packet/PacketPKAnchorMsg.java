/*
 * Carries a PK invitation message: the inviter's id, anchor name and stream name. Each is read
 * from a key spelled out in full rather than a single letter.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;
import unnamed.StringUtil;

/**
 * PK消息
 */
public class PacketPKAnchorMsg extends PacketBase {
    /**
     * The wire key myUid fills masterId, which is kept as a string.
     */
    @Mapping(value = "myUid")
    public String masterId;
    @Mapping(value = "anchorName")
    public String anchorName;
    @Mapping(value = "streamName")
    public String streamName;

    /**
     * 获取pk邀请人id
     */
    public String getMasterId() {
        return masterId;
    }

    /**
     * Converts the stored string through StringUtil.stringToLong on every call, since no long
     * value is stored.
     */
    public long getMasterIdLong() {
        return StringUtil.stringToLong(masterId);
    }

    /**
     * 获取pk邀请人名称
     */
    public String getAnchorName() {
        return anchorName;
    }

    /**
     * 获取流名称
     */
    public String getStreamName() {
        return streamName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    @Override
    public String toString() {
        // Includes the inherited type field next to the three mapped strings.
        return "PacketPKAnchorMsg{" +
                "masterId='" + masterId + '\'' +
                ", anchorName='" + anchorName + '\'' +
                ", streamName='" + streamName + '\'' +
                ", type=" + type +
                '}';
    }
}
