/*
 * Hosts the video area of a live room: it plays a pulled stream in an ijk-based IjkVideoView and
 * can swap that view for an Agora RTC remote video during a link-mic session. loadStreams turns
 * rtmpUrl and cdnType into a list of candidate addresses, pops the first into the static streamUrl
 * and hands it to playCurrentUrl. The player-state listener installed in bindViews then walks the
 * remaining urlList on failure and falls back to a five-second retry. A PhoneReceiver registered
 * in onViewCreated pauses on calls, reloads on a new-address broadcast and joins or leaves the
 * Agora channel. setPlayMode switches the station and overlay layers between the video,
 * audio-only, stopped and unreachable screens, while subclasses supply layout and orientation
 * handling through the abstract hooks.
 */
package com.ixraro.zzb.livehall;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.entity.event.live.VideoPathChangedEvent;
import com.ixraro.view.custom.floatwindow.FloatVideoWindowView;
import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.ijkwidget.content.RecentMediaStorage;
import com.ixraro.zzb.livehall.ijkwidget.media.IjkVideoView;
import com.ixraro.zzb.livehall.ijkwidget.media.VideoPlayerListener;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.io.File;
import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import unnamed.ImageLoader;
import unnamed.UserManager;
import unnamed.StringUtil;
import unnamed.ThreadPoolHelper;
import unnamed.LogUtil;
import unnamed.ChatConfigApi;
import unnamed.DimenUtil;
import unnamed.AppSettings;
import unnamed.AppConstants;
import unnamed.FloatWindowManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.RxLifecycleHelper;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.Observable;

/**
 * Subclasses implement six hooks: bindSubViews, applyConfiguration, prepareRenderer,
 * attachVideoView, updateLayout and applyOrientation. newInstance returns either PcLiveFragment or
 * PhoneLiveFragment.
 */
public abstract class BaseLiveViewFragment extends Fragment {


    public IjkVideoView videoView;// ijk播放器
    public Context appContext;
    public FragmentActivity hostActivity;
    /**
     * Base address supplied by newInstance or by the get-live-url broadcast. loadStreams passes it
     * to getStreamUrls when cdnType is 5, and plays it directly when the returned list is empty.
     */
    public String rtmpUrl;
    public int cdnType;

    public View rootView;
    public int layoutResId;

    public TextView tipText;
    public RelativeLayout liveRootLayout;
    public LinearLayout stationLayout;    //流异常时
    public ImageView stationImage;    //流异常时
    public TextView stationText;    //流异常时
    public RelativeLayout overlayLayout; // 视频上面的覆盖层
    /**
     * Holds one of "av", "music", "stop", "lyEndStop" or "noLink". setPlayMode also accepts
     * "lmAv", but it stores that mode as "av".
     */
    public String playMode = "av";// 播放模式

    public int loadCount;
    /**
     * Last path given to setVideoPath. playCurrentUrl compares it with streamUrl to choose between
     * resume and reload, and to decide whether to post VideoPathChangedEvent.
     */
    public String lastUrl;
    /**
     * Set only by pausePlayback and cleared by stopPlayer and startPlayer. While it is true,
     * playCurrentUrl may call resume() instead of reloading the path.
     */
    public boolean wasPaused = false;
    /**
     * Becomes true when the player reaches state 3 in music mode, and false when it reaches state
     * 3 in video mode. setPlayMode uses it to pick between the "switching" text and the "live"
     * text.
     */
    public boolean audioLive = false;
    public boolean fullScreen = false;
    /**
     * Last positive size reported by the ijk player or by Agora stats. Both stay 0 until the first
     * report, so getVideoAspectRatio returns 0 until then.
     */
    public int videoWidth, videoHeight;
    public CountDownTimer retryTimer;
    public PhoneReceiver phoneReceiver;

    /**
     * Static, so every instance shares it: a newly created fragment sees the address left by the
     * previous one, as bindViews does when it saves the URL.
     */
    public static String streamUrl;
    /**
     * Created without an explicit Looper, so it binds to the looper of the thread that first loads
     * this class. Agora callbacks post all of their UI work through it.
     */
    public static Handler mainHandler = new Handler();
    public final int sessionId;

    /**
     * Read from AppSettings in onViewCreated. It lets a user who is not logged in keep playing in
     * playCurrentUrl and keep background playback in onStop.
     */
    public boolean resumeAllowed;

    //声网连麦相关
    public FrameLayout agoraContainer;
    /**
     * Created on the calling thread by joinAgora. leaveAgoraChannel destroys it and sets it to
     * null on a pool thread while holding agoraLock.
     */
    public RtcEngine agoraEngine;
    /**
     * -1 means no remote view is bound. showRemoteVideo sets it, and leaveAgoraChannel uses it to
     * unbind the view before resetting it.
     */
    public int agoraUid = -1;
    public ImageView lymicStanceImage;
    public IRtcEngineEventHandler agoraEventHandler;
    /**
     * True from joinAgora until exitAgoraMode or a failed join. While it is set, playCurrentUrl
     * returns early, so the ijk player does not restart underneath the Agora view.
     */
    public volatile boolean agoraActive = false;
    private final Object agoraLock = new Object();
    /**
     * joinAgora bumps this value under agoraLock, and each leave task compares it with the value
     * it captured. For example, a leave queued at generation 2 does nothing if a join has moved
     * the value to 3 first, so it cannot destroy the freshly created engine.
     */
    private int agoraGeneration;

