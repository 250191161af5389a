/*
 * Turns a JSON string into a WelfareBackBean through getJsonToData, which returns null instead of
 * throwing.
 */
package com.ixraro.zzb.bean;

import unnamed.JsonParser;
import unnamed.StringUtil;

public class WelfareBackBean {
    public int status;
    public String msg;
    public String data;
    public int position;
    public String welfareUrl;


    /**
     * Callers must null-check the result: empty text and any parse exception both end in null, the
     * exception after its stack trace is printed.
     */
    public static WelfareBackBean getJsonToData(String data){
        if (StringUtil.isEmpty(data)) {
            return null;
        }

        try {
            JsonParser parser = new JsonParser();
            WelfareBackBean bean = parser.fromJson(data, WelfareBackBean.class);
            return bean;
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

}
