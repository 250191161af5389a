/*
 * Parses a JSON response into flat fields: code and msg at the top level, and stream, channel key,
 * a time value, a pk flag, live id, head, plus two participants' master ids and exp values taken
 * from nested "m" and "p" objects.
 */
package com.ixraro.zzb.bean;

import org.json.JSONObject;

public class AnchorLymicPkBean {

    public String code;
    public String msg;
    public boolean noData = false;
    public String stream;
    public String channelKey;
    public int lymicTime;
    public boolean isPk;
    public String liveId;
    public String head;
    public long masterId;
    public int mExpValue;
    public long pMasterId;
    public int pExpValue;

    public String getCode() {
        return code;
    }

    /**
     * Returns null for null input or when parsing throws. Without a "data" object it returns a
     * bean holding only code and msg, with noData still false. Missing keys fall back to the opt*
     * defaults: empty string, 0 or false.
     */
    public static AnchorLymicPkBean jsonBean(JSONObject jsonObject) {
        if (jsonObject == null)
            return null;
        try {
            AnchorLymicPkBean response = new AnchorLymicPkBean();
            response.setCode(jsonObject.optString("code"));
            response.setMsg(jsonObject.optString("msg"));
            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (dataObject == null) {
                return response;
            }
            // noData is set to true only when a "data" object exists.
            response.noData = true;
            response.setChannelKey(dataObject.optString("channelKey"));
            response.setStream(dataObject.optString("stream"));
            // The JSON key "ttl" fills lymicTime.
            response.setLymicTime(dataObject.optInt("ttl"));
            response.setPk(dataObject.optBoolean("isPk"));
            response.setLiveId(dataObject.optString("liveId"));
            response.setHead(dataObject.optString("head"));
            JSONObject mObjct = dataObject.optJSONObject("m");
            JSONObject pObjct = dataObject.optJSONObject("p");
            // Each participant block is optional. If "m" or "p" is missing, its id and exp value
            // stay 0.
            if(mObjct != null){
                response.setMasterId(mObjct.optLong("masterId"));
                response.setmExpValue(mObjct.optInt("mExpValue"));
            }
            if(pObjct != null){
                response.setpMasterId(pObjct.optLong("pMasterId"));
                response.setpExpValue(pObjct.optInt("pExpValue"));
            }
            return response;
        } catch (Exception mE) {
            return null;
        }
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public int getLymicTime() {
        return lymicTime;
    }

    public void setLymicTime(int lymicTime) {
        this.lymicTime = lymicTime;
    }

    public boolean isPk() {
        return isPk;
    }

    public void setPk(boolean pk) {
        isPk = pk;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public long getMasterId() {
        return masterId;
    }

    public void setMasterId(long masterId) {
        this.masterId = masterId;
    }

    public long getpMasterId() {
        return pMasterId;
    }

    public void setpMasterId(long pMasterId) {
        this.pMasterId = pMasterId;
    }

    public int getmExpValue() {
        return mExpValue;
    }

    public void setmExpValue(int mExpValue) {
        this.mExpValue = mExpValue;
    }

    public int getpExpValue() {
        return pExpValue;
    }

    public void setpExpValue(int pExpValue) {
        this.pExpValue = pExpValue;
    }
}
