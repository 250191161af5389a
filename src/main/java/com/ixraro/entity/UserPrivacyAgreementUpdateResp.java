/*
 * Models the reply for a user privacy-agreement update: an inherited status code and an Obj
 * payload with the agreement text and an integer version.
 */
package com.ixraro.entity;

import android.text.TextUtils;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

public class UserPrivacyAgreementUpdateResp extends BaseBean {

    public Obj data;

    public Obj getData() {
        return data;
    }

    @Override
    public boolean isSuccess() {
        // Unlike the responses here that use "0", this one succeeds only on the string "200"; a
        // null code gives false.
        return TextUtils.equals(getCode(),"200");
    }

    public static class Obj {

        public String text;
        /**
         * A missing version reads as 0 because the field is an int.
         */
        public int version;

        public String getText() {
            return text;
        }

        public int getVersion() {
            return version;
        }
    }
}
