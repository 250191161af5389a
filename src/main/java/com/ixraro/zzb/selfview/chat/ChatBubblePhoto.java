package com.ixraro.zzb.selfview.chat;

/**
 * Adds nothing to ChatBubble, so it draws and measures as a plain View.
 */
public class ChatBubblePhoto extends ChatBubble{

}
