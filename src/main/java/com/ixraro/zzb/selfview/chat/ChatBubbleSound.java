package com.ixraro.zzb.selfview.chat;

/**
 * Adds nothing to ChatBubble; it behaves exactly like its base view.
 */
public class ChatBubbleSound extends ChatBubble {

}
