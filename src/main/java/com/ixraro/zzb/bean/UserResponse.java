/*
 * Holds a user reply whose success is judged from retCCode alone; the other fields, including a
 * list of strings, are returned as stored.
 */
package com.ixraro.zzb.bean;

import android.text.TextUtils;

import java.util.ArrayList;

public class UserResponse {
    public String othJson;
    public String userret;
    public String snret;

    public String uname;
    public ArrayList<String> zzbret;
    public String retCCode;

    public String getSnRet() {
        return snret;
    }

    public String getUName() {
        return uname;
    }

    public ArrayList<String> getZZBRet() {
        return zzbret;
    }

    public String getRetCCode() {
        return retCCode;
    }

    public String getOthJson() {
        return othJson;
    }

    public String getUserRet() {
        return userret;
    }

    /**
     * TextUtils.equals is null-safe, so a null retCCode gives false; only the exact string "0"
     * counts, and " 0" or "00" do not.
     */
    public boolean isSuccess() {
        return TextUtils.equals("0", retCCode);
    }
}
