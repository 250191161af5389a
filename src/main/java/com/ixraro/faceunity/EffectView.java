package com.ixraro.faceunity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The beauty-effect panel of the anchor's push page; the page shows and hides it. The effects
 * themselves are drawn by {@link FaceUnity} on the pushed frames.
 */
public class EffectView extends FrameLayout {

    public EffectView(Context context) {
        super(context);
    }

    public EffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
