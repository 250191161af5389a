/*
 * Pairs an integer channel type with a click flag; the channel type has no setter, while the flag
 * does, so one instance can have its flag flipped and be reused.
 */
package com.ixraro.entity.event.gameassistant;

public class ChannelSaySomethingEvent {
    public int channelType;
    public boolean onClickSaySomething;

    public ChannelSaySomethingEvent(int channelType, boolean onClickSaySomething) {
        this.channelType = channelType;
        this.onClickSaySomething = onClickSaySomething;
    }

    public int getChannelType() {
        return channelType;
    }

    public boolean isOnClickSaySomething() {
        return onClickSaySomething;
    }

    public void setOnClickSaySomething(boolean onClickSaySomething) {
        this.onClickSaySomething = onClickSaySomething;
    }
}
