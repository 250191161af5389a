/*
 * A point list plus two width and height pairs, annotated with short JSON keys. toJson builds a
 * bean and serializes it with JsonConverter, and fromJson reads one back; both swallow exceptions,
 * giving an empty string or null.
 */
package com.ixraro.zzb.bean;

import java.util.ArrayList;

import unnamed.JsonConverter;
import unnamed.JsonField;

public class CustomGiftDataBean {

    @JsonField("pa")
    public ArrayList<CustomGiftBean.Point> pointArray;
    @JsonField("pw")
    public int picWidth;
    @JsonField("ph")
    public int picHeight;
    @JsonField("w")
    public int width;
    @JsonField("h")
    public int height;

    /**
     * Argument order is points, w, h, pw, ph, matching toJson; swapping w with pw would still
     * compile yet store the wrong sizes.
     */
    public CustomGiftDataBean(ArrayList<CustomGiftBean.Point> pointArray, int w, int h, int pw, int ph) {
        this.pointArray = pointArray;
        width = w;
        height = h;
        picWidth = pw;
        picHeight = ph;
    }

    public ArrayList<CustomGiftBean.Point> getPointArray() {
        return pointArray;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPicWidth() {
        return picWidth;
    }

    public int getPicHeight() {
        return picHeight;
    }

    /**
     * Null input returns null without parsing, and a parse exception also returns null, so callers
     * cannot tell the two apart.
     */
    public static CustomGiftDataBean fromJson(final String jsonStr) {
        if (jsonStr != null) {
            try {
                JsonConverter gson = new JsonConverter();
                return gson.fromJson(jsonStr, CustomGiftDataBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Returns the empty string, never null, if serialization throws.
     */
    public static String toJson(ArrayList<CustomGiftBean.Point> pointArray, int w, int h, int pw, int ph) {
        String result = "";

        JsonConverter gson = new JsonConverter();
        try {
            result = gson.toJson(new CustomGiftDataBean(pointArray, w, h, pw, ph));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
