/*
 * Holds reward items parsed from a JSON object with a "type" number and a "result" array.
 * jsonToBeen is an instance method, but it fills and returns a new object, so the caller needs
 * some instance to call it on and must use the return value.
 */
package com.ixraro.zzb.livehall;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Function: 我的圣诞礼品
 */

public class ChristmasGiftBeen implements Serializable {
    public String sCode;
    public String msg;
    public int type;
    public ArrayList<RewardItem> childrenNode;

    /**
     * Returns null for null input; type defaults to 0. childrenNode stays null when "result" is
     * missing or empty, and missing item strings become empty strings. sCode and msg are never set
     * here.
     */
    public ChristmasGiftBeen jsonToBeen(JSONObject gifts) {
        if (null == gifts) {
            return null;
        }
        ChristmasGiftBeen gift = new ChristmasGiftBeen();
        gift.type = gifts.optInt("type");

        JSONArray result = gifts.optJSONArray("result");
        if (null != result) {
            if (result.length() > 0) {
                int arrSize = result.length();
                ArrayList<RewardItem> list = new ArrayList<>();
                for (int i = 0; i < arrSize; i++) {
                    JSONObject resultObj = result.optJSONObject(i);
                    RewardItem item = new RewardItem();
                    item.itemName = resultObj.optString("itemName");
                    item.preAddress = resultObj.optString("preAddress");
                    list.add(item);
                }
                gift.childrenNode = list;
            }
        }
        return gift;
    }

}
