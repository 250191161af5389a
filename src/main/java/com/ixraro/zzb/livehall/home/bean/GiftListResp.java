/*
 * Holds the gift list response: a version v, a count kept as a String, and one CxgGiftList obj.
 * Only getters exist, so values come from direct field writes or a mapper.
 */
package com.ixraro.zzb.livehall.home.bean;

import com.ixraro.zzb.cxgbean.CxgGiftList;

public class GiftListResp extends BaseBean {
    /*
     {
    "v": 0,
    "msg": "string",
    "obj": [
        {
            "counts": 0,
            "normall": [],
            "props": [],
            "nobles": []
        }
    ],
    "count": "string"
     }
     */
    public int v ;
    /**
     * count is a String, so callers must parse it before using it as a number.
     */
    public String count;
    public CxgGiftList obj;

    public int getV() {
        return v;
    }

    public String getCount() {
        return count;
    }

    public CxgGiftList getObj() {
        return obj;
    }
}
