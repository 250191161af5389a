/*
 * Models the response to a real-name check: a status code inherited from BaseBean plus an optional
 * Data payload with name, ID number, adult flag and two extra strings. Callers check isSuccess
 * before reading the payload.
 */
package com.ixraro.entity;

import android.text.TextUtils;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

public class RealAuthInfoResp extends BaseBean {

    public Data data;

    public Data getData() {
        return data;
    }

    @Override
    public boolean isSuccess() {
        // Success here means a status code of exactly "0"; a null code or any other string, such
        // as "200", gives false.
        return TextUtils.equals(getCode(), "0");
    }

    public static class Data {

        /**
         * realName and extInfo have no getters and are read straight from the public fields.
         */
        public String realName;
        public String IDNumber;
        public boolean isAdult;
        public String extInfo;
        public String toastFcm;

        public String getIDNumber() {
            return IDNumber;
        }

        public String getToastFcm() {
            return toastFcm;
        }

        public boolean isAdult() {
            return isAdult;
        }
    }
}
