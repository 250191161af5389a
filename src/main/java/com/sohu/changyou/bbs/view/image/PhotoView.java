/*
 * Forwards each constructor unchanged to the imported PhotoView superclass and adds no behavior of
 * its own.
 */
package com.sohu.changyou.bbs.view.image;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 论坛看图用的可缩放图片
 */
public class PhotoView extends com.ixraro.asmack.imgscale.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
