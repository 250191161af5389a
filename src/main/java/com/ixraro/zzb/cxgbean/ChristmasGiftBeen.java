/*
 * Serializable result holding a type, a code, a message and a list of child items. Each child has
 * text, an image URL, a gift type and a count that starts at 1.
 */
package com.ixraro.zzb.cxgbean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChristmasGiftBeen implements Serializable {
    public ArrayList<ChildrenChristmas> childrenNode;
    public String sCode;
    public String msg;
    public int type;

    public static class ChildrenChristmas {
        public String SText;
        public int giftType;
        public String imgUrl;
        public int giftCount=1;
    }

    /**
     * Builds and returns a new instance and leaves this one unchanged. Only type and childrenNode
     * are filled: itemName goes to SText and preAddress to imgUrl, while giftType stays 0,
     * giftCount stays 1, and sCode and msg stay null. Without a non-empty result array,
     * childrenNode stays null. A null argument returns null.
     */
    public ChristmasGiftBeen jsonToBeen(JSONObject json) {
        if (json == null)
            return null;

        ChristmasGiftBeen been = new ChristmasGiftBeen();
        been.type = json.optInt("type");

        JSONArray array = json.optJSONArray("result");

        if (array != null && array.length() > 0) {
            int len = array.length();

            ArrayList<ChildrenChristmas> result = new ArrayList<>();

            for (int i = 0; i < len; i++) {
                JSONObject obj = array.optJSONObject(i);

                ChildrenChristmas zhibo = new ChildrenChristmas();
                zhibo.SText = obj.optString("itemName");
                zhibo.imgUrl = obj.optString("preAddress");
                result.add(zhibo);
            }
            been.childrenNode = result;
        }

        return been;
    }

}
