package com.ixraro.asmack.bean;

import com.ixraro.zzb.CYSecurity_ModifyPass;

import java.io.Serializable;

/**
 * 网页上申请修改密码时收到的待处理请求，保存后在应用回到前台时打开修改密码页
 */
public class XmppChangePwd implements Serializable {

    public static final long serialVersionUID = 1L;

    public String cnMaster;
    public long time;
    public String zone;
    public Class<?> cls = CYSecurity_ModifyPass.class;

    public String getCnMaster() {
        return cnMaster;
    }

    public void setCnMaster(String cnMaster) {
        this.cnMaster = cnMaster;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public Class<?> getCls() {
        return cls;
    }

    public void setCls(Class<?> cls) {
        this.cls = cls;
    }
}
