/*
 * Reads two values out of a JSON string at construction and exposes them through getters;
 * malformed input is logged and leaves vipOther null and shwBind 0.
 */
package com.ixraro.zzb.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherJsonResponse {

    public String vipOther;
    public int shwBind;

    public OtherJsonResponse(String othJson) {
        super();
        try {
            JSONObject json = new JSONObject(othJson);
            vipOther = json.optString("vipOther");
            shwBind = json.optInt("shwBind");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getVipOther() {
        return vipOther;
    }

    public boolean isShiWaiLongYuan() {
        // True only for exactly 1; a missing key yields 0 from optInt and so false.
        return shwBind == 1;
    }

}
