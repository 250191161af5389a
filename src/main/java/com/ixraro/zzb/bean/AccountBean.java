/*
 * Serializable holder for five string fields (accStatus, account, bindId, cnMaster and isCheck),
 * each read and written through plain getters and setters with no checking or conversion.
 */
package com.ixraro.zzb.bean;

import java.io.Serializable;

public class AccountBean implements Serializable{
    /**
     * Fixed at 1 so Java serialization matches stored or sent instances to this class; changing it
     * makes previously serialized forms fail to deserialize.
     */
    public static final long serialVersionUID = 1L;
    public String accStatus;
    public String account;
    public String bindId;
    public String cnMaster;
    public String isCheck;
    public String getAccStatus() {
        return accStatus;
    }
    public String getAccount() {
        return account;
    }
    public String getBindId() {
        return bindId;
    }
    public String getCnMaster() {
        return cnMaster;
    }
    public String getIsCheck() {
        return isCheck;
    }
    public void setAccStatus(String accStatus) {
        this.accStatus = accStatus;
    }
    public void setAccount(String account) {
        this.account = account;
    }
    public void setBindId(String bindId) {
        this.bindId = bindId;
    }
    public void setCnMaster(String cnMaster) {
        this.cnMaster = cnMaster;
    }
    public void setIsCheck(String isCheck) {
        this.isCheck = isCheck;
    }

}
