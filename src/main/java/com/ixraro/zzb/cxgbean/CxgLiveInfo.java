/*
 * Carries a live stream's settings as public fields with accessors. Most single-letter fields get
 * descriptive accessor names: for example, getRtmpUrl reads e, getToken f, getCdnType g,
 * getStreamName h and getAudio i. No accessor validates or converts its value. isAppLive derives
 * its answer from b, and toString prints the raw field names rather than the accessor names.
 */
package com.ixraro.zzb.cxgbean;

import com.taldanix.packet.PacketBpsBean;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class CxgLiveInfo implements Serializable {
    public long liveId;// 推流使用的房间号
    public String hid;// 标识主播
    public String key;
    public String h;// 流名
    public String e;// 推流、拉流地址
    public String f;// token用来鉴权和身份验证
    public int g;// cdn类型
    public String i;// 音源
    /**
     * Stored independently of bpsListConfig; nothing here checks that it matches an entry of that
     * list.
     */
    public int bpsDefaultConfig;//默认码率配置
    public List<PacketBpsBean> bpsListConfig;//码率配置
    /**
     * Kept apart from e; nothing in this class copies or derives one from the other.
     */
    public String originalRtmpUrl;
    public long a;// 主播uid
    public int b;// 开播设备
    public String c;//开房时间
    public long d;//主播号
    public String bpsDisplayConfig;//码率展现文案
    public boolean isMic;
    /**
     * j and k are reached only through getJ/setJ and getK/setK.
     */
    public int j;

    public List<DefinitionBean> k;

    // ----
    public long getZhuboUid() {
        return a;
    }

    public void setZhuboUid(long a) {
        this.a = a;
    }

    public int getLiveDevice() {
        return b;
    }

    public void setLiveDevice(int b) {
        this.b = b;
    }

    public String getStartTime() {
        return c;
    }

    public void setStartTime(String c) {
        this.c = c;
    }

    public int getJ() {
        return j;
    }

    public void setJ(int j) {
        this.j = j;
    }

    public List<DefinitionBean> getK() {
        return k;
    }

    public void setK(List<DefinitionBean> k) {
        this.k = k;
    }

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getStreamName() {
        return h;
    }

    public void setStreamName(String streamName) {
        this.h = streamName;
    }

    public String getRtmpUrl() {
        return e;
    }

    public void setRtmpUrl(String rtmpUrl) {
        this.e = rtmpUrl;
    }

    public String getToken() {
        return f;
    }

    public void setToken(String token) {
        this.f = token;
    }

    public int getCdnType() {
        return g;
    }

    public void setCdnType(int cdnType) {
        this.g = cdnType;
    }

    public String getAudio() {
        return i;
    }

    public void setAudio(String audio) {
        this.i = audio;
    }

    public List<PacketBpsBean> getBpsListConfig() {
        return bpsListConfig;
    }

    public void setBpsListConfig(List<PacketBpsBean> bpsListConfig) {
        this.bpsListConfig = bpsListConfig;
    }

    public int getBpsDefaultConfig() {
        return bpsDefaultConfig;
    }

    public void setBpsDefaultConfig(int bpsDefaultConfig) {
        this.bpsDefaultConfig = bpsDefaultConfig;
    }

    public String getOriginalRtmpUrl() {
        return originalRtmpUrl;
    }

    public void setOriginalRtmpUrl(String originalRtmpUrl) {
        this.originalRtmpUrl = originalRtmpUrl;
    }

    public String getBpsDisplayConfig() {
        return bpsDisplayConfig;
    }

    public void setBpsDisplayConfig(String bpsDisplayConfig) {
        this.bpsDisplayConfig = bpsDisplayConfig;
    }

    // 判断是否是手机开播
    public boolean isAppLive() {
        // True only when b is 2 or 3: b = 3 gives true, while b = 1 or the default 0 gives false.
        // This is the same field that getLiveDevice returns.
        return b == 2 || b == 3;
    }

    public boolean isMic() {
        return isMic;
    }

    public void setMic(boolean mic) {
        isMic = mic;
    }

    public long getAnchorNo() {
        return d;
    }

    public void setAnchorNo(long anchorNo) {
        this.d = anchorNo;
    }

    @Override
    public String toString() {
        // Lists every field except isMic, j and k under their raw names, so a log shows a=, b= and
        // so on rather than the accessor names.
        return "CxgLiveInfo{" +
                "liveId=" + liveId +
                ", hid='" + hid + '\'' +
                ", key='" + key + '\'' +
                ", a=" + a +
                ", b=" + b +
                ", c='" + c + '\'' +
                ", d=" + d +
                ", originalRtmpUrl='" + originalRtmpUrl + '\'' +
                ", e='" + e + '\'' +
                ", f='" + f + '\'' +
                ", g=" + g +
                ", h='" + h + '\'' +
                ", i='" + i + '\'' +
                ", bpsListConfig=" + bpsListConfig +
                ", bpsDefaultConfig=" + bpsDefaultConfig +
                ", bpsDisplayConfig='" + bpsDisplayConfig + '\'' +
                '}';
    }
}
