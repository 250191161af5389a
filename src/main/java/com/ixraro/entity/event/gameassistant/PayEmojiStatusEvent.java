/*
 * Serializable event carrying a HashMap from integer keys to string values; the no-argument
 * constructor leaves the map null, so readers of getCanUseEmoji have to handle null.
 */
package com.ixraro.entity.event.gameassistant;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 是否已拥有某个付费表情
 */
public class PayEmojiStatusEvent implements Serializable{

    public static final long serialVersionUID = -3286953371578714364L;
    public HashMap<Integer, String> canUseEmoji;


    public PayEmojiStatusEvent() {
    }

    public PayEmojiStatusEvent(HashMap<Integer, String> canUseEmoji) {
        this.canUseEmoji = canUseEmoji;
    }

    public HashMap<Integer, String> getCanUseEmoji() {
        return canUseEmoji;
    }
}
