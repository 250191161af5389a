/*
 * Holds eight string entries of one configuration object, one field per key, each tagged with a
 * @JsonKey equal to its own upper-case name, and exposes them through plain getters and setters
 * with no logic between them.
 */
package com.ixraro.zzb.cxgbean;

import java.io.Serializable;

import unnamed.JsonKey;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding,
 * removing or retyping a field changes it, and copies serialized before the change no longer read
 * back.
 */
public class CxgDnsConfig implements Serializable {
    @JsonKey("ADMIN_PAGE")
    public String ADMIN_PAGE;
    @JsonKey("CSS")
    public String CSS;
    @JsonKey("GSLB")
    public String GSLB;
    @JsonKey("JS")
    public String JS;
    @JsonKey("LIVE_PAGE")
    public String LIVE_PAGE;
    @JsonKey("PORTAL_PAGE")
    public String PORTAL_PAGE;
    @JsonKey("SWF")
    public String SWF;
    @JsonKey("IMAGE")
    public String IMAGE;

    /**
     * Each getter returns the field as stored, which is null when the value was never set.
     */
    public String getADMIN_PAGE() {
        return ADMIN_PAGE;
    }

    public String getCSS() {
        return CSS;
    }

    public String getGSLB() {
        return GSLB;
    }

    public String getIMAGE() {
        return IMAGE;
    }

    public String getJS() {
        return JS;
    }

    public String getLIVE_PAGE() {
        return LIVE_PAGE;
    }

    public String getPORTAL_PAGE() {
        return PORTAL_PAGE;
    }

    public String getSWF() {
        return SWF;
    }

    public void setADMIN_PAGE(String ADMIN_PAGE) {
        this.ADMIN_PAGE = ADMIN_PAGE;
    }

    public void setCSS(String CSS) {
        this.CSS = CSS;
    }

    public void setGSLB(String GSLB) {
        this.GSLB = GSLB;
    }

    public void setIMAGE(String IMAGE) {
        this.IMAGE = IMAGE;
    }

    public void setJS(String JS) {
        this.JS = JS;
    }

    public void setLIVE_PAGE(String LIVE_PAGE) {
        this.LIVE_PAGE = LIVE_PAGE;
    }

    public void setPORTAL_PAGE(String PORTAL_PAGE) {
        this.PORTAL_PAGE = PORTAL_PAGE;
    }

    public void setSWF(String SWF) {
        this.SWF = SWF;
    }
}
