/*
 * Photo chat bubble that only forwards its two constructors to ChatBubble and adds no drawing.
 */
package com.ixraro.zzb.selfview.chat;

public class ChatBubblePhoto extends ChatBubble{
    public ChatBubblePhoto(android.content.Context context) {
        super(context);
    }

    public ChatBubblePhoto(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }


}
