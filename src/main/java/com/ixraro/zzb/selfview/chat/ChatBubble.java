package com.ixraro.zzb.selfview.chat;

import android.graphics.Canvas;
import android.view.View;

/**
 * Base view for chat bubbles; drawing and measuring go straight to View.
 */
public abstract class ChatBubble extends View {

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
