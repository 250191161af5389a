/*
 * Selectable shape holding selected and unselected image URLs, a name and a coordinate string. The
 * coordinate string is turned into CustomGiftDataBean the first time it is asked for.
 */
package com.ixraro.zzb.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class CustomShapeBean {
    public int id;
    @SerializedName("pic")
    public String urlSelect; // 选中图片地址
    @SerializedName("unpic")
    public String url; // 未选中图片地址
    public String name;
    public String coordinate;
    public boolean isSelected;
    public CustomGiftDataBean customGiftData;

    public CustomShapeBean() {}

    public CustomGiftDataBean getCustomGiftData() {
        // The coordinate string is parsed once and the result cached. When coordinate is empty and
        // no data was set by a constructor, null is returned.
        if(customGiftData == null && !TextUtils.isEmpty(coordinate)){
            customGiftData = CustomGiftDataBean.fromJson(coordinate);
        }
        return customGiftData;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public String getUrlSelect() {
        return urlSelect;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public CustomShapeBean(int id) {
        this.id = id;
    }
    /**
     * Parses the given data eagerly, so getCustomGiftData returns it without reading coordinate.
     */
    public CustomShapeBean(int id,String data) {
        this.id = id;
        customGiftData = CustomGiftDataBean.fromJson(data);
    }
}
