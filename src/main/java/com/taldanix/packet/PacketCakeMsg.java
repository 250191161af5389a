/*
 * Carries three long counters (boomNum, process, thisNum), a pcSvga string, a scene number and its
 * tip text as public @Mapping fields of a PacketBase subclass. The setters store values unchanged,
 * with no checks or links between fields.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

/**
 * 蛋糕砸金蛋通知。
 */
public class PacketCakeMsg extends PacketBase {

    @Mapping("boomNum")
    public long boomNum;

    @Mapping("pcSvga")
    public String pcSvga;

    @Mapping("process")
    public long process;

    @Mapping("scene")
    public int scene;

    /**
     * scene_tip is the only key in this class whose spelling differs from its field name.
     */
    @Mapping("scene_tip")
    public String sceneTip;

    @Mapping("thisNum")
    public long thisNum;

    public long getBoomNum() {
        return boomNum;
    }

    public String getPcSvga() {
        return pcSvga;
    }

    public long getProcess() {
        return process;
    }

    public int getScene() {
        return scene;
    }

    public String getSceneTip() {
        return sceneTip;
    }

    public long getThisNum() {
        return thisNum;
    }

    public void setBoomNum(long boomNum) {
        this.boomNum = boomNum;
    }

    public void setPcSvga(String pcSvga) {
        this.pcSvga = pcSvga;
    }

    public void setProcess(long process) {
        this.process = process;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setSceneTip(String sceneTip) {
        this.sceneTip = sceneTip;
    }

    public void setThisNum(long thisNum) {
        this.thisNum = thisNum;
    }

    @Override
    public String toString() {
        // Prints in an order different from declaration: process, boomNum, thisNum, pcSvga,
        // sceneTip, scene. Strings are single-quoted, so an unset pcSvga shows as pcSvga='null'.
        return "PacketCakeMsg{" +
                "process=" + process +
                ", boomNum=" + boomNum +
                ", thisNum=" + thisNum +
                ", pcSvga='" + pcSvga + '\'' +
                ", sceneTip='" + sceneTip + '\'' +
                ", scene=" + scene +
                '}';
    }
}
