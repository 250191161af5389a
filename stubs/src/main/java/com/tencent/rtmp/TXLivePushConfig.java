// Stand-in for the Tencent LiteAVSDK (RTMP push): push settings, kept as given.
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePushConfig {
    public boolean nearestIP = true;
    public boolean autoAdjustBitrate;
    public int beautyLevel;
    public int whitenLevel;
    public int ruddyLevel;
    public int customModeType;
    public boolean frontCamera = true;
    public int hardwareAcceleration;
    public int homeOrientation;
    public int maxVideoBitrate;
    public int minVideoBitrate;
    public int pauseFlag;
    public Bitmap pauseImg;
    public boolean touchFocus = true;
    public int videoResolution;
    public Bitmap watermark;
    public float watermarkX;
    public float watermarkY;
    public float watermarkWidth;

    public void enableNearestIP(boolean enable) {
        nearestIP = enable;
    }

    public void setAutoAdjustBitrate(boolean enable) {
        autoAdjustBitrate = enable;
    }

    public void setBeautyFilter(int beauty, int whiten, int ruddy) {
        beautyLevel = beauty;
        whitenLevel = whiten;
        ruddyLevel = ruddy;
    }

    public void setCustomModeType(int type) {
        customModeType = type;
    }

    public void setFrontCamera(boolean front) {
        frontCamera = front;
    }

    public void setHardwareAcceleration(int mode) {
        hardwareAcceleration = mode;
    }

    public void setHomeOrientation(int orientation) {
        homeOrientation = orientation;
    }

    public void setMaxVideoBitrate(int kbps) {
        maxVideoBitrate = kbps;
    }

    public void setMinVideoBitrate(int kbps) {
        minVideoBitrate = kbps;
    }

    public void setPauseFlag(int flag) {
        pauseFlag = flag;
    }

    public void setPauseImg(Bitmap bitmap) {
        pauseImg = bitmap;
    }

    public void setTouchFocus(boolean enable) {
        touchFocus = enable;
    }

    public void setVideoResolution(int resolution) {
        videoResolution = resolution;
    }

    public void setWatermark(Bitmap bitmap, float x, float y, float width) {
        watermark = bitmap;
        watermarkX = x;
        watermarkY = y;
        watermarkWidth = width;
    }
}
