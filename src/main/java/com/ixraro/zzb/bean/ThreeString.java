/*
 * Mutable holder of three strings and an enable flag, marked Serializable so it can be written out
 * as one object.
 */
package com.ixraro.zzb.bean;

import java.io.Serializable;

public class ThreeString implements Serializable {
    public String fString;
    public String sString;
    public String tString;
    public boolean bEnable;

    /**
     * Stores the three strings as given, nulls included; bEnable is not set here and stays false
     * until setbEnable is called.
     */
    public ThreeString(String fStr, String sStr, String tStr) {
        super();
        this.fString = fStr;
        this.sString = sStr;
        this.tString = tStr;
    }

    public String getfString() {
        return fString;
    }

    public String getsString() {
        return sString;
    }

    public String gettString() {
        return tString;
    }

    public boolean isbEnable() {
        return bEnable;
    }

    public void setbEnable(boolean bEnble) {
        this.bEnable = bEnble;
    }

    public void setfString(String fString) {
        this.fString = fString;
    }

    public void setsString(String sString) {
        this.sString = sString;
    }

    public void settString(String tString) {
        this.tString = tString;
    }


}
