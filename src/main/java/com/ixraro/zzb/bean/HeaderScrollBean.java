/*
 * Builds banner entries from JSON. getList reads the "obj" array of a response and turns each
 * element into a HeaderScrollBean via getJsonToData, which copies ten keys into the fields through
 * the setters. Both methods return null instead of throwing, on null input or on any exception.
 */
package com.ixraro.zzb.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HeaderScrollBean implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * unreadable.
     */
    public static final long serialVersionUID = 1L;
    public int liveStatus;// 状态
    public long masterNo;
    public long masterId;
    public String title;
    public String pic;
    public int sort;// 排序
    public int bannerType;
    public int roomId; // 房间ID
    public int urlType;//url跳转类型
    public String url;//跳转url

    /**
     * Uses opt* lookups, so a missing or mistyped key gives 0 for numbers and an empty string for
     * title, pic and url rather than an exception; a null object returns null.
     */
    public static HeaderScrollBean getJsonToData(JSONObject obj) {
        if (obj == null)
            return null;

        try {

            HeaderScrollBean headerBean = new HeaderScrollBean();
            headerBean.setLiveStatus(obj.optInt("liveStatus"));
            headerBean.setTitle(obj.optString("title"));
            headerBean.setSort(obj.optInt("sort"));
            headerBean.setMasterId(obj.optLong("masterId"));
            headerBean.setMasterNo(obj.optLong("masterNo"));
            headerBean.setBannerType(obj.optInt("bannerType"));
            headerBean.setRoomId(obj.optInt("roomId"));
            headerBean.setPic(obj.optString("pic"));
            headerBean.setUrlType(obj.optInt("urlType"));
            headerBean.setUrl(obj.optString("url"));
            return headerBean;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null when json is null, when "obj" is absent or not an array, or when the array is
     * empty, so callers never get an empty list.
     */
    public static ArrayList<HeaderScrollBean> getList(JSONObject json) {

        if (json == null)
            return null;
        try {
            ArrayList<HeaderScrollBean> list;
            JSONArray jArray = json.optJSONArray("obj");
            if (jArray != null && jArray.length() > 0) {
                list = new ArrayList<HeaderScrollBean>();

                int size = jArray.length();

                // Elements that are not JSON objects make optJSONObject return null, and
                // getJsonToData(null) returns null, so the list can hold null entries at those
                // positions: [{...}, 5] gives a two-element list whose second entry is null.
                for (int i = 0; i < size; i++) {
                    list.add(HeaderScrollBean.getJsonToData(jArray
                            .optJSONObject(i)));
                }
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public int getBannerType() {
        return bannerType;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public long getMasterId() {
        return masterId;
    }

    public long getMasterNo() {
        return masterNo;
    }

    public String getPic() {
        return pic;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getSort() {
        return sort;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getUrlType() {
        return urlType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setMasterId(long masterId) {
        this.masterId = masterId;
    }

    public void setMasterNo(long masterNo) {
        this.masterNo = masterNo;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

}
