// Stand-in for the ijkplayer SDK: the player interface seen by listeners.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    int MEDIA_INFO_UNKNOWN = 1;
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;
    int MEDIA_INFO_AUDIO_RENDERING_START = 10002;

    /**
     * ijkplayer's interface also declares the playback controls and more listeners; only these few
     * are here.
     */
    int getVideoWidth();

    int getVideoHeight();

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
