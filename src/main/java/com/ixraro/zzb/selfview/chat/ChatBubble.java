/*
 * Abstract base View for chat message bubbles; both drawing and measuring defer straight to View,
 * so a subclass renders as a plain View unless it overrides them.
 */
package com.ixraro.zzb.selfview.chat;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public abstract class ChatBubble extends View {

    public ChatBubble(Context context) {
        super(context);
    }

    public ChatBubble(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
