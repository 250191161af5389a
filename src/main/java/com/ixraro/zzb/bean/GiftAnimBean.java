/*
 * Carries one gift animation request in one of two shapes: an SVGA config with optional gift info
 * (TYPE_SVGA), or custom gift data with a bitmap (TYPE_CUSTOM). The constructor used decides which
 * fields are filled and the rest stay null, so readers should check getType() before choosing
 * between getSvgaBeen() and getCustomGiftData().
 */
package com.ixraro.zzb.bean;

import android.graphics.Bitmap;

import com.ixraro.zzb.cxgbean.CxgGiftInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.SvgaConfig;

public class GiftAnimBean {

    public static final int TYPE_SVGA = 1;
    public static final int TYPE_CUSTOM = 2;

    /**
     * Source-retention marker for the int type arguments and the getter; it is dropped at compile
     * time and adds no runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE{}

    public int type;
    public SvgaConfig svgaBeen;
    public CustomGiftDataBean customGiftData;
    public Bitmap giftBitmap;
    public CxgGiftInfo giftInfo;


    /**
     * Leaves customGiftData, giftBitmap and giftInfo null, and takes type as given instead of
     * forcing TYPE_SVGA.
     */
    public GiftAnimBean(@TYPE int type, SvgaConfig svgaBeen) {
        this.type = type;
        this.svgaBeen = svgaBeen;
    }

    public GiftAnimBean(SvgaConfig svgaBeen, CxgGiftInfo giftInfo) {
        this.type = GiftAnimBean.TYPE_SVGA;
        this.svgaBeen = svgaBeen;
        this.giftInfo = giftInfo;
    }

    public CustomGiftDataBean getCustomGiftData() {
        return customGiftData;
    }

    public Bitmap getGiftBitmap() {
        return giftBitmap;
    }

    public CxgGiftInfo getGiftInfo() {
        return giftInfo;
    }

    public SvgaConfig getSvgaBeen() {
        return svgaBeen;
    }

    @TYPE
    public int getType() {
        return type;
    }

    public GiftAnimBean(@TYPE int type, CustomGiftDataBean customGiftData, Bitmap giftBitmap) {
        this.type = type;
        this.customGiftData = customGiftData;
        this.giftBitmap = giftBitmap;
    }

    public GiftAnimBean(CustomGiftDataBean customGiftData, Bitmap giftBitmap) {
        this.type = GiftAnimBean.TYPE_CUSTOM;
        this.customGiftData = customGiftData;
        this.giftBitmap = giftBitmap;
    }



}
