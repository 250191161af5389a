/*
 * Response wrapper for a list of badges plus a remainder string. getLists returns the stored list
 * itself, so changes made by callers affect this object.
 */
package com.ixraro.entity;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

import java.util.ArrayList;

public class TrueLoveBadgeListResp extends BaseBean {
    public TrueLoveBadgeListObj obj;

    public TrueLoveBadgeListObj getObj() {
        return obj;
    }

    public static class TrueLoveBadgeListObj {
        public ArrayList<TrueLoveBadgeExpBean> lists;
        public String remainder;

        public ArrayList<TrueLoveBadgeExpBean> getLists() {
            return lists;
        }

        public String getRemainder() {
            return remainder;
        }
    }
}
