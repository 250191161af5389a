/*
 * Wraps the data block of the grant-list query: the user's own nickname, a whitelist flag, the
 * maximum number of grants, and two GrantInfo lists for grants received and grants given.
 */
package com.ixraro.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 授权列表返回， 查询授权
 * code:	 {"status":true,"code":"200","message":"请求成功", "data":{
 * "cnMaster":"", // 自己的昵称
 * "isWhite":"1", 	// 是否在白名单， 1是0否，如果是白名单显示授权列表，否则不显示
 * "grantMax":"", 	// 最多授权人数
 * "listGrantOrVOS":[], // 别人授权自己的授权人的列表
 * "listGrantEeVOS":[],	// 自己授权别人的被授权人的列表
 * }
 * }
 */
public class GrantListResp extends GrantBaseResp {
    public Data data;
    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        public String cnMaster;
        public String isWhite;
        /**
         * An int field, while the sample shows grantMax as a string.
         */
        public int grantMax;
        public ArrayList<GrantInfo> listGrantOrVOS;
        public ArrayList<GrantInfo> listGrantEeVOS;
        public String getCnMaster() {
            return cnMaster;
        }

        /**
         * True only when isWhite equals "1"; null or any other string gives false.
         */
        public boolean isInWhite() {
            return TextUtils.equals(isWhite, "1");
        }

        public int getGrantMax() {
            return grantMax;
        }

        /**
         * Returns the stored list itself, so changes made by callers affect this object.
         */
        public ArrayList<GrantInfo> getListGrantOrVOS() {
            return listGrantOrVOS;
        }

        public ArrayList<GrantInfo> getListGrantEeVOS() {
            return listGrantEeVOS;
        }

    }
}
