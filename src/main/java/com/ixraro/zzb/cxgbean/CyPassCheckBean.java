/*
 * Holds a response made of a RET code, MSG text, an account string, a RequestBindBean with binding
 * details and a list of AccountByPhoneBean entries. None of the three classes has any logic. Every
 * value goes in and out through public fields or plain getters and setters, so the meaning of each
 * field lives with the code that fills and reads it.
 */
package com.ixraro.zzb.cxgbean;

import java.util.ArrayList;

public class CyPassCheckBean{

    public String MSG;
    /**
     * An int that defaults to 0, so a bean that was never filled also reads 0; compare it only
     * with the codes the caller expects.
     */
    public int RET;
    public RequestBindBean bindData;
    /**
     * Null until it is set. getByPhone and setByPhone hand over the list itself, not a copy, so
     * adding to or clearing the returned list changes this bean.
     */
    public ArrayList<AccountByPhoneBean> byPhone;
    public String mAccount;

    /**
     * Returns null until bindData is set, so check it before reading its fields.
     */
    public RequestBindBean getBindData() {
        return bindData;
    }

    public ArrayList<AccountByPhoneBean> getByPhone() {
        return byPhone;
    }

    public String getMSG() {
        return MSG;
    }

    public int getRET() {
        return RET;
    }

    /**
     * The getter and setter spell the field name letter for letter after get and set, so rename
     * all three together.
     */
    public String getmAccount() {
        return mAccount;
    }

    public void setBindData(RequestBindBean bindData) {
        this.bindData = bindData;
    }

    public void setByPhone(ArrayList<AccountByPhoneBean> byPhone) {
        this.byPhone = byPhone;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public void setRET(int RET) {
        this.RET = RET;
    }

    public void setmAccount(String mAccount) {
        this.mAccount = mAccount;
    }

    /**
     * A plain holder of binding details. Its int fields default to 0 and its strings to null, so a
     * partly filled instance reads as having zero ids.
     */
    public static class RequestBindBean {

        public int bindType;
        public String bindid;
        public String cnmaster;
        public String getret;
        public int newCyjId;
        public String newCyjPhone;
        public int oldClientType;
        public int oldCyjId;
        public String oldSn;
        public String sn;
        public String snid;

        public int getBindType() {
            return bindType;
        }

        public String getBindid() {
            return bindid;
        }

        public String getCnmaster() {
            return cnmaster;
        }

        public String getGetret() {
            return getret;
        }

        public int getNewCyjId() {
            return newCyjId;
        }

        public String getNewCyjPhone() {
            return newCyjPhone;
        }

        public int getOldClientType() {
            return oldClientType;
        }

        public int getOldCyjId() {
            return oldCyjId;
        }

        public String getOldSn() {
            return oldSn;
        }


        public String getSn() {
            return sn;
        }

        public String getSnid() {
            return snid;
        }

        public void setBindType(int bindType) {
            this.bindType = bindType;
        }

        public void setBindid(String bindid) {
            this.bindid = bindid;
        }

        public void setCnmaster(String cnmaster) {
            this.cnmaster = cnmaster;
        }

        public void setGetret(String getret) {
            this.getret = getret;
        }

        public void setNewCyjId(int newCyjId) {
            this.newCyjId = newCyjId;
        }

        public void setNewCyjPhone(String newCyjPhone) {
            this.newCyjPhone = newCyjPhone;
        }

        public void setOldClientType(int oldClientType) {
            this.oldClientType = oldClientType;
        }

        public void setOldCyjId(int oldCyjId) {
            this.oldCyjId = oldCyjId;
        }

        public void setOldSn(String oldSn) {
            this.oldSn = oldSn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public void setSnid(String snid) {
            this.snid = snid;
        }
    }

    /**
     * Holds one entry of the byPhone list. Every field, vip included, is a String, so a
     * numeric-looking value must be parsed by whoever reads it.
     */
    public static class AccountByPhoneBean {

        public String account;
        public String cn;
        public String cnMaster;
        public String cnType;
        public String name;
        public String uin;
        public String vip;

        public String getAccount() {
            return account;
        }

        public String getCn() {
            return cn;
        }

        public String getCnMaster() {
            return cnMaster;
        }

        public String getCnType() {
            return cnType;
        }

        public String getName() {
            return name;
        }

        public String getUin() {
            return uin;
        }

        public String getVip() {
            return vip;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setCn(String cn) {
            this.cn = cn;
        }

        public void setCnMaster(String cnMaster) {
            this.cnMaster = cnMaster;
        }

        public void setCnType(String cnType) {
            this.cnType = cnType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUin(String uin) {
            this.uin = uin;
        }

        public void setVip(String vip) {
            this.vip = vip;
        }
    }
}
