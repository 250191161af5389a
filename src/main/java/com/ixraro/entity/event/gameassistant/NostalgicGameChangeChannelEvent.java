/*
 * Wraps one integer channel type, set in the constructor and read by getChannelType.
 */
package com.ixraro.entity.event.gameassistant;

public class NostalgicGameChangeChannelEvent {
    public int channelType;
    public NostalgicGameChangeChannelEvent(int channelType){this.channelType = channelType;}

    public int getChannelType() {
        return channelType;
    }
}
