/*
 * Event holding one minimum level value, fixed at construction.
 */
package com.ixraro.entity.event.live;

public class CxgEmojiLockEvent {

    public int minLevel;

    public CxgEmojiLockEvent(int minLevel) {
        this.minLevel = minLevel;
    }
}
