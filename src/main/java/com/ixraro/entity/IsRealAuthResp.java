/*
 * Maps the response of a real-name and adult check. Success means code equals "0", replacing
 * BaseBean's test. Data carries two toast texts and four flags: adult, whether to show the
 * real-name prompt, whether it is mandatory, and whether the user is already verified.
 */
package com.ixraro.entity;

import android.text.TextUtils;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

/**
 * 获取是否成年 {"data":{"toast":"","toastFcm":"","isAdult":false,"isOpenWindow":true,"isMandatory":false,"isRealCertificated":false},"errCode":"0","errMsg":""}
 */

public class IsRealAuthResp extends BaseBean {

    public Data data;

    public Data getData() {
        return data;
    }

    /**
     * TextUtils.equals gives false for a null code, so a response without a code counts as
     * failure.
     */
    @Override
    public boolean isSuccess() {
        return TextUtils.equals(getCode(), "0");
    }

    /**
     * All fields are public, so JSON mapping can fill them without setters.
     */
    public static class Data {
        public String toast;
        public String toastFcm;
        public boolean isAdult;
        public boolean isOpenWindow;               //是否弹窗实名认证
        public boolean isMandatory;                //是否强制实名认证
        public boolean isRealCertificated;         //是否已实名认证

        public String getToast() {
            return toast;
        }

        public String getToastFcm() {
            return toastFcm;
        }

        public boolean isAdult() {
            return isAdult;
        }

        public boolean isOpenWindow() {
            return isOpenWindow;
        }

        public boolean isMandatory() {
            return isMandatory;
        }

        public boolean isRealCertificated() {
            return isRealCertificated;
        }
    }
}
