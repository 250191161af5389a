/*
 * Plays one URI with the platform MediaPlayer into a child SurfaceView and reports each state
 * change through VideoPlayerListener. setVideoPath stores the URI and calls openVideo, which
 * releases any old player, builds a new one and prepares it asynchronously. The surface callback
 * attaches the display, or opens the video when the surface appears after the path. currentState
 * is what the player is in and targetState is what the caller asked for, so a start() made before
 * preparation takes effect when onPrepared fires. applyAspectRatio sizes the SurfaceView from the
 * video size and aspectRatio, and PlayerAdapter exposes this view's state to the IMediaPlayer
 * listeners.
 */
package com.ixraro.zzb.livehall.ijkwidget.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Video view for live streams and short videos, playing with the platform MediaPlayer on a
 * SurfaceView that keeps the video's aspect ratio inside this view. Every state change is reported to
 * the VideoPlayerListener: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused,
 * 5 playback completed.
 */
public class IjkVideoView extends FrameLayout {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    /** Fits the whole video inside the view. */
    public static final int AR_ASPECT_FIT_PARENT = 0;
    /** Fills the view, cutting off what does not fit. */
    public static final int AR_ASPECT_FILL_PARENT = 1;
    /** Stretches the video to the view. */
    public static final int AR_MATCH_PARENT = 3;

    public final SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    public MediaPlayer mediaPlayer;
    /**
     * One adapter serves every callback; it reads this view's live fields, so it keeps reflecting
     * the current player after a reopen.
     */
    public final PlayerAdapter playerAdapter = new PlayerAdapter();
    public Uri uri;
    public int currentState = STATE_IDLE;
    public int targetState = STATE_IDLE;
    /**
     * Position in ms to seek to once the next player is prepared; 0 means no pending seek.
     * setVideoPath resets it.
     */
    public int seekWhenPrepared;
    public int aspectRatio = AR_ASPECT_FIT_PARENT;
    public int videoWidth;
    public int videoHeight;