    /**
     * Remaining fallback addresses. Each time the code moves to a new address it removes index 0
     * into streamUrl, so the list only shrinks until loadStreams replaces it.
     */
    public ArrayList<String> urlList = new ArrayList<>();
    public int audioModeIndex = 0;    //音频模式切换index，切为音频模式设置 audioModeIndex=1 ，防止刷新流地址改变模式，默认 audioModeIndex=0

    public LinearLayout progressLayout;    //加载进度

    public BaseLiveViewFragment() {
        this.sessionId = DimenUtil.getSessionId();
        DimenUtil.init();
    }

    /**
     * Must run on the main thread, which the Agora state callback ensures by posting through
     * mainHandler. It needs rootView inflated and agoraEngine non-null, and it leaves exactly one
     * renderer surface in the container.
     */
    public final void showRemoteVideo(int remoteUid) {
        if (agoraContainer == null) {
            agoraContainer = rootView.findViewById(R.id.flAgoraLyMic);
        }
        //移除其他视图防止UI重叠
        if (agoraContainer.getChildCount() >= 1) {
            // Clears any earlier remote surface so that two renderers never stack in the
            // container.
            agoraContainer.removeAllViews();
        }
        //创建远端视频视图
        SurfaceView surface = RtcEngine.CreateRendererView(hostActivity);
        surface.setZOrderMediaOverlay(false);    //设置是否为Overlay
        // -1 for both dimensions is MATCH_PARENT, so the surface fills the container.
        surface.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));

        //视频布局
        surface.setZOrderOnTop(false);
        agoraContainer.addView(surface);
        // RENDER_MODE_HIDDEN scales the remote video to fill the surface and crops any overflow.
        agoraEngine.setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, remoteUid));
        // Remembered so that leaveAgoraChannel can detach the view bound to this uid.
        agoraUid = remoteUid;
        //隐藏加载进度
        progressLayout.setVisibility(View.GONE);
    }


    /**
     * Toggles the link-mic placeholder image, then picks a portrait or landscape background from
     * the current orientation, using portrait when detached. setStanceBackground only acts while
     * the image is VISIBLE, so hiding the image leaves its previous background in place.
     */
    public void setStanceVisibility(int visibility) {
        if (lymicStanceImage == null) {
            return;
        }
        lymicStanceImage.setVisibility(visibility);
        Activity activity = getActivity();
        if (activity != null) {
            Configuration configuration = activity.getResources().getConfiguration();
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                setStanceBackground(R.drawable.bg_lymic_transitmap_vertical);
            } else {
                setStanceBackground(R.drawable.bg_lymic_transitmap_transverse);
            }
        } else {
            setStanceBackground(R.drawable.bg_lymic_transitmap_vertical);
        }
    }

    /**
     * 播放地址变化时发送事件
     *
     * @return true：地址有变化。false：地址未变
     */
    public final boolean publishPathChanged(String oldPath, String newPath) {
        // TextUtils.equals treats two nulls as equal. A null-to-null call therefore posts nothing,
        // while a null-to-URL call posts the new path.
        if (!TextUtils.equals(oldPath, newPath)) {
            EventBus.getDefault().post(new VideoPathChangedEvent(newPath));
            return true;
        }
        return false;
    }

    /**
     * 重置播放器主体
     */
    public final void resetPlayerView() {
        // Prepares the screen for Agora: the ijk player stops, the subclass prepares its renderer,
        // and the Agora container replaces the video view. The spinner appears only when the
        // placeholder image is not already covering the area.
        stopPlayer();
        prepareRenderer();
        videoView.setVisibility(View.GONE);
        if (agoraContainer != null) {
            agoraContainer.setVisibility(View.VISIBLE);
        }
        stationLayout.setVisibility(View.GONE);
        if (isStanceHidden()) {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the handler once and reuses it across joins. Its callbacks arrive on an SDK thread,
     * so every view change is posted to mainHandler.
     */
    public final void initAgoraHandler() {
        if (agoraEventHandler != null) {
            return;
        }
        agoraEventHandler = new IRtcEngineEventHandler() {

            @Override
            public void onError(int err) {
                super.onError(err);
                // exitAgoraMode returns early once agoraActive is false, so repeated error or
                // connection-lost callbacks do nothing after the first.
                mainHandler.post(() -> exitAgoraMode());
            }

            @Override
            public void onConnectionLost() {
                super.onConnectionLost();
                mainHandler.post(() -> exitAgoraMode());
            }

            @Override
            public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
                super.onJoinChannelSuccess(channel, uid, elapsed);
                LogUtil.d("cyj_live", "IRtcEngineEventHandler onJoinChannelSuccess channel = " + channel + "uid = " + uid + " elapsed = " + elapsed);

            }

            @Override
            public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
                LogUtil.d("cyj_live", "IRtcEngineEventHandler onRemoteVideoStateChanged uid = " + uid + ",  state = " + state + ", reason = " + reason + ", elapsed = " + elapsed);
                // Only the starting state triggers the switch; every other state is only logged.
                if (state == Constants.REMOTE_VIDEO_STATE_STARTING) {
                    // The order matters: the placeholder is hidden and the ijk player stopped
                    // before the remote surface is attached, so the two videos never play at the
                    // same time.
                    mainHandler.post(() -> {
                        LogUtil.d("stanceVisibility", "onRemoteVideoStateChanged gone");
                        //停止站位图
                        setStanceVisibility(View.GONE);
                        //停止原有播放器的播放
                        stopPlayer();
                        //显示agora主播界面
                        showRemoteVideo(uid);
                    });
                }
            }

            @Override
            public void onRemoteVideoStats(final RemoteVideoStats remoteVideoStats) {
                super.onRemoteVideoStats(remoteVideoStats);
                if (remoteVideoStats != null) {
                    int width = remoteVideoStats.width;
                    int height = remoteVideoStats.height;
                    LogUtil.d("cyj_live", "IRtcEngineEventHandler onRemoteVideoStats stats width = " + width + "  height = " + height);
                    // 宽高有变化
                    if (width > 0 && height > 0) {
                        // Posts a relayout only when the size actually changes, instead of on
                        // every stats callback.
                        if (width != videoWidth || height != videoHeight) {
                            mainHandler.post(() -> updateVideoSize(width, height));
                        }
                    }
                }
            }

            @Override
            public void onUserJoined(int uid, int elapsed) {
                super.onUserJoined(uid, elapsed);
                // Masking with 0xFFFFFFFFL prints the uid as unsigned, so an int uid of -1 is
                // logged as 4294967295.
                LogUtil.i("cyj_live", " -->onUserJoined " + (uid & 0xFFFFFFFFL));

            }

            @Override
            public void onUserOffline(int uid, int reason) {
                super.onUserOffline(uid, reason);
                LogUtil.d("cyj_live", "IRtcEngineEventHandler onUserOffline uid = " + uid + " reason = " + reason);
                // When reason is 1, the code first asks the server to switch the stream for this
                // uid; in every case it then leaves Agora mode on the main thread.
                if (reason == 1) {
                    requestStreamSwitch(uid);
                }
                mainHandler.post(() -> exitAgoraMode());

            }
        };
    }

    /**
     * Fire-and-forget: the response is ignored and errors are only printed.
     */
    public void requestStreamSwitch(int uid) {
        ChatConfigApi.requestStreamSwitch(this, uid)
                .subscribe(bean -> {
                }, Throwable::printStackTrace);
    }

    /**
     * Returns true when the placeholder is absent or not VISIBLE; callers use it to decide whether
     * the progress spinner may be shown.
     */
    public final boolean isStanceHidden() {
        return (lymicStanceImage == null || lymicStanceImage.getVisibility() != View.VISIBLE);
    }

    public int getCdnType() {
        return cdnType;
    }


    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * Returns height divided by width, not width over height. For example, a 1280x720 stream gives
     * 0.5625, and the result stays 0 until both sizes are positive.
     */
    public float getVideoAspectRatio() {
        float r = 0.0f;
        if (videoWidth > 0 && videoHeight > 0) {
            r = Float.valueOf(videoHeight) / Float.valueOf(videoWidth);
        }
        return r;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public String getPlayMode() {
        return playMode;
    }

    public ArrayList<String> getUrlList() {
        return urlList;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Stored so the receiver can be registered and unregistered later; onDetach clears it once
        // onDestroy has already used it.
        appContext = context;
        hostActivity = getActivity();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The subclass relayouts first, and the video view then recomputes its aspect ratio
        // against the new bounds.
        applyConfiguration(newConfig);
        if (videoView != null) {
            videoView.setAspectRatio();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Requires an arguments bundle, which newInstance always supplies along with the
        // isFullScreen flag.
        boolean fullScreen = bundle.getBoolean("isFullScreen");
        if (!fullScreen) {
            layoutResId = R.layout.fragment_liveview;
            this.fullScreen = false;
        } else {
            layoutResId = R.layout.layout_phonelive;
            this.fullScreen = true;
        }
        // The inflated view is cached and reused when the view is recreated, so a layoutResId
        // chosen on a later call does not replace an existing rootView.
        if (rootView == null) {
            rootView = inflater.inflate(layoutResId, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown runs in this order: player, then receiver, then Agora, then the retry timer.
        // appContext is still set here because onDetach runs after onDestroy.
        releasePlayer();
        if (phoneReceiver != null) {
            appContext.unregisterReceiver(phoneReceiver);
        }
        phoneReceiver = null;
        releaseAgora();
        if (retryTimer != null) {
            retryTimer.cancel();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        appContext = null;
        hostActivity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // videoView is null until bindViews runs, so the first onStart before the view exists
        // starts nothing.
        if (videoView != null) {
            startPlayer();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (videoView != null) {
            // && binds tighter than ||, so the player is fully released when the user is neither
            // logged in nor allowed, or whenever a floating video window exists. For example, a
            // logged-in user with no floating window keeps background playback.
            if (!UserManager.getInstance().isLogin() && !resumeAllowed
                    || FloatWindowManager.get(FloatVideoWindowView.TAG) != null) {
                videoView.release(true);
                videoView.stopBackgroundPlay();
                pausePlayback();
            } else {
                videoView.enterBackground();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before the receiver is registered, so an early broadcast finds them in
        // place.
        bindViews(view);
        // If this instance's view is recreated, the old receiver is unregistered first so
        // broadcasts are not delivered twice.
        if (phoneReceiver != null) {
            appContext.unregisterReceiver(phoneReceiver);
        }
        phoneReceiver = new PhoneReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PHONE_STATE");
        filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        filter.addAction("com.ixraro.live.cxg.getliveurl");
        filter.addAction("com.ixraro.lymic.agora");
        if (Build.VERSION.SDK_INT >= 33) {
            // 4 = Context.RECEIVER_NOT_EXPORTED，仅接收本应用发出的广播
            appContext.registerReceiver(phoneReceiver, filter, 4);
        } else {
            appContext.registerReceiver(phoneReceiver, filter);
        }
        resumeAllowed = AppSettings.isPlayAllowed();
    }

    /**
     * Handles four actions: an outgoing call pauses playback, a new-live-url broadcast reloads the
     * stream, the link-mic broadcast joins or exits Agora, and anything else (the phone-state
     * action) is read from TelephonyManager.
     */
    public class PhoneReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d("cyj_live", "PhoneReceiver action = " + intent.getAction());
            if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
                pausePlayback();

            } else if ("com.ixraro.live.cxg.getliveurl".equals(intent.getAction())) {
                // Only a positive value replaces cdnType, so a missing extra (-1) or 0 keeps the
                // current type.
                int cdnType = intent.getIntExtra("cdnType", -1);
                if (cdnType > 0) {
                    setCdnType(cdnType);
                }
                String rtmpUrl = intent.getStringExtra("rtmpUrl");
                if (StringUtil.isNotEmpty(rtmpUrl)) {
                    setRtmpUrl(rtmpUrl);
                }
                // "noCheckWifi" makes loadStreams restart playback on any network type.
                loadStreams("noCheckWifi");

            } else if ("com.ixraro.lymic.agora".equals(intent.getAction())) {
                boolean isLyMic = intent.getBooleanExtra("isLyMic", false);
                String anchorId = intent.getStringExtra("anchorId");
                if (isLyMic) {
                    String agoraChannelKey = intent.getStringExtra("channelKey");
                    int agoraOptionId = intent.getIntExtra("optionalUid", 0);
                    // Without an optionalUid extra, 0 is passed to joinChannel.
                    joinAgora(agoraChannelKey, anchorId, agoraOptionId);
                } else {
                    exitAgoraMode();
                }
            } else {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Ringing and off-hook both pause playback; idle calls playCurrentUrl, which
                // resumes or reloads depending on wasPaused.
                switch (tm.getCallState()) {
                    case TelephonyManager.CALL_STATE_RINGING://来电
                        pausePlayback();
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK://通话
                        pausePlayback();
                        break;
                    case TelephonyManager.CALL_STATE_IDLE://无通话
                        playCurrentUrl();
                        break;

                }
            }
        }
    }


    /**
     * Expects videoView to be bound, since it calls the view without checking for null.
     */
    public void releasePlayer() {
        videoView.release(true);
        videoView.stopBackgroundPlay();
    }

    public void pausePlayback() {
        // wasPaused is marked only when something was actually playing, so pausing an idle player
        // does not later turn a reload into a resume.
        if (videoView != null && videoView.isPlaying()) {
            wasPaused = true;
            videoView.pause();
        }
    }

    /**
     * Does nothing during Agora mode, while already playing, or when streamUrl is empty. After a
     * pause, it reloads only if the address changed (paused on A with streamUrl now B:
     * setVideoPath(B), the event is posted and lastUrl becomes B); otherwise it resumes. Without a
     * prior pause it always reloads.
     */
    public void playCurrentUrl() {
        if (agoraActive) {
            return;
        }
        if (videoView != null && !videoView.isPlaying() && !TextUtils.isEmpty(streamUrl)) {
            if (wasPaused) {
                if (lastUrl != null && !lastUrl.equals(streamUrl)) {
                    videoView.setVideoPath(streamUrl);
                    publishPathChanged(lastUrl, streamUrl);
                    lastUrl = streamUrl;
                } else {
                    videoView.resume();
                }
            } else {
                videoView.setVideoPath(streamUrl);
                publishPathChanged(lastUrl, streamUrl);
                lastUrl = streamUrl;
            }
            LogUtil.d("cyj_live", "拉流地址 = " + lastUrl);
            // Playback starts only for a logged-in user or when resumeAllowed is set; otherwise
            // the freshly set path is stopped and released at once.
            if (UserManager.getInstance().isLogin() || resumeAllowed) {
                startPlayer();
            } else {
                videoView.stopPlayback();
                videoView.release(true);
                videoView.stopBackgroundPlay();
                pausePlayback();
            }
        }
    }

    /**
     * Resolves the stream addresses for the cdnType current at call time. Type 5 asks
     * getStreamUrls with rtmpUrl and 3; any other type yields an empty list, which means rtmpUrl
     * itself is played. The subscription is tied to this fragment through RxLifecycleHelper, and
     * errors are only logged.
     */
    public final void loadStreams(String flag) {
        String TAG = "getStream";
        Observable.just(cdnType)
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(type -> {

                    if (type == 5) {
                        return ChatConfigApi.getStreamUrls(rtmpUrl, 3);
                    }

                    return Observable.just(new ArrayList<String>());

                })
                .as(RxLifecycleHelper.bindLifecycle(this))
                .subscribe(list -> {
                    // The new list replaces urlList; its head becomes streamUrl and the rest
                    // remain as failover candidates for the player-state listener.
                    urlList = list;
                    LogUtil.d("cyj_live", "拉流 list = " + urlList.toString());
                    if (!urlList.isEmpty()) {
                        streamUrl = urlList.remove(0);
                    } else {
                        streamUrl = rtmpUrl;
                    }
                    // 上一次是音频模式
                    if (audioModeIndex == 1) {
                        playMode = "music";
                        String param = AppConstants.AUDIO_MODE_PARAM;
                        if (streamUrl.contains("?")) {
                            streamUrl += "&" + param;
                        } else {
                            streamUrl += "?" + param;
                        }
                        stationLayout.setVisibility(View.VISIBLE);
                        videoView.setVisibility(View.INVISIBLE);
                        if (overlayLayout != null) {
                            overlayLayout.setVisibility(View.INVISIBLE);
                        }
                        Context context = getContext();
                        if (context != null) {
                            ImageLoader.load(context, R.drawable.gif_cxgmusic, stationImage);
                        }
                        stationText.setText("音频模式直播中");
                    }

                    if (null != tipText) {
                        tipText.setText("流地址获取  剩余 " + urlList.size() + "\n当前播放流地址：" + streamUrl);
                    }

                    LogUtil.d("cyj_live", "video path = " + streamUrl);
                    // Without "noCheckWifi", playback restarts only on wifi. Otherwise the new
                    // address just sits in streamUrl until a later playCurrentUrl.
                    if ("noCheckWifi".equals(flag)) {
                        stopPlayer();
                        playCurrentUrl();
                    } else if ("wifi".equals(StringUtil.getNetworkType(getActivity()))) {
                        stopPlayer();
                        playCurrentUrl();
                    }
                }, throwable -> {
                    LogUtil.e(TAG, "error " + throwable.getMessage());
                });

    }

    /**
     * Clearing wasPaused makes the next playCurrentUrl call setVideoPath instead of resume(),
     * which is why changeStreamUrl calls this first.
     */
    public void stopPlayer() {
        if (videoView != null) {
            videoView.pause();
            videoView.stopPlayback();
        }
        wasPaused = false;
    }

    public final void startPlayer() {
        if (videoView != null) {
            videoView.start();
            wasPaused = false;
        }
    }

    /**
     * Stores the mode and then shows the matching layers. An unknown mode is only stored. Whenever
     * the station layout ends up visible, the placeholder image is hidden at the end.
     */
    public void setPlayMode(String mode) {
        this.playMode = mode;
        if (TextUtils.equals("music", mode)) {   //音频模式
            if (stationLayout != null) {
                stationLayout.setVisibility(View.VISIBLE);
            }

            if (videoView != null) {
                videoView.setVisibility(View.INVISIBLE);
            }

            if (overlayLayout != null) {
                overlayLayout.setVisibility(View.INVISIBLE);
            }

            Context context = getContext();
            if (context != null) {
                ImageLoader.load(context, R.drawable.gif_cxgmusic, stationImage);
            }

            if (stationText != null) {
                if (!audioLive) {
                    // audioLive stays false until the player reports state 3 in music mode, so
                    // this text shows during the switch.
                    stationText.setText("正在切换音频模式...");
                } else {
                    stationText.setText("音频模式直播中");
                }
            }
        } else if (TextUtils.equals("stop", mode)) {// 主播不在线
            if (videoView != null) {
                videoView.pause();
                videoView.stopPlayback();
            }
            if (progressLayout != null) {
                progressLayout.setVisibility(View.GONE);
            }

            if (stationLayout != null) {
                stationLayout.setVisibility(View.VISIBLE);
            }

            if (videoView != null) {
                videoView.setVisibility(View.INVISIBLE);
            }

            if (overlayLayout != null) {
                overlayLayout.setVisibility(View.INVISIBLE);
            }

            if (stationImage != null) {
                stationImage.setImageResource(R.drawable.img_cxgtvstop);
            }

            if (stationText != null) {
                stationText.setText("主播休息了，请移驾至其他直播间");
            }
        } else if (TextUtils.equals("lyEndStop", mode)) {
            if (videoView != null) {
                videoView.pause();
                videoView.stopPlayback();
            }

            if (stationLayout != null) {
                stationLayout.setVisibility(View.GONE);
            }

            if (videoView != null) {
                videoView.setVisibility(View.VISIBLE);
            }

            if (overlayLayout != null) {
                overlayLayout.setVisibility(View.VISIBLE);
            }
        } else if (TextUtils.equals("av", mode)) {
            // "av" restarts playback first; playCurrentUrl returns early while Agora mode is
            // active.
            playCurrentUrl();
            if (stationLayout != null) {
                stationLayout.setVisibility(View.GONE);
            }

            if (videoView != null) {
                videoView.setVisibility(View.VISIBLE);
            }

            if (overlayLayout != null) {
                overlayLayout.setVisibility(View.VISIBLE);
            }

            if (stationText != null) {
                stationText.setText("");
            }
            if (stationImage != null) {
                stationImage.setImageResource(0);
            }
        } else if (TextUtils.equals("lmAv", mode)) {

            // "lmAv" is stored as "av" and shows the video layers without calling playCurrentUrl.
            playMode = "av";
            if (stationLayout != null) {
                stationLayout.setVisibility(View.GONE);
            }

            if (videoView != null) {
                videoView.setVisibility(View.VISIBLE);
            }

            if (overlayLayout != null) {
                overlayLayout.setVisibility(View.VISIBLE);
            }

            if (stationText != null) {
                stationText.setText("");
            }

            if (stationImage != null) {
                stationImage.setImageResource(0);
            }
        } else if (TextUtils.equals("noLink", mode)) {
            if (stationLayout != null) {
                stationLayout.setVisibility(View.VISIBLE);
            }

            if (videoView != null) {
                videoView.setVisibility(View.INVISIBLE);
            }

            if (overlayLayout != null) {
                overlayLayout.setVisibility(View.INVISIBLE);
            }

            if (stationImage != null) {
                stationImage.setImageResource(R.drawable.img_cxgtvstop);
            }

            if (stationText != null) {
                stationText.setText("无法连接，请退出后重试");
            }
        }
        // Prevents the placeholder image from sitting on top of a visible station screen.
        if (stationLayout != null && stationLayout.getVisibility() == View.VISIBLE) {
            setStanceVisibility(View.GONE);
        }
    }

    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
    }

    //重新加载流
    public void changeStreamUrl(String url) {
        if (StringUtil.isNotEmpty(url)) {
            streamUrl = url;
            if (null != tipText) {
                tipText.setText("流地址切换  剩余 " + urlList.size() + "\n当前播放流地址：" + url);
            }
        }
        stopPlayer();
        playCurrentUrl();
    }

    public void setStanceBackground(int id) {
        // Applies the drawable only while the placeholder is showing.
        if (lymicStanceImage != null && lymicStanceImage.getVisibility() == View.VISIBLE) {
            lymicStanceImage.setBackgroundResource(id);
        }
    }

    /**
     * 如果开启了Agora模式，退出该模式
     */
    public final void exitAgoraMode() {
        // Returns at once unless Agora mode is active. agoraActive is cleared first so
        // playCurrentUrl works again, the video view is reattached through the subclass if it lost
        // its parent, the channel is left off the main thread, and the container is emptied and
        // hidden. Playback itself is not restarted here.
        if (!agoraActive) {
            return;
        }

        agoraActive = false;
        if (videoView.getParent() == null) {
            //初始化播放器播放画面的界面
            attachVideoView();
        }
        //显示播放器播放画面
        videoView.setVisibility(View.VISIBLE);
        //离开agora频道
        leaveAgoraChannel();
        //清空并隐藏agora容器
        if (agoraContainer != null) {
            if (agoraContainer.getChildCount() >= 1) {
                agoraContainer.removeAllViews();
            }
            agoraContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 离开声网频道
     */
    public final void leaveAgoraChannel() {

        // Captures the generation on the caller's thread; the queued task compares it later to
        // skip teardown if joinAgora has run in between.
        final int generation = agoraGeneration;
        Runnable run = new Runnable() {
            @Override
            public void run() {
                synchronized (agoraLock) {
                    try {
                        // Also returns when the engine is already gone, so a second leave task
                        // does nothing.
                        if (generation != agoraGeneration || agoraEngine == null) {
                            return;
                        }
                        if (agoraUid != -1) {
                            // A null view unbinds the remote video for that uid before the channel
                            // is left.
                            agoraEngine.setupRemoteVideo(new VideoCanvas(null, Constants.RENDER_MODE_HIDDEN, agoraUid));
                            agoraUid = -1;
                        }
                        agoraEngine.removeHandler(agoraEventHandler);
                        agoraEngine.leaveChannel();
                        agoraEngine.removeHandler(agoraEventHandler);
                        // RtcEngine.destroy tears down the SDK's engine instance; the field is
                        // then set to null so later leave tasks return early.
                        RtcEngine.destroy();
                        agoraEngine = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        ThreadPoolHelper.getInstance().execute(run);

    }

    /**
     * 释放声网相关资源
     */
    public final void releaseAgora() {
        if (!agoraActive) {
            return;
        }
        try {
            //离开channel
            leaveAgoraChannel();
            //移除agora容器里面的视图
            if (agoraContainer != null && agoraContainer.getChildCount() >= 1) {
                agoraContainer.removeAllViews();
            }
        } catch (Exception e) {
        }
    }

    public void setCdnType(int cdnType) {
        this.cdnType = cdnType;
    }

    /**
     * Needs an attached activity. It sets or clears only the FLAG_FULLSCREEN bit and always clears
     * FLAG_LAYOUT_NO_LIMITS.
     */
    public void setFullscreenFlag(boolean enable) {
        WindowManager.LayoutParams winParams = getActivity().getWindow().getAttributes();
        if (enable) {
            winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        getActivity().getWindow().setAttributes(winParams);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * 切换音频，视频模式
     */
    public void toggleAudioMode() {
        if (StringUtil.isEmpty(streamUrl)) {
            return;
        }
        String param = AppConstants.AUDIO_MODE_PARAM;
        if ("music".equals(playMode)) {
            if (streamUrl.endsWith(param)) {
                // Removes the parameter plus the one separator character before it; with P as the
                // parameter, "s?a=1&P" becomes "s?a=1".
                streamUrl = streamUrl.substring(0, streamUrl.length() - param.length() - 1);
            }
            setPlayMode("av");
            audioModeIndex = 0;

        } else if ("av".equals(playMode)) {
            if (streamUrl.contains("?")) {
                streamUrl += "&" + param;
            } else {
                streamUrl += "?" + param;
            }
            setPlayMode("music");

            // audioModeIndex is remembered so loadStreams and the failover path put the parameter
            // back on the next address.
            audioModeIndex = 1;

        }
        changeStreamUrl(streamUrl);
    }

    /**
     * 重新应用当前播放模式
     */
    public void refreshPlayMode() {
        // Reapplies the stored mode to the current views, for example after they have been
        // recreated.
        setPlayMode(playMode);
    }

    /**
     * 加入声网频道
     */
    public final void joinAgora(String agoraChannelKey, String anchorId, int agoraOptionId) {
        synchronized (agoraLock) {
            agoraGeneration++;
        }
        resetPlayerView();
        try {
            if (agoraEngine != null) {
                agoraEngine.leaveChannel();
            }
            initAgoraHandler();
            // Set before the engine exists, so callbacks from the new engine find Agora mode
            // active.
            agoraActive = true;
            videoView.setVisibility(View.INVISIBLE);

            String appId = getActivity().getResources().getString(R.string.agora_app_id);
            // Requires an attached activity for both the app id resource and engine creation.
            agoraEngine = RtcEngine.create(getActivity(), appId, agoraEventHandler);
            File sdkLog = new File(getContext().getCacheDir(), "agorasdk_client.log");
            agoraEngine.setLogFile(sdkLog.getAbsolutePath());
            //设置频道模式 live broadcasting
            agoraEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            //设置用户角色 Broadcaster 主播
            agoraEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
            agoraEngine.enableVideo();

            agoraEngine.enableLocalVideo(false);
            agoraEngine.muteLocalVideoStream(true);
            agoraEngine.enableAudio();
            agoraEngine.enableLocalAudio(true);
            agoraEngine.muteLocalAudioStream(false);

            //发起频道请求
            agoraEngine.joinChannel(agoraChannelKey, anchorId, "agora sdk", agoraOptionId);
            LogUtil.d("cyj_live", "initAgoraEngine anchorId = " + anchorId + " optionalUid = " + agoraOptionId);
        } catch (Exception e) {
            agoraActive = false;
            e.printStackTrace();
            playCurrentUrl();
            if (agoraContainer != null) {
                agoraContainer.setVisibility(View.GONE);
            }
            videoView.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Does nothing until the Agora container has been found. Otherwise it stores the size and lets
     * the subclass relayout for the current orientation.
     */
    public final void updateVideoSize(int streamWidth, int streamHeight) {
        if (agoraContainer == null) {
            return;
        }
        Configuration config = getResources().getConfiguration();
        int nextWidth = streamWidth;
        int nextHeight = streamHeight;

        videoWidth = nextWidth;
        videoHeight = nextHeight;

        applyOrientation(config.orientation);
    }


    /**
     * Cancels any earlier timer so only one retry is ever pending. After a single five-second wait
     * it reloads the same streamUrl, and state 3 cancels it.
     */
    public final void startRetryTimer() {
        if (retryTimer != null) {
            retryTimer.cancel();
        }
        retryTimer = new CountDownTimer(5000L, 5000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                changeStreamUrl(streamUrl);
            }
        };
        retryTimer.start();
    }

    /**
     * Called from bindViews after the base views are found and before the player listeners are
     * installed.
     */
    public abstract void bindSubViews(View view);

    /**
     * Expects the layout to contain every base view id, since most results are used without null
     * checks.
     */
    public void bindViews(View view) {
        liveRootLayout = view.findViewById(R.id.ll_live_root);
        stationLayout = view.findViewById(R.id.ll_station);
        stationImage = view.findViewById(R.id.img_station);
        stationText = view.findViewById(R.id.tv_station);

        videoView = view.findViewById(R.id.txvideo_view);
        stationLayout.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        // Records the shared streamUrl in recent media storage.
        if (!TextUtils.isEmpty(streamUrl)) {
            new RecentMediaStorage(hostActivity).saveUrlAsync(streamUrl);
        }
        progressLayout = view.findViewById(R.id.ll_tvProgress);

        lymicStanceImage = view.findViewById(R.id.imageLymicStance);
        lymicStanceImage.setVisibility(View.GONE);

        bindSubViews(view);

        videoView.setmVideoPlayerListener(new VideoPlayerListener() {
            @Override
            public void voidCurrentState(int state) {
                LogUtil.d("cyj_live", "播放器状态 = " + videoView.getStateText(state));
                // Reacts to player states by number: -1 and 5 fail over, 0 shows the anchor-left
                // screen, 1 shows the spinner and 3 shows the playing layers.
                switch (state) {

                    case -1:
                    case 5:
                        // Unless the mode is "stop", the next candidate is tried in turn. With A
                        // playing and urlList [B, C]: a failure on A plays B, a failure on B plays
                        // C, and a failure on C starts the five-second retry on C.
                        if (!"stop".equals(playMode)) {
                            if (!urlList.isEmpty()) {
                                streamUrl = urlList.remove(0);
                                // 上一次是音频模式
                                if (audioModeIndex == 1) {
                                    playMode = "music";
                                    String param = AppConstants.AUDIO_MODE_PARAM;
                                    if (streamUrl.contains("?")) {
                                        streamUrl += "&" + param;
                                    } else {
                                        streamUrl += "?" + param;
                                    }
                                    stationLayout.setVisibility(View.VISIBLE);
                                    videoView.setVisibility(View.INVISIBLE);
                                    if (overlayLayout != null) {
                                        overlayLayout.setVisibility(View.INVISIBLE);
                                    }
                                    Context context = getContext();
                                    if (context != null) {
                                        ImageLoader.load(context, R.drawable.gif_cxgmusic, stationImage);
                                    }
                                    stationText.setText(R.string.audio_mode_living);
                                }
                                changeStreamUrl(streamUrl);
                            } else {
                                startRetryTimer();
                            }
                        }
                        break;
                    case 0:
                        progressLayout.setVisibility(View.GONE);
                        stationLayout.setVisibility(View.VISIBLE);
                        videoView.setVisibility(View.INVISIBLE);
                        if (overlayLayout != null) {
                            overlayLayout.setVisibility(View.INVISIBLE);
                        }
                        stationImage.setImageResource(R.drawable.img_cxgtvstop);
                        stationText.setText(R.string.anchor_leave);
                        setStanceVisibility(View.GONE);
                        break;
                    case 1:
                        // The spinner appears only when it is hidden, the mode is not "stop" and
                        // the placeholder is not covering the area; the station screen is then
                        // removed.
                        if (progressLayout.getVisibility() != View.VISIBLE && !"stop".equals(playMode)) {
                            if (isStanceHidden()) {
                                progressLayout.setVisibility(View.VISIBLE);
                            }
                            if (stationLayout.getVisibility() == View.VISIBLE) {
                                stationLayout.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case 3:
                        if (retryTimer != null) {
                            retryTimer.cancel();
                            retryTimer = null;
                        }
                        // In "lyEndStop" the placeholder and spinner are left as they are.
                        if (!TextUtils.equals(playMode, "lyEndStop")) {
                            setStanceVisibility(View.GONE);
                            progressLayout.setVisibility(View.GONE);
                        }
                        if ("music".equals(playMode)) {  // 音频模式
                            audioLive = true;
                            stationLayout.setVisibility(View.VISIBLE);
                            videoView.setVisibility(View.INVISIBLE);
                            if (overlayLayout != null) {
                                overlayLayout.setVisibility(View.INVISIBLE);
                            }
                            stationText.setText("音频模式直播中");
                            Context context = getContext();
                            if (context != null) {
                                ImageLoader.load(context, R.drawable.gif_cxgmusic, stationImage);
                            }
                        } else if ("av".equals(playMode) || "noLink".equals(playMode)) {  // 视频模式
                            audioLive = false;
                            stationLayout.setVisibility(View.GONE);
                            videoView.setVisibility(View.VISIBLE);
                            if (overlayLayout != null) {
                                overlayLayout.setVisibility(View.VISIBLE);
                            }
                            stationText.setText("");
                            stationImage.setImageResource(0);
                        }
                        break;

                }
            }
        });


        // Reads the size from the player rather than from the callback arguments, and relayouts
        // only when a positive size differs from the stored one.
        videoView.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int i2, int i3) {

                if (!TextUtils.equals(playMode, "lyEndStop")) {
                    setStanceVisibility(View.GONE);
                }
                int w = iMediaPlayer.getVideoWidth();
                int h = iMediaPlayer.getVideoHeight();
                // 宽高有变化
                if (w > 0 && h > 0) {
                    if (videoWidth != w || videoHeight != h) {
                        LogUtil.d("cyj_live", "分辨率宽高改变 " + "原始width = " + videoWidth + " 原始height = " + videoHeight + " 新width = " + w + " 新height = " + h);
                        videoWidth = w;
                        videoHeight = h;
                        Configuration config = BaseLiveViewFragment.this.getResources().getConfiguration();
                        if (fullScreen) {
                            applyOrientation(config.orientation);
                        } else {
                            applyOrientation(config.orientation);
                        }
                    }
                }
                LogUtil.d("cyj_live", "当前分辨率 width = " + videoWidth + " height = " + videoHeight);
            }

        });

    }

    /**
     * isPhoneLive chooses the subclass and becomes the isFullScreen argument. rtmpUrl and cdnType
     * are set on fields, not stored in the arguments bundle.
     */
    public static BaseLiveViewFragment newInstance(boolean isPhoneLive, String rtmpUrl, int cdnType) {
        BaseLiveViewFragment fragment;
        if (!isPhoneLive) {
            fragment = new PcLiveFragment();
        } else {
            fragment = new PhoneLiveFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFullScreen", isPhoneLive);
        fragment.setArguments(bundle);
        fragment.setRtmpUrl(rtmpUrl);
        fragment.setCdnType(cdnType);
        LogUtil.d("cyj_live", "rtmp url = " + rtmpUrl + " cdn type = " + cdnType);
        return fragment;
    }


    /**
     * Called from onConfigurationChanged before the video view recomputes its aspect ratio.
     */
    public abstract void applyConfiguration(Configuration newConfig);

    /**
     * Called by resetPlayerView right after the ijk player stops.
     */
    public abstract void prepareRenderer();

    /**
     * Called by exitAgoraMode when videoView has no parent.
     */
    public abstract void attachVideoView();

    /**
     * Reached through onCdnTypeChanged, which forwards the value without changing the cdnType
     * field.
     */
    public abstract void updateLayout(int value);

    /** The activity's new top offset of the player (passed as the cdn type by the activity). */
    public void onCdnTypeChanged(int value) {
        updateLayout(value);
    }

    /**
     * Receives the current orientation after updateVideoSize or the size listener has stored new
     * videoWidth and videoHeight.
     */
    public abstract void applyOrientation(int orientation);

}
