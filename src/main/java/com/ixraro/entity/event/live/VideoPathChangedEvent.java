/*
 * Carries the changed path of the video being drawn, stored as given.
 */
package com.ixraro.entity.event.live;

/**
 * 绘制画面路径change事件
 */
public class VideoPathChangedEvent {
    public String videoPath;//视频的路径

    public VideoPathChangedEvent(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
