/*
 * Plain-text chat bubble that only forwards its two constructors to ChatBubble and adds no
 * drawing.
 */
package com.ixraro.zzb.selfview.chat;

public class ChatBubblePlainText extends ChatBubble  {
    public ChatBubblePlainText(android.content.Context context) {
        super(context);
    }

    public ChatBubblePlainText(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }


}
