/*
 * Plain holder of three string fields with no logic.
 */
package com.ixraro.zzb.livehall.home.bean;

public class CxgDefaultBean {
    public String imgDns;
    public String imgVersion;
    public String cxgUrl;
}
