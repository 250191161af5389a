package com.ixraro.zzb.cxgbean;

import java.io.Serializable;

/**
 * One stream definition (bit rate) of a live room: its display name and the suffix appended to
 * the base stream URL ("_" + suffix) to reach it.
 */
public class DefinitionBean implements Serializable {

    public String name;
    public String suffix;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
