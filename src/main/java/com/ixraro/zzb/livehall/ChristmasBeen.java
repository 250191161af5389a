/*
 * Holds gift data for one event, built from JSON by two static parsers. jsonToBeen fills every
 * field, including the gift items. jsonToList returns only the gift items. Missing keys fall back
 * to the org.json opt defaults: 0, an empty string or false.
 */
package com.ixraro.zzb.livehall;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChristmasBeen implements Serializable {
    public long giftId;
    public ArrayList<GiftItem> gifts;
    public String animation;
    public long xzGiftId;
    public int progress;
    public long time;

    /**
     * Returns null only for null input. Missing numeric keys give 0, and gifts stays null when the
     * "gifts" array is absent or empty.
     */
    public static ChristmasBeen jsonToBeen(JSONObject gift) {
        if (null == gift) {
            return null;
        }
        ChristmasBeen gifts = new ChristmasBeen();
        gifts.giftId = gift.optLong("giftId");
        gifts.xzGiftId = gift.optLong("xzGiftId");
        gifts.progress = gift.optInt("progress");
        gifts.time = gift.optLong("time");

        JSONArray giftsArr = gift.optJSONArray("gifts");
        if (null != giftsArr) {
            if (giftsArr.length() > 0) {
                int arrSize = giftsArr.length();
                ArrayList<GiftItem> giftItems = new ArrayList<>();
                for (int i = 0; i < arrSize; i++) {
                    JSONObject itemObj = giftsArr.optJSONObject(i);
                    GiftItem itemB = new GiftItem();
                    // Each item reads uuid, second and receive; a missing key gives an empty
                    // string, 0 or false.
                    itemB.uuid = itemObj.optString("uuid");
                    itemB.second = itemObj.optLong("second");
                    itemB.receive = itemObj.optBoolean("receive");
                    giftItems.add(itemB);
                }
                gifts.gifts = giftItems;
            }
        }

        // The animation string is the "mA" value of a nested object, and it stays null when
        // "animation" is absent or not an object.
        JSONObject anim = gift.optJSONObject("animation");
        if (null != anim)
            gifts.animation = anim.optString("mA");
        return gifts;
    }

    /**
     * Unlike jsonToBeen, this returns an empty list rather than null when the "gifts" array is
     * missing or empty; it returns null only for null input.
     */
    public static ArrayList<GiftItem> jsonToList(JSONObject gift) {
        if (null == gift) {
            return null;
        }
        JSONArray giftsArr = gift.optJSONArray("gifts");
        ArrayList<GiftItem> giftItems = new ArrayList<>();
        if (null != giftsArr) {
            if (giftsArr.length() > 0) {
                int arrSize = giftsArr.length();
                for (int i = 0; i < arrSize; i++) {
                    JSONObject itemObj = giftsArr.optJSONObject(i);
                    GiftItem itemB = new GiftItem();
                    itemB.uuid = itemObj.optString("uuid");
                    itemB.second = itemObj.optLong("second");
                    itemB.receive = itemObj.optBoolean("receive");
                    giftItems.add(itemB);
                }
            }
        }
        return giftItems;
    }
}
