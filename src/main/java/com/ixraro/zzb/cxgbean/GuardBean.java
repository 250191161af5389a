/*
 * Builds guard entries from a JSON array. getList returns null for a null array and otherwise
 * creates one GuardBean per index, reading short keys with the opt methods. A missing key
 * therefore gives "", 0 or false instead of throwing.
 */
package com.ixraro.zzb.cxgbean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuardBean {
    public String identilyType;
    public String name;
    public int caifu;
    public int srcId;
    public long leftTime;
    public boolean naturalPerson;
    public String iconNew;

    public static ArrayList<GuardBean> getList(JSONArray obj) {
        if (obj == null) {
            return null;
        }
        ArrayList<GuardBean> list = new ArrayList<GuardBean>();
        // The length is read once at the start of the loop; the result list keeps the array's
        // order.
        for (int i = 0, l = obj.length(); i < l; i++) {
            JSONObject json = obj.optJSONObject(i);
            GuardBean bean = new GuardBean();
            bean.identilyType = json.optString("a1");
            bean.name = json.optString("p");
            bean.caifu = json.optInt("h");
            bean.srcId = json.optInt("j");
            bean.leftTime = json.optLong("leftTime");
            // True only when "type" equals 1; a missing key reads as 0 and gives false.
            bean.naturalPerson = (json.optInt("type") == 1);
            bean.iconNew = json.optString("iconNew");
            list.add(bean);
        }
        return list;
    }

}
