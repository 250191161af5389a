/*
 * Builds the common request parameters from static flags.
 */
package com.ixraro.zzb.cxgbean;

import deer.milu.freejava.bean.MNameValuePair;

import java.util.ArrayList;
import java.util.List;

import unnamed.TabConfig;

/**
 * 一些公共参数的配置类
 */
public class CxgParams {
    public static String tFlag = "2";
    public static String vFlag = "9";
    public static String sFlag = "8";

    /**
     * @param ct clientType 客户端类型
     */
    public static List<MNameValuePair> initParam(String ct) {
        // Adds four pairs in fixed order: ct, t, v, gameId. sFlag is not used, and since the flags
        // are public and non-final, reassigning one changes every later list.
        List<MNameValuePair> list = new ArrayList<>();
        list.add(new MNameValuePair("ct", ct));
        list.add(new MNameValuePair("t", tFlag));
        list.add(new MNameValuePair("v", vFlag));
        list.add(new MNameValuePair("gameId",""+ TabConfig.getGameId()));
        return list;
    }


}