    public VideoPlayerListener mVideoPlayerListener;
    public IMediaPlayer.OnInfoListener onInfoListener;
    public IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // The surface can arrive after setVideoPath. If no player exists yet, openVideo is tried
        // here, and it returns at once while uri is null; with an existing player only the display
        // is swapped.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                } else {
                    openVideo();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Only the display is cleared, so the player survives without a surface and
                // surfaceCreated attaches it again.
                surfaceHolder = null;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
    }

    public void setmVideoPlayerListener(VideoPlayerListener listener) {
        mVideoPlayerListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setVideoPath(String path) {
        // A null path leaves uri null, so the openVideo call below does nothing.
        uri = path == null ? null : Uri.parse(path);
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * State changes meant for the listener go through here; release writes currentState directly
     * and sends no callback.
     */
    public final void setState(int state) {
        currentState = state;
        if (mVideoPlayerListener != null) {
            mVideoPlayerListener.voidCurrentState(state);
        }
    }

    public final void openVideo() {
        if (uri == null) {
            return;
        }
        // false keeps targetState, so a play request made before the reopen still starts the new
        // player.
        release(false);
        AudioManager am = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        try {
            MediaPlayer player = new MediaPlayer();
            mediaPlayer = player;
            player.setOnPreparedListener(mp -> {
                setState(STATE_PREPARED);
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                // Applies a seekTo that arrived while the player was not yet ready.
                if (seekWhenPrepared != 0) {
                    mp.seekTo(seekWhenPrepared);
                }
                // start() now passes isInPlaybackState because currentState was just set to
                // PREPARED.
                if (targetState == STATE_PLAYING) {
                    start();
                }
                if (videoWidth == 0 && videoHeight == 0 && onInfoListener != null) {
                    // A stream without video: its audio starts with playback.
                    onInfoListener.onInfo(playerAdapter, IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START, 0);
                }
            });
            player.setOnVideoSizeChangedListener((mp, width, height) -> {
                videoWidth = width;
                videoHeight = height;
                applyAspectRatio();
                if (onVideoSizeChangedListener != null) {
                    // MediaPlayer gives no sample aspect ratio, so 1:1 is passed as the last two
                    // arguments.
                    onVideoSizeChangedListener.onVideoSizeChanged(playerAdapter, width, height, 1, 1);
                }
            });
            player.setOnCompletionListener(mp -> {
                // targetState changes too, so a later reopen through resume does not start playing
                // by itself.
                targetState = STATE_PLAYBACK_COMPLETED;
                setState(STATE_PLAYBACK_COMPLETED);
            });
            player.setOnErrorListener((mp, what, extra) -> {
                targetState = STATE_ERROR;
                setState(STATE_ERROR);
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            });
            player.setOnInfoListener((mp, what, extra) -> {
                if (onInfoListener != null) {
                    onInfoListener.onInfo(playerAdapter, what, extra);
                }
                return true;
            });
            // A bad URI or source throws here; the catch below turns that into STATE_ERROR.
            player.setDataSource(getContext(), uri);
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setScreenOnWhilePlaying(true);
            player.prepareAsync();
            // PREPARING is set after prepareAsync returns; onPrepared fires later and moves the
            // state to PREPARED.
            setState(STATE_PREPARING);
        } catch (Exception e) {
            e.printStackTrace();
            targetState = STATE_ERROR;
            setState(STATE_ERROR);
        }
    }

    /**
     * Only PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED pass, the states in which the player
     * may be started, paused, sought or queried.
     */
    public final boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            setState(STATE_PLAYING);
        }
        // The request is recorded even when the player isn't ready; for example, start() during
        // PREPARING makes onPrepared call start again.
        targetState = STATE_PLAYING;
    }

    public void pause() {
        // Pausing only a playing player; the request is still kept in targetState below.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            setState(STATE_PAUSED);
        }
        targetState = STATE_PAUSED;
    }

    /** Opens the current path again, e.g. after the player was released in the background. */
    public void resume() {
        // openVideo releases the player and builds a new one from the start, seeking only if
        // seekWhenPrepared is pending. It plays once prepared only if targetState is still
        // PLAYING, which is not the case after pause().
        openVideo();
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            // The seek is done now, so any pending one is dropped.
            seekWhenPrepared = 0;
        } else {
            // For example, seekTo(5000) while preparing stores 5000, and onPrepared then seeks to
            // 5 s.
            seekWhenPrepared = msec;
        }
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            // Unlike release(), this stops the player first and notifies the listener of IDLE.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            targetState = STATE_IDLE;
            setState(STATE_IDLE);
            AudioManager am = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                am.abandonAudioFocus(null);
            }
        }
    }

    /**
     * Releases the player. With clearTargetState a later surface creation does not restart
     * playback.
     */
    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            // openVideo passes false here so a pending play request survives the reopen.
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
            AudioManager am = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                am.abandonAudioFocus(null);
            }
        }
    }

    /** Leaving the screen: playback stops but the path is kept for resume. */
    public void enterBackground() {
        pause();
    }

    /** No playback goes on without the view; the player is already released by then. */
    public void stopBackgroundPlay() {
        // isShown is false when this view or any ancestor is not visible or is not attached to a
        // window.
        if (mediaPlayer != null && !isShown()) {
            release(true);
        }
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        applyAspectRatio();
    }

    /** Lays the video out again, e.g. after a configuration change. */
    public void setAspectRatio() {
        applyAspectRatio();
    }

    public final void applyAspectRatio() {
        // Posted so the view's width and height come from a finished layout, and the latest video
        // size is read when the task runs.
        post(() -> {
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            LayoutParams lp = (LayoutParams) surfaceView.getLayoutParams();
            // With either size unknown, or in AR_MATCH_PARENT mode, the surface simply fills the
            // view.
            if (videoWidth <= 0 || videoHeight <= 0 || viewWidth <= 0 || viewHeight <= 0
                    || aspectRatio == AR_MATCH_PARENT) {
                lp.width = LayoutParams.MATCH_PARENT;
                lp.height = LayoutParams.MATCH_PARENT;
            } else {
                float scaleX = viewWidth / (float) videoWidth;
                float scaleY = viewHeight / (float) videoHeight;
                // Example: a 1080x1920 view and a 1280x720 video give scaleX 0.84375 and scaleY
                // about 2.667. Fit takes the smaller, giving 1080x608; fill takes the larger,
                // giving 3413x1920, which is centred and overflows the view.
                float scale = aspectRatio == AR_ASPECT_FILL_PARENT ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
                lp.width = Math.round(videoWidth * scale);
                lp.height = Math.round(videoHeight * scale);
            }
            lp.gravity = Gravity.CENTER;
            surfaceView.setLayoutParams(lp);
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyAspectRatio();
    }

    /**
     * Maps a state code to a short word; any value outside the constants gives unknown.
     */
    public String getStateText(int state) {
        switch (state) {
            case STATE_ERROR:
                return "error";
            case STATE_IDLE:
                return "idle";
            case STATE_PREPARING:
                return "preparing";
            case STATE_PREPARED:
                return "prepared";
            case STATE_PLAYING:
                return "playing";
            case STATE_PAUSED:
                return "paused";
            case STATE_PLAYBACK_COMPLETED:
                return "completed";
            default:
                return "unknown";
        }
    }

    /** The current player as the listeners see it. */
    public final class PlayerAdapter implements IMediaPlayer {
        @Override
        public int getVideoWidth() {
            return videoWidth;
        }

        @Override
        public int getVideoHeight() {
            return videoHeight;
        }

        @Override
        public boolean isPlaying() {
            return IjkVideoView.this.isPlaying();
        }

        @Override
        public long getCurrentPosition() {
            // Outside a playback state the position is 0 and the duration -1, without touching the
            // player.
            return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
        }

        @Override
        public long getDuration() {
            return isInPlaybackState() ? mediaPlayer.getDuration() : -1;
        }
    }
}
