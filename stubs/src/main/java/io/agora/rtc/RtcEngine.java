// Stand-in for the Agora RTC SDK: an engine without a media backend. Joining a channel is accepted but
// no remote user ever appears, so the app stays on its own stream player.
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import java.util.concurrent.CopyOnWriteArrayList;

public class RtcEngine {

    private static RtcEngine instance;

    private final CopyOnWriteArrayList<IRtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();
    private String channel;

    private RtcEngine(IRtcEngineEventHandler handler) {
        if (handler != null) {
            handlers.add(handler);
        }
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("appId is empty");
        }
        if (instance == null) {
            instance = new RtcEngine(handler);
        } else if (handler != null) {
            instance.handlers.addIfAbsent(handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.handlers.clear();
            instance = null;
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setLogFile(String filePath) {
        return 0;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int enableAudio() {
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        return 0;
    }

    public int enableLocalAudio(boolean enabled) {
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int setupRemoteVideo(io.agora.rtc.video.VideoCanvas canvas) {
        return 0;
    }

    /** Joins: the handlers hear onJoinChannelSuccess for the given uid. */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        channel = channelName;
        // Handlers are called at once on the caller's thread with the uid as passed, even 0; the
        // Agora SDK calls back later on its own thread and reports a uid it assigns when 0 is
        // passed.
        for (IRtcEngineEventHandler handler : handlers) {
            handler.onJoinChannelSuccess(channelName, optionalUid, 0);
        }
        return 0;
    }

    public int leaveChannel() {
        channel = null;
        return 0;
    }

    public void removeHandler(IRtcEngineEventHandler handler) {
        handlers.remove(handler);
    }
}
