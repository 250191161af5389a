/*
 * Holds the live-start payload, with JSON keys that match the field names: stream address and CDN
 * type, bitrate options, mic state and the list of mic users. JSONHelper converts the flat keys
 * and builds bpsListConfig and lymicUserBean from JSON arrays, loading each element class by its
 * fully qualified name. chatUser has no mapping, so jsonToObject leaves it null. toString prints
 * the mapped fields and the base fields but not chatUser.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;
import com.taldanix.bean.ChatUserSimpleBean;
import com.taldanix.bean.LymicUserBean;

import java.util.List;

/**
 * 开播通知：直播开始、连麦开始及直播信息推送共用。
 */
public class PacketLiveStart extends PacketBase {

    /** 开播原因，1 时观看端重置播放状态 */
    @Mapping("reason")
    public int reason;

    /** 开播终端，2 为横屏全屏，3 为连麦全屏 */
    @Mapping("terminal")
    public int terminal;

    @Mapping("streamUrl")
    public String streamUrl;

    @Mapping("cdnType")
    public int cdnType;

    /** 码率展现文案 */
    @Mapping("bpsDisplayConfig")
    public String bpsDisplayConfig;

    /** 默认码率在 bpsListConfig 中的下标 */
    @Mapping("bpsDefaultConfig")
    public int bpsDefaultConfig;

    /**
     * For type "list", the name must be a fully qualified class name, because JSONHelper loads it
     * with Class.forName; an unknown name throws out of jsonToObject. Object elements are mapped
     * into PacketBpsBean. Any other element is converted to PacketBpsBean, which gives null unless
     * the element already is one.
     */
    @Mapping(value = "bpsListConfig", type = "list", name = "com.taldanix.packet.PacketBpsBean")
    public List<PacketBpsBean> bpsListConfig;

    /** 连麦类型，1 时 lymicUserBean 为连麦用户 */
    @Mapping("micType")
    public int micType;

    /**
     * The key is "lymicUser", not the field name. The array may also arrive as a string holding
     * JSON, which asArray parses. A missing key leaves the list null, not empty.
     */
    @Mapping(value = "lymicUser", type = "list", name = "com.taldanix.bean.LymicUserBean")
    public List<LymicUserBean> lymicUserBean;

    /** 主播的聊天身份，由直播间收到包后填入 */
    public ChatUserSimpleBean chatUser;

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public int getTerminal() {
        return terminal;
    }

    public void setTerminal(int terminal) {
        this.terminal = terminal;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public int getCdnType() {
        return cdnType;
    }

    public void setCdnType(int cdnType) {
        this.cdnType = cdnType;
    }

    public String getBpsDisplayConfig() {
        return bpsDisplayConfig;
    }

    public void setBpsDisplayConfig(String bpsDisplayConfig) {
        this.bpsDisplayConfig = bpsDisplayConfig;
    }

    public int getBpsDefaultConfig() {
        return bpsDefaultConfig;
    }

    public void setBpsDefaultConfig(int bpsDefaultConfig) {
        this.bpsDefaultConfig = bpsDefaultConfig;
    }

    public List<PacketBpsBean> getBpsListConfig() {
        return bpsListConfig;
    }

    public void setBpsListConfig(List<PacketBpsBean> bpsListConfig) {
        this.bpsListConfig = bpsListConfig;
    }

    public int getMicType() {
        return micType;
    }

    public void setMicType(int micType) {
        this.micType = micType;
    }

    public List<LymicUserBean> getLymicUserBean() {
        return lymicUserBean;
    }

    public void setLymicUserBean(List<LymicUserBean> lymicUserBean) {
        this.lymicUserBean = lymicUserBean;
    }

    public ChatUserSimpleBean getChatUser() {
        return chatUser;
    }

    public void setChatUser(ChatUserSimpleBean chatUser) {
        this.chatUser = chatUser;
    }

    @Override
    public String toString() {
        return "PacketLiveStart{" +
                "reason=" + reason +
                ", terminal=" + terminal +
                ", streamUrl='" + streamUrl + '\'' +
                ", cdnType=" + cdnType +
                ", bpsDisplayConfig='" + bpsDisplayConfig + '\'' +
                ", bpsDefaultConfig=" + bpsDefaultConfig +
                ", bpsListConfig=" + bpsListConfig +
                ", micType=" + micType +
                ", lymicUserBean=" + lymicUserBean +
                ", retcode=" + retcode +
                ", retmsg='" + retmsg + '\'' +
                ", type=" + type +
                ", version=" + version +
                '}';
    }
}
