package com.ixraro.zzb.selfview.chat;

/**
 * Adds nothing to ChatBubble; drawing and measuring stay those of View.
 */
public class ChatBubblePlainText extends ChatBubble  {

}
