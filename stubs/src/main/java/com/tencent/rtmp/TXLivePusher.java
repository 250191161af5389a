// Stand-in for the Tencent LiteAVSDK (RTMP push): keeps the pusher's state; no camera capture or
// streaming happens. A push to an rtmp:// address begins (event PUSH_EVT_PUSH_BEGIN); any other
// address reports a push error to the listener.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {

    /** Push event: the push could not be made. */
    public static final int PUSH_ERR_NET_DISCONNECT = -1307;
    /** Push event: the push began. */
    public static final int PUSH_EVT_PUSH_BEGIN = 1002;

    public interface VideoCustomProcessListener {
        int onTextureCustomProcess(int textureId, int width, int height);

        void onDetectFacePoints(float[] points);

        void onTextureDestoryed();
    }

    public final Context context;
    public TXLivePushConfig config;
    public ITXLivePushListener listener;
    public VideoCustomProcessListener processListener;
    public TXCloudVideoView preview;
    public boolean pushing;
    public String pushUrl;
    public boolean paused;
    public boolean mute;
    public boolean mirror;
    public int renderRotation;

    public TXLivePusher(Context context) {
        this.context = context;
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public void setVideoProcessListener(VideoCustomProcessListener listener) {
        processListener = listener;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        preview = view;
    }

    public void stopCameraPreview(boolean clear) {
        preview = null;
        if (processListener != null) {
            processListener.onTextureDestoryed();
        }
    }

    /** Returns 0 when the push was started (rtmp:// addresses); otherwise reports PUSH_ERR_NET_DISCONNECT. */
    public int startPusher(String url) {
        final boolean ok = url != null && url.startsWith("rtmp://");
        pushing = ok;
        pushUrl = ok ? url : null;
        final ITXLivePushListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                Bundle b = new Bundle();
                b.putString("EVT_MSG", ok ? "推流开始" : "推流不可用");
                l.onPushEvent(ok ? PUSH_EVT_PUSH_BEGIN : PUSH_ERR_NET_DISCONNECT, b);
            });
        }
        return ok ? 0 : -1;
    }

    public void stopPusher() {
        pushing = false;
        pushUrl = null;
    }

    public boolean isPushing() {
        return pushing;
    }

    public void pausePusher() {
        paused = true;
    }

    public void resumePusher() {
        paused = false;
    }

    public void startScreenCapture() {
    }

    public void stopScreenCapture() {
    }

    /**
     * Only flips the stored front-camera flag, and does nothing without a config; the LiteAVSDK
     * switches the live camera between front and back.
     */
    public void switchCamera() {
        if (config != null) {
            config.frontCamera = !config.frontCamera;
        }
    }

    public void setMirror(boolean enable) {
        mirror = enable;
    }

    public void setMute(boolean enable) {
        mute = enable;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    public boolean setBeautyFilter(int style, int beauty, int whiten, int ruddy) {
        if (config != null) {
            config.setBeautyFilter(beauty, whiten, ruddy);
        }
        return true;
    }

    /**
     * Ignores quality and adjustResolution; the SDK applies a preset resolution and bitrate range
     * for the chosen quality.
     */
    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
        if (config != null) {
            config.setAutoAdjustBitrate(adjustBitrate);
        }
    }

    /**
     * The three BGM calls do nothing here; in the SDK they pause, resume and stop background music
     * mixed into the push.
     */
    public void pauseBGM() {
    }

    public void resumeBGM() {
    }

    public void stopBGM() {
    }
}
