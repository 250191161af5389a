package com.ixraro.zzb.livehall.home.bean;

import com.ixraro.zzb.cxgbean.FreeGiftBeen;

import java.util.ArrayList;

/**
 {
    "v":1,
    "msg":"str",
    "obj":[
        {
            "giftAnimation":"",//特效动画
            "availableTime":"str", //有效期YYYYMMdd
            "canGiveNum":9,//可赠送数量
            "giftNum":2,//
            "giftType":1,
            "giftPrice":0,
            "giftId":2100000001,
            "giftName":"弱智",
            "giftcName":"弱智",//中文名
            "giftpic":"http://",
            "items":3,
            "importance":1,//珍贵
            "effectName":"zjc_wise_men",
            "animType":1,//动画类型  1 挂件   2 表气
            "id":3,
            "resoure":"http://"//

        }
    ]
 }

 */

public class FreeGiftResp extends BaseBean{
    /**
     * This holds one FreeGiftBeen per free gift. availableTime uses YYYYMMdd and canGiveNum is how
     * many can still be given. There is only a getter, with no setter.
     */
    public ArrayList<FreeGiftBeen> obj;
    public ArrayList<FreeGiftBeen> getObj() {
        return obj;
    }
}
