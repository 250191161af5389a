/*
 * Callback through which a video player reports its current state as an int.
 */
package com.ixraro.zzb.livehall.ijkwidget.media;

public interface VideoPlayerListener {
    public void voidCurrentState(int currentState);

}
