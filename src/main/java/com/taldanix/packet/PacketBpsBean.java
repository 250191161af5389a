/*
 * Serializable pair of strings, a BPS name and its value, with getters and setters; it neither
 * extends PacketBase nor uses @Mapping.
 */
package com.taldanix.packet;

import java.io.Serializable;

/**
 * 包流量BPS信息
 */
public class PacketBpsBean implements Serializable {

    public String bpsName;  //bps名称

    public String bpsValue;  //bps值


    public String getBpsName() {
        return bpsName;
    }

    public String getBpsValue() {
        return bpsValue;
    }

    public void setBpsName(String bpsName) {
        this.bpsName = bpsName;
    }

    public void setBpsValue(String bpsValue) {
        this.bpsValue = bpsValue;
    }
}
