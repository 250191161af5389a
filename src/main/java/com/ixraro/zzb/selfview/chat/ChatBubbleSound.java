/*
 * Sound chat bubble that only forwards its two constructors to ChatBubble and adds no drawing.
 */
package com.ixraro.zzb.selfview.chat;

public class ChatBubbleSound extends ChatBubble {
    public ChatBubbleSound(android.content.Context context) {
        super(context);
    }

    public ChatBubbleSound(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }


}
