/*
 * Holds a login response. Fields tagged with @JsonFieldName carry the short keys shown, while
 * cxgName, isOpenWindow, toast and isRealCertificated have no tag. Two getters URL-decode text as
 * UTF-8: getCxgName decodes cxgNameOriginal once and caches the result in cxgName, and getMsgUtf8
 * decodes msg afresh on each call. The rest are plain accessors.
 */
package com.ixraro.zzb.cxgbean;

import android.text.TextUtils;

import java.net.URLDecoder;

import unnamed.JsonFieldName;

public class CxgLoginInfo {
    @JsonFieldName("c")
    public int ret;// 返回值
    @JsonFieldName("v")
    public int version;
    @JsonFieldName("m")
    public String msg;// 返回消息
    @JsonFieldName("natureName")
    public String cxgNameOriginal;// 用户名(URL编码)
    /**
     * Filled lazily by getCxgName or directly by setCxgName; once set, it takes precedence over
     * cxgNameOriginal.
     */
    public String cxgName;// 用户名
    @JsonFieldName("naturePic")
    public String naturePic;// 用户名图标
    /**
     * tlxcCookieName and tlxcSid form a name/value pair, read by separate getters.
     */
    @JsonFieldName("tcn")
    public String tlxcCookieName;// COOKIE的名称
    @JsonFieldName("ts")
    public String tlxcSid;// COOKIE对应名称的值
    @JsonFieldName("roleid")
    public long roleid;// 用户ID
    @JsonFieldName("sm")
    public CxgSystemConfig systemConfig;// 系统配置
    @JsonFieldName("ct")
    public String clientType;// 客户端类型
    @JsonFieldName("dm")
    public CxgDnsConfig dnsConfig;// DNS配置
    public boolean isOpenWindow;// 是否打开窗口
    public String toast;// 提示信息
    public boolean isRealCertificated; // 是否实名认证

    public String getClientType() {
        return clientType;
    }

    public String getCxgName() {
        // Decodes only when cxgName is null or empty and the encoded name is not;
        // TextUtils.isEmpty covers both null and empty. For example, "a+b%41" becomes "a bA",
        // since '+' turns into a space.
        if (TextUtils.isEmpty(cxgName) && !TextUtils.isEmpty(cxgNameOriginal)) {
            try {
                cxgName = URLDecoder.decode(cxgNameOriginal, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cxgName;
    }

    public String getCxgNameOriginal() {
        return cxgNameOriginal;
    }

    public CxgDnsConfig getDnsConfig() {
        return dnsConfig;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgUtf8() {
        // Starts as empty text, so a failed decode returns "" rather than null. A null msg makes
        // URLDecoder throw NullPointerException, which the catch also turns into "", and malformed
        // input such as "%zz" does the same.
        String msgUtf8 = "";
        try {
            msgUtf8 = URLDecoder.decode(msg, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgUtf8;
    }

    public String getNaturePic() {
        return naturePic;
    }

    public int getRet() {
        return ret;
    }

    public long getRoleid() {
        return roleid;
    }

    public CxgSystemConfig getSystemConfig() {
        return systemConfig;
    }

    public String getTlxcCookieName() {
        return tlxcCookieName;
    }


    public String getTlxcSid() {
        return tlxcSid;
    }

    public String getToast() {
        return toast;
    }

    public int getVersion() {
        return version;
    }

    public boolean isOpenWindow() {
        return isOpenWindow;
    }

    public boolean isRealCertificated() {
        return isRealCertificated;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setCxgName(String cxgName) {
        this.cxgName = cxgName;
    }

    public void setDnsConfig(CxgDnsConfig dnsConfig) {
        this.dnsConfig = dnsConfig;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNaturePic(String naturePic) {
        this.naturePic = naturePic;
    }

    public void setOpenWindow(boolean openWindow) {
        isOpenWindow = openWindow;
    }

    public void setRealCertificated(boolean realCertificated) {
        isRealCertificated = realCertificated;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setRoleid(long roleid) {
        this.roleid = roleid;
    }

    public void setSystemConfig(CxgSystemConfig systemConfig) {
        this.systemConfig = systemConfig;
    }

    public void setTlxcCookieName(String tlxcCookieName) {
        this.tlxcCookieName = tlxcCookieName;
    }

    public void setTlxcSid(String tlxcSid) {
        this.tlxcSid = tlxcSid;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
