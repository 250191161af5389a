/*
 * Collects what one share action needs: a type, a title, a description, a page address, an image
 * as either an in-memory Bitmap or a URL, an image id, a live id and a flag. Nothing here checks
 * that the filled fields fit the chosen type.
 */
package com.ixraro.zzb.cxgbean;

import android.graphics.Bitmap;

/**
 * Description : 分享配置项
 */
public class ShareBean {
    /**
     * shareType is meant to take one of these three values, but setShareType accepts any int, so
     * callers should pass these constants rather than bare numbers.
     */
    public static final int TYPE_WEB = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_WX_MINI = 2;

    public boolean canShareDynamic;
    public long liveId;
    public String shareTitle;
    public String description;
    public int shareType;//分享类型 0网页,1图片,2微信小程序
    /**
     * The setter keeps the Bitmap by reference without copying it, so recycling or changing it
     * elsewhere also affects this bean.
     */
    public Bitmap shareBitmap;//本地图片
    public String bitmapurl;//网络图片地址

    public String pageUrl;//网页地址
    public String imgId;

    public String getBitmapurl() {
        return bitmapurl;
    }

    public String getDescription() {
        return description;
    }

    public String getImgId() {
        return imgId;
    }

    public long getLiveId() {
        return liveId;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public Bitmap getShareBitmap() {
        return shareBitmap;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public int getShareType() {
        return shareType;
    }

    public boolean isCanShareDynamic() {
        return canShareDynamic;
    }

    public void setBitmapurl(String bitmapurl) {
        this.bitmapurl = bitmapurl;
    }

    public void setCanShareDynamic(boolean canShareDynamic) {
        this.canShareDynamic = canShareDynamic;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setShareBitmap(Bitmap shareBitmap) {
        this.shareBitmap = shareBitmap;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
