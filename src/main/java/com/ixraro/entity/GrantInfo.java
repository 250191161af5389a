/*
 * Holds one grant between a grantor and a grantee, all as strings: each side's login cn, its plain
 * form and its nickname, plus grant and expiry times. The constructor fills only the grantee cn,
 * grantee nickname and expiry; every other field stays null unless assigned elsewhere. Setters
 * exist only for those three fields and the reauthorization flag.
 */
package com.ixraro.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 授权信息
 */
public class GrantInfo implements Serializable {

    /**授权方的cnplain*/
    public String grantorLoginCnPlain;

    /**被授权方的cnplain*/
    public String granteeLoginCnPlain;

    /**授权方的cn*/
    public String grantorLoginCn;

    /**被授权方的cn*/
    public String granteeLoginCn;

    /**授权方的昵称*/
    public String grantorCnMaster;

    /**被授权方的昵称*/
    public String granteeCnMaster;

    /**授权时间*/
    public String grantTime;

    /**授权失效时间*/
    public String grantExpiresTime;

    /**是否显示重新授权，1 显示， 0 不显示*/
    public String isShowReauthorization;

    public String getGranteeCnMaster() {
        return granteeCnMaster;
    }

    public String getGrantorCnMaster() {
        return grantorCnMaster;
    }

    /**
     * The parameter order (cn, nickname, expiry) differs from the assignment order, which has no
     * effect on the result.
     */
    public GrantInfo(String granteeLoginCn, String granteeCnMaster, String grantExpiresTime) {
        this.grantExpiresTime = grantExpiresTime;
        this.granteeCnMaster = granteeCnMaster;
        this.granteeLoginCn = granteeLoginCn;
    }

    public String getGrantorLoginCnPlain() {
        return grantorLoginCnPlain;
    }

    public String getGranteeLoginCnPlain() {
        return granteeLoginCnPlain;
    }

    public String getGrantorLoginCn() {
        return grantorLoginCn;
    }

    public String getGranteeLoginCn() {
        return granteeLoginCn;
    }

    public String getGrantTime() {
        return grantTime;
    }

    public String getGrantExpiresTime() {
        return grantExpiresTime;
    }

    /**
     * True only for the exact string "1". "0", null or any other value gives false.
     */
    public boolean isCanReGrant() {
        return TextUtils.equals(isShowReauthorization, "1");
    }

    public void setGrantExpiresTime(String grantExpiresTime) {
        this.grantExpiresTime = grantExpiresTime;
    }

    public void setGranteeCnMaster(String granteeCnMaster) {
        this.granteeCnMaster = granteeCnMaster;
    }

    public void setGranteeLoginCn(String granteeLoginCn) {
        this.granteeLoginCn = granteeLoginCn;
    }

    public void setIsShowReauthorization(String isShowReauthorization) {
        this.isShowReauthorization = isShowReauthorization;
    }
}
