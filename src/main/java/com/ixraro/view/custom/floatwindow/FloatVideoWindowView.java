/*
 * Plays a live stream inside a floating mini-window and keeps its own chat-server session going
 * while the full live room is not open. applyBean fills the stream, bitrate and room fields, then
 * starts playback through setVideoPath, stopPlayer and startPlayback. Chat packets arrive in
 * onReciveMsg, which updates isActive, liveMode and streamUrl and calls fetchStream; fetchStream
 * resolves candidate addresses and plays the first, and player failures use up the rest or start a
 * 5-second retry timer. Room changes go through enterRoom, handleEnterResult and applyRoomInfo,
 * then requestRoomToken and ChatClient.connect, and onConnectSuccess sends the enter request. The
 * constructor registers EventBus, chat listeners and a broadcast receiver, and onDismiss undoes
 * them.
 */
package com.ixraro.view.custom.floatwindow;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldanix.enter.UserEnterBean;
import com.taldanix.listener.ErrorListener;
import com.taldanix.listener.MsgListener;
import com.taldanix.packet.PacketBase;
import com.taldanix.packet.PacketBpsBean;
import com.taldanix.packet.PacketChangeOfficeRoomMsg;
import com.taldanix.packet.PacketLiveStart;
import com.ixraro.entity.FloatVideoWindowBean;
import com.ixraro.entity.RoomTokenResp;
import com.ixraro.entity.event.live.FloatVideoWindowEvent;
import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.CxgRoomBeen;
import com.ixraro.zzb.cxgbean.CxgShareRoomBean;
import com.ixraro.zzb.cxgbean.EnterRoomInfoBean;
import com.ixraro.zzb.livehall.MainVideoActivity;
import com.ixraro.zzb.livehall.ijkwidget.media.IjkVideoView;
import com.ixraro.zzb.livehall.ijkwidget.media.VideoPlayerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import unnamed.ActivityStack;
import unnamed.ApiCallback;
import unnamed.ApiFactory;
import unnamed.AppConstants;
import unnamed.AppSettings;
import unnamed.ChatClient;
import unnamed.ChatConfigApi;
import unnamed.DimenUtil;
import unnamed.FloatWindow;
import unnamed.FloatWindowListener;
import unnamed.FloatWindowManager;
import unnamed.ImageLoader;
import unnamed.IntentNavigator;
import unnamed.LifecycleTransformers;
import unnamed.ListUtil;
import unnamed.LogUtil;
import unnamed.LoginChecker;
import unnamed.MainScheduler;
import unnamed.NetworkUtil;
import unnamed.PrefsUtil;
import unnamed.ShareRoomService;
import unnamed.StringUtil;
import unnamed.ToastUtil;
import unnamed.UiScheduler;
import unnamed.VersionUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.Observable;
import org.greenrobot.eventbus.Subscribe;

/**
 * 直播小窗视图
 */
public class FloatVideoWindowView extends ConstraintLayout implements FloatWindowListener, MsgListener, ErrorListener {
    /**
     * The same value is the FloatWindowManager key used by closeWindow, applyLayoutSize and the
     * receiver to find or dismiss this window.
     */
    public static final String TAG = FloatVideoWindowView.class.getSimpleName();

    /** The key of this window in FloatWindowManager, under the names the app's screens use. */
    public static final String instance = TAG;
    public static final String INSTANCE = TAG;
    public static final String currentView = TAG;
    public static final String windowKey = TAG;
    public static final String windowTag = TAG;

    /**
     * Set in initView to the constructor's context. The receiver is registered on it, and
     * onDismiss unregisters through it, so both must use the same context; launchActivity also
     * builds its PendingIntent from it.
     */
    public Context appContext;

    public IjkVideoView videoView;
    /**
     * Overlay over the video that holds the loading bar and the status layout; setViewState shows
     * it for loading, anchor-absent and audio states, and hides it once video frames render.
     */
    public FrameLayout stateLayout;
    public ProgressBar loadingBar;
    /** 主播暂未开播/已下播的父布局 */
    public LinearLayout liveStateLayout;
    /** 主播暂未开播/已下播的状态图片 */
    public ImageView liveStateImage;
    /** 主播暂未开播/已下播的状态文本 */
    public TextView liveStateText;

    /** 流地址播放集合 */
    public ArrayList<String> videoPathList;
    /** 纯音频模式 */
    public boolean audioMode;
    /**
     * Address currently given to the player; in audio mode it carries the audio-only query added
     * by appendQuery. The player's failure callback replays it from the retry timer.
     */
    public String videoPath;
    /** 重新连接直播服务器的参数 */
    public String reconnectParam;
    /**
     * Last address passed to videoView.setVideoPath; startPlayback compares against it to choose
     * between loading a new source and calling resume().
     */
    public String lastVideoPath;

    /**
     * A non-empty value makes officeMasterNo win over anchorNo in fetchRoomInfo and
     * launchActivity, and lets enterOfficialRoom run; onReciveMsg parses it as a long.
     */
    public String officeRoomId;
    public long officeMasterNo;
    /**
     * Master number used when officeRoomId is empty; set from applyBean and replaced after a
     * successful room entry in handleEnterResult.
     */
    public long anchorNo;

    /**
     * roleName, userId, token and roomId make up the UserEnterBean sent in onConnectSuccess;
     * roleName is stored with an "@" prefix.
     */
    public String roleName;
    public String userId;
    public String token;
    public String roomId;
    /**
     * Chat server address given to ChatClient.connect in requestRoomToken; applyBean and
     * applyRoomInfo refresh it.
     */
    public String serverIp;
    public int serverPort;
    /**
     * Only the value 5 makes fetchStream ask for a list of stream addresses; fetchStream
     * overwrites it only with positive arguments, so -1 keeps the current value.
     */
    public int cdnType;
    /**
     * Last known video resolution; onVideoSizeChanged resizes the window only when the player
     * reports a different pair.
     */
    public int videoWidth;
    public int videoHeight;
    /**
     * Base stream address: input to the address-list lookup, and the address played when that
     * lookup returns an empty list.
     */
    public String streamUrl;
    /**
     * Bitrate options; the saved AppSettings.getBpsIndex selects an entry from it in onReciveMsg
     * when the packet has no usable bitrate config.
     */
    public List<PacketBpsBean> bpsList;

    /**
     * fullScreen and liveMode together choose the base width: 35% of screen width only when
     * fullScreen is true and liveMode false, otherwise 55%.
     */
    public boolean fullScreen;
    public boolean liveMode;
    /**
     * Number of 404 reconnect attempts since the last successful connection; onConnectSuccess
     * resets it, and onError closes the window once it reaches 6.
     */
    public int reconnectCount;
    /** 系统事件广播接收器 */
    public SystemEventReceiver receiver;
    /** 是否正在直播 */
    public volatile boolean isActive = true;

    /** 延时重试播放任务 */
    public Disposable disposable;

    /**
     * Delegates to the two-argument constructor with no attributes.
     */
    public FloatVideoWindowView(Context context) {
        this(context, null);
    }

    /**
     * initView inflates the layout, wires player callbacks and registers chat listeners and the
     * receiver before EventBus registration.
     */
    public FloatVideoWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        // This is paired with the EventBus.getDefault().unregister(this) call in onDismiss.
        EventBus.getDefault().register(this);
    }

    /**
     * With background play enabled this does nothing; otherwise it restarts the player only when
     * it is not already playing.
     */
    @Override
    public void resumeIfNotPlaying() {
        if (!videoView.isPlaying() && !AppSettings.isBackgroundPlayEnabled()) {
            startVideo();
        }
    }

    /**
     * Either hands the player to background mode or fully stops and releases it, the same release
     * sequence startPlayback uses when the app is not in the foreground.
     */
    @Override
    public void onEnterBackground() {
        if (AppSettings.isBackgroundPlayEnabled()) {
            videoView.enterBackground();
        } else {
            videoView.stopPlayback();
            videoView.release(true);
            videoView.stopBackgroundPlay();
            pausePlayer();
        }
    }

    /**
     * The retry timer is disposed before the player is released so it cannot call setVideoPath on
     * a released view; chat listeners, EventBus and the receiver are then detached.
     */
    @Override
    public void onDismiss() {
        setVisibility(GONE);
        if (disposable != null) disposable.dispose();
        releasePlayer();
        // Keeps the shared ChatClient alive if MainVideoActivity is still in the stack, removing
        // only this view's listeners; otherwise the client is released.
        refreshListeners();

        EventBus.getDefault().unregister(this);
        appContext.unregisterReceiver(receiver);
    }

    @Override
    public void onReciveMsg(PacketBase packet) {
        // Any exception from the packet casts or Long.parseLong is caught and printed, so one bad
        // packet does not escape to ChatClient.
        try {
            if (packet != null) {
                LogUtil.e("cyj_live", "小窗onReciveMsg type = " + packet.getType() + " PacketBase = " + packet.toString());
                switch (packet.getType()) {
                    // 主播切换房间
                    case 9764865:
                        isActive = true;
                        PacketChangeOfficeRoomMsg bean = (PacketChangeOfficeRoomMsg) packet;
                        // The switch is followed only when the packet's shared room id equals this
                        // window's officeRoomId; type 3 makes enterRoom map a message-bearing
                        // result to 20171121 instead of 9.
                        if (!TextUtils.isEmpty(officeRoomId) && bean.getShareRoomId() == Long.parseLong(officeRoomId)) {
                            enterRoom(3, bean.getMasterNo(), "");
                        }
                        break;
                    case 1179649:
                        // Clearing isActive also makes the player state callback show the
                        // anchor-absent view and cancel retries. The stop and view change are
                        // posted so they run on the UI thread.
                        isActive = false;
                        liveMode = false;
                        post(() -> {
                            stopPlayer();
                            setViewState(3);
                        });
                        break;
                    // The packet's CDN type goes to fetchStream, so a positive value replaces
                    // cdnType before the address lookup.
                    case 6750209:
                        isActive = true;
                        liveMode = true;
                        PacketLiveStart start = (PacketLiveStart) packet;
                        streamUrl = start.getStreamUrl();
                        fetchStream(start.getCdnType());
                        break;
                    case 983041:
                        isActive = true;
                        liveMode = false;

                        PacketLiveStart msg = (PacketLiveStart) packet;
                        // Terminal value 2 sets fullScreen, which affects the base width the next
                        // time the layout is resized.
                        fullScreen = msg.getTerminal() == 2;
                        // The packet's bitrate list is used only if the display config is
                        // non-empty, the list is non-empty and the default index is in range; for
                        // example, default 1 with three entries plays entry 1, and fetchStream(-1)
                        // keeps the current cdnType.
                        if (!TextUtils.isEmpty(msg.getBpsDisplayConfig()) && !ListUtil.isEmpty(msg.getBpsListConfig()) &&
                                msg.getBpsDefaultConfig() < msg.getBpsListConfig().size()) {
                            streamUrl = msg.getBpsListConfig().get(msg.getBpsDefaultConfig()).getBpsValue();
                            bpsList = msg.getBpsListConfig();
                            fetchStream(-1);
                        } else {
                            // Otherwise the saved bitrate index picks from the previously stored
                            // bpsList if it is in range; for example, index 2 with a two-entry
                            // list falls back to the packet's own stream URL.
                            int bpsIndex = AppSettings.getBpsIndex();
                            if (bpsIndex != -1 && bpsList != null && bpsList.size() > bpsIndex) {
                                streamUrl = bpsList.get(bpsIndex).getBpsValue();
                            } else {
                                streamUrl = msg.getStreamUrl();
                            }
                            fetchStream(msg.getCdnType());
                        }
                        break;
                    case 10485761:
                        isActive = true;
                        // Only the failure result acts: its message is shown and the window
                        // closes; success is ignored.
                        ApiFactory.create(ShareRoomService.class)
                                .queryShareRoom(officeRoomId)
                                .compose(UiScheduler.applySchedulers())
                                .subscribe(new ApiCallback<CxgShareRoomBean>(null) {
                                    @Override
                                    public void onSuccess(CxgShareRoomBean o) {
                                    }

                                    @Override
                                    public void onFailure(CxgShareRoomBean data) {
                                        super.onFailure(data);
                                        ToastUtil.show(data.getMsg());
                                        closeWindow();
                                    }
                                });
                        break;
                    default:
                        break;
                }
            } else {
                LogUtil.e("cyj_live", "小窗onReciveMsg PacketBase = null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 房间连接错误,404 时尝试重连直播服务器
     */
    @Override
    public void onError(int errorCode, String errorMsg) {
        LogUtil.e("cyj_live", "小窗onError errorCode = " + errorCode + " errorMsg = " + errorMsg);
        switch (errorCode) {
            // These three codes show the server message and close the window without retrying.
            case 401007:
            case 409004:
            case 409007:
                ToastUtil.show(errorMsg);
                closeWindow();
                break;
            case 404:
                try {
                    if (NetworkUtil.isConnected(getContext())) {
                        // Each retry waits 2 × n seconds, with n incremented before use, so the
                        // six attempts wait 2, 4, 6, 8, 10 and 12 seconds; the next 404 closes the
                        // window.
                        if (reconnectCount < 6) {
                            Observable.timer(2 * ++reconnectCount, TimeUnit.SECONDS)
                                    .subscribe(i -> requestRoomToken("1"));
                        } else {
                            ToastUtil.show(errorMsg);
                            closeWindow();
                        }
                    } else {
                        // Nothing is scheduled while offline; the connectivity branch of
                        // SystemEventReceiver calls requestRoomToken when the network changes.
                        ToastUtil.show("网络断开");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    public void pausePlayer() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    /**
     * Stops without releasing, so the same IjkVideoView can take a new source in startPlayback.
     */
    public void stopPlayer() {
        if (videoView != null) {
            videoView.pause();
            videoView.stopPlayback();
        }
    }

    /**
     * An empty argument keeps the current videoPath. The stop comes first because startPlayback
     * does nothing while the view reports that it is playing.
     */
    public void setVideoPath(String videoPath) {
        if (!TextUtils.isEmpty(videoPath)) {
            this.videoPath = videoPath;
        }
        if (audioMode) {
            this.videoPath = appendQuery(this.videoPath);
        }
        stopPlayer();
        startPlayback();
    }

    /**
     * 根据小窗参数初始化并开始播放
     */
    public void applyBean(FloatVideoWindowBean bean) {
        // 纯音频
        audioMode = bean.isAudioMode();
        officeRoomId = bean.getOfficeRoomId();
        officeMasterNo = bean.getOfficeMasterNo();
        videoPathList = bean.getVideoPathList();
        streamUrl = bean.getOriginalVideoPath();
        bpsList = bean.getBpsListConfig();
        videoWidth = bean.getFlowWidth();
        videoHeight = bean.getFlowHeight();
        liveMode = bean.isLMIng();

        // The bean's EnterRoomInfoBean and its user info must be non-null, since fields are read
        // from both without checks.
        EnterRoomInfoBean dataBean = bean.getEnterRoomInfoBean();
        fullScreen = dataBean.isFullScreen;
        anchorNo = dataBean.getAnchorNo();
        roleName = StringUtil.concat("@",
                dataBean.getUserInfo().getRoleName());
        token = dataBean.getToken();
        userId = String.valueOf(dataBean.getUserInfo().getUserId());
        roomId = dataBean.getRoomId();
        serverIp = dataBean.getIp();
        serverPort = dataBean.getPort();
        cdnType = dataBean.getCdnType();
        // With several addresses the first is removed and played, and the rest stay as fallbacks
        // for player failures; with one, it stays in the list, so the first failure removes it and
        // plays it once more.
        setVideoPath(videoPathList.size() > 1 ? videoPathList.remove(0) : videoPathList.get(0));
    }

    /**
     * A positive cType replaces cdnType. Only cdnType 5 asks ChatConfigApi for up to three stream
     * addresses; any other value yields an empty list, so streamUrl is played directly. The chain
     * is bound to this view's lifecycle.
     */
    public final void fetchStream(int cType) {
        if (cType > 0) {
            cdnType = cType;
        }
        Observable.just(cdnType).subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(t -> {
                    if (t == 5) {
                        return ChatConfigApi.getStreamList(streamUrl, 3);
                    } else {
                        return Observable.just(new ArrayList());
                    }
                })
                .as(LifecycleTransformers.bind(this))
                .subscribe(list -> {
                    // The fresh list replaces any leftover fallbacks; its first entry becomes
                    // videoPath and the remainder are used up by the player failure callback.
                    videoPathList = list;
                    LogUtil.d("cyj_live", "小窗拉流 list = " + list.toString());
                    if (!videoPathList.isEmpty()) {
                        videoPath = videoPathList.remove(0);
                    } else {
                        videoPath = streamUrl;
                    }

                    if (audioMode) {
                        videoPath = appendQuery(videoPath);
                    }
                    LogUtil.d("cyj_live", "小窗流地址获取  剩余 " + list.size()
                            + "\n当前播放流地址："  + videoPath);

                    // 网络类型为 10 或无需流量提醒时直接播放
                    if (StringUtil.getNetworkType(getContext()) == 10 || !unnamed.PrefsHelper
                            .getBoolean("firstInLiveRoom", true)) {
                        // When the condition fails nothing plays here; onFloatVideoWindowEvent
                        // calls fetchStream again once a type 3 event allows mobile data.
                        stopPlayer();
                        startPlayback();
                    }
                }, e -> LogUtil.e("小窗getStream", "error " + e.getMessage()));
    }

    /**
     * 开始播放
     */
    public void startPlayback() {
        // Requires a view, a player that is not playing and a non-empty address; any of these
        // missing makes the call a no-op.
        if (videoView != null && !videoView.isPlaying() && !TextUtils.isEmpty(videoPath)) {
            // A new address reloads the source; the same address only resumes, as happens when
            // setVideoPath replays the current address after stopPlayer.
            if (!TextUtils.equals(lastVideoPath, videoPath)) {
                videoView.setVideoPath(videoPath);
                lastVideoPath = videoPath;
            } else {
                videoView.resume();
            }
            LogUtil.d("cyj_live", "小窗拉流地址 = " + lastVideoPath);
            // The source is always set, but it only starts when the app is in the foreground or a
            // background or keep-playing setting is on; otherwise it is released again at once.
            if (ActivityStack.getInstance().isForeground() || AppSettings.isBackgroundPlayEnabled() || AppSettings.isKeepPlaying()) {
                startVideo();
            } else {
                videoView.stopPlayback();
                videoView.release(true);
                videoView.stopBackgroundPlay();
                pausePlayer();
            }
        }
    }

    public final void initView(Context context) {
        this.appContext = context;
        // Inflates straight into this ConstraintLayout, so the findViewById calls below search
        // this view's own children.
        LayoutInflater.from(context).inflate(R.layout.view_floating_video_window, this);

        videoView = findViewById(R.id.ijk_video);
        stateLayout = findViewById(R.id.fl_state);
        loadingBar = findViewById(R.id.pb_loading);
        liveStateLayout = findViewById(R.id.ll_live_state);
        liveStateImage = findViewById(R.id.img_live_state);
        liveStateText = findViewById(R.id.tv_live_state_desc);
        // 视频窗口关闭按钮
        ImageView imgClose = findViewById(R.id.img_close);
        // The event of type 4 is posted only while a live room is open; the window closes in
        // either case.
        imgClose.setOnClickListener(v -> {
            if (AppSettings.isInLiveRoom()) {
                EventBus.getDefault().post(new FloatVideoWindowEvent(4));
            }
            closeWindow();
        });
        // 播放器状态回调
        videoView.setmVideoPlayerListener(new VideoPlayerListener() {
            @Override
            public void voidCurrentState(int state) {
                LogUtil.d("cyj_live", "小窗播放器状态 = " + videoView.getStateText(state));
                // Once isActive is false, every state shows the anchor-absent view and cancels the
                // retry timer.
                if (!isActive) {
                    setViewState(3);
                    if (disposable != null) disposable.dispose();
                    return;
                }
                switch (state) {
                    case 0:
                        setViewState(3);
                        break;
                    case 1:
                        setViewState(2);
                        break;
                    // 切换下一个流地址或延时重试
                    case -1:
                    // States -1 and 5 show loading and move to the next fallback address. When
                    // none are left, a timer replays videoPath every 5 seconds on the main thread.
                    // Any earlier timer is disposed first so only one runs, and it keeps firing
                    // until disposed.
                    case 5:
                        setViewState(2);
                        if (isActive) {
                            if (!videoPathList.isEmpty()) {
                                videoPath = videoPathList.remove(0);
                                setVideoPath(videoPath);
                            } else {
                                if (disposable != null) {
                                    disposable.dispose();
                                }
                                disposable = Observable.interval(5L, TimeUnit.SECONDS,
                                        Schedulers.computation())
                                        .observeOn(MainScheduler.mainThread())
                                        .subscribe(aLong -> {
                                            setVideoPath(videoPath);
                                        });
                            }
                        } else {
                            setViewState(3);
                            if (disposable != null) disposable.dispose();
                        }
                        break;
                }
            }
        });
        // 设置回调
        videoView.setOnInfoListener((iMediaPlayer, what, extra) -> {
            // In audio mode only the audio-rendering event changes the view, to the audio state;
            // otherwise only the first video frame hides the overlay. Returning true marks every
            // info event as handled.
            if (audioMode) {
                if (what == IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START) {
                    // 音频开始播放
                    setViewState(4);
                }
            } else {
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    // 开始播放 隐藏封面
                    setViewState(1);
                }
            }
            return true;
        });
        videoView.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int
                    sar_num, int sar_den) {

                // Reads the size from the player rather than from the callback arguments, and
                // ignores zero or negative sizes.
                width = iMediaPlayer.getVideoWidth();
                height = iMediaPlayer.getVideoHeight();
                if (width > 0 && height > 0) {
                    // 需要更新布局的参数
                    if (videoWidth != width || videoHeight != height) {
                        LogUtil.d("cyj_live", "小窗分辨率宽高改变 原始width = " + videoWidth + " 原始height = " + videoHeight + " 新width = " +
                                width + " 新height = " + height);
                        videoWidth = width;
                        videoHeight = height;

                        // Width comes from the screen and height keeps the video's aspect: on a
                        // 1080-pixel screen, not full screen, the base is 594, and a 1280×720
                        // video gives a height of 334.
                        int baseWidth = computeBaseWidth(fullScreen, liveMode);
                        applyLayoutSize(baseWidth, scaleSize(videoWidth, videoHeight));
                    }
                }
                LogUtil.d("cyj_live", "小窗当前分辨率 width = " + videoWidth + " height = " +
                        videoHeight);
            }
        });

        // Registered here, and re-added after each connect in requestRoomToken; refreshListeners
        // removes them.
        ChatClient.addMsgListener((MsgListener) this);
        ChatClient.addErrorListener((ErrorListener) this);

        // Registered on the given context; onDismiss unregisters it, and the receiver also
        // unregisters itself once the window is gone.
        receiver = new SystemEventReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(receiver, filter);
    }

    private void setViewState(int state) {
        // Cases 2 to 4 reveal the overlay with a black background only when it was hidden; case 1
        // clears the background when hiding, so the next reveal sets it again.
        switch (state) {
            // 播放中
            case 1:
                if (stateLayout.getVisibility() == View.VISIBLE) {
                    stateLayout.setBackground(null);
                    stateLayout.setVisibility(GONE);
                }
                break;
            // 等待开始播放
            case 2:
                if (stateLayout.getVisibility() != View.VISIBLE) {
                    stateLayout.setBackgroundColor(
                            ContextCompat.getColor(getContext(), R.color.black));
                    stateLayout.setVisibility(View.VISIBLE);
                }
                loadingBar.setVisibility(View.VISIBLE);
                liveStateLayout.setVisibility(View.GONE);
                break;
            // 主播不在房间
            case 3:
                if (stateLayout.getVisibility() != View.VISIBLE) {
                    stateLayout.setBackgroundColor(
                            ContextCompat.getColor(getContext(), R.color.black));
                    stateLayout.setVisibility(View.VISIBLE);
                }
                loadingBar.setVisibility(View.GONE);
                liveStateLayout.setVisibility(View.VISIBLE);
                liveStateImage.setImageResource(R.drawable.img_cxgtvstop);
                liveStateText.setText(R.string.anchor_leave);
                break;
            // 正在播放音频
            case 4:
                if (stateLayout.getVisibility() != View.VISIBLE) {
                    stateLayout.setBackgroundColor(
                            ContextCompat.getColor(getContext(), R.color.black));
                    stateLayout.setVisibility(View.VISIBLE);
                }
                loadingBar.setVisibility(View.GONE);
                liveStateLayout.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(getContext(), R.drawable
                        .gif_cxgmusic, liveStateImage);
                liveStateText.setText(R.string.audio_mode_living);
                break;
            default:
                break;
        }
    }

    /**
     * 按视频宽高比计算布局高度
     * @param width 视频宽
     * @param height 视频高
     * @return 布局高度
     */
    public final int scaleSize(int width, int height) {
        // Same base width the layout uses, so the result matches applyLayoutSize: full screen on a
        // 1080-pixel screen gives a base of 378, and a 720×1280 video gives 378 × 1280 / 720 =
        // 672.
        int layoutBaseWidth = computeBaseWidth(fullScreen, liveMode);
        // Float division keeps the fraction until the final cast; the only caller passes a width
        // above zero.
        return (int) (layoutBaseWidth * (float) height / width);
    }

    public final void refreshListeners() {
        if (isMainVideoShowing()) {
            ChatClient.removeMsgListener((MsgListener) this);
            ChatClient.removeErrorListener((ErrorListener) this);
        } else {
            ChatClient.release();
        }
    }

    /**
     * 连接房间成功回调
     */
    @Override
    public void onConnectSuccess() {
        // A successful connection clears the 404 retry count. The enter request is sent only if
        // the client exists and is not closed.
        reconnectCount = 0;
        UserEnterBean enter = new UserEnterBean(userId, token, roomId, roleName,
                AppConstants.CLIENT_FLAG);
        // Carries "1" from reconnect paths or "0" from applyRoomInfo, as stored by
        // requestRoomToken.
        enter.setIsReConnect(reconnectParam);
        if (ChatClient.getClient() != null && !ChatClient.getClient().isClose()) {
            ChatClient.getClient().enterroom(enter);
        }
    }

    public final void requestRoomToken(String reConn) {
        Observable.just(reConn)
                .subscribeOn(AndroidSchedulers.mainThread())
                .concatMap(s -> {
                    // "1" or a missing token fetches a new token for roomId; otherwise a success
                    // response without data reuses the stored token.
                    if ("1".equals(s) || StringUtil.isEmpty(token)) {
                        return ChatConfigApi.getRoomToken(roomId);
                    } else {
                        return Observable.just(new RoomTokenResp(true));
                    }
                })
                .onErrorReturn(throwable -> {
                    // On error, listeners are cleaned up and a failed response is returned, so the
                    // subscriber below does nothing and no connect happens.
                    refreshListeners();
                    return new RoomTokenResp(false);
                })
                .as(LifecycleTransformers.untilDestroy(this))
                .subscribe(resp -> {
                    if (resp.isSuccess()) {
                        // The token is replaced only when the response carries data, so the
                        // reused-token path keeps the current one.
                        if (resp.getObj() != null) {
                            token = resp.getObj().getToken();
                        }
                        // Listeners are removed, or the client released, before connecting and
                        // then re-added, so this view is registered only once.
                        refreshListeners();
                        ChatClient.connect(serverIp, serverPort);
                        ChatClient.addMsgListener((MsgListener) FloatVideoWindowView.this);
                        ChatClient.addErrorListener((ErrorListener) FloatVideoWindowView.this);
                        reconnectParam = reConn;
                    }
                });
    }

    /**
     * 处理是否允许使用移动数据的选择
     * @param event 小窗事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFloatVideoWindowEvent(FloatVideoWindowEvent event) {
        // Only type 3 is handled: permission to use mobile data fetches the stream again, and
        // refusal closes the window.
        if (event.getType() == 3) {
            if (event.isAllowUseMobileData()) {
                fetchStream(-1);
            } else {
                closeWindow();
            }
        }
    }

    public final void fetchRoomInfo() {
        // Calls exitRoom for the official master when officeRoomId is set, else for the anchor;
        // the result is ignored.
        ChatConfigApi
                .exitRoom(!TextUtils.isEmpty(officeRoomId) ? officeMasterNo : anchorNo)
                .subscribe(bean -> {
                });
    }

    @Override
    public void launchActivity() {
        long masterNo = !TextUtils.isEmpty(officeRoomId) ? officeMasterNo : anchorNo;
        // Returns to MainVideoActivity if it is in the stack; otherwise opens a live room intent
        // for the chosen master number.
        Intent intent = isMainVideoShowing() ? new Intent(getContext(), MainVideoActivity.class) : IntentNavigator.createLiveRoomIntent(getContext(), 0L, masterNo);
        intent.putExtra("from_float_window", true);
        // FLAG_IMMUTABLE is required from API 31 on; send() starts the activity right away.
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, intent, android.os.Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : 0);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入窗内直播间
     * @param type 进入房间类型
     * @param masterNo 进入房间的masterNo
     * @param password 进入房间的密码
     */
    public final void enterRoom(final int type, final long masterNo, final String password) {
        Observable.just(1)
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(
                        (o) -> ChatConfigApi.enterRoom(masterNo, password))
                .flatMap(
                        (enterRoomInfoBean) ->
                {
                    CxgRoomBeen roomBeen = new CxgRoomBeen();
                    // Maps the server's enter result to a CxgRoomBeen intoType and message, which
                    // handleEnterResult switches on.
                    if (enterRoomInfoBean.getEnterRet() == 20171130) {
                        roomBeen.intoType = 9;
                        roomBeen.Msg = "isRoleInRoom";
                    } else if (enterRoomInfoBean.getEnterRet() == 20180409) {
                        roomBeen.intoType = 20180409;
                        roomBeen.Msg = String.valueOf(masterNo);
                    } else if (enterRoomInfoBean.getEnterRet()
                            == 2018040902) {
                        roomBeen.intoType = 2018040902;
                        roomBeen.Msg = enterRoomInfoBean.getMessage();
                    } else if (enterRoomInfoBean.getEnterRet() ==
                            2017072117) {
                        roomBeen.intoType = 2017072117;
                        roomBeen.Msg = enterRoomInfoBean.getMessage();
                    } else if (StringUtil.isNotEmpty(enterRoomInfoBean.getMessage())) {
                        // Type 3, from a room-switch packet, maps to 20171121, which enters the
                        // official room or shows the message; other types map to 9, which closes
                        // the window when no official room is set.
                        if (type == 3) {
                            roomBeen.intoType = 20171121;
                        } else {
                            roomBeen.intoType = 9;
                        }
                        roomBeen.Msg = enterRoomInfoBean.getMessage();
                        roomBeen.roomData = enterRoomInfoBean;
                    } else {
                        // Result 27 for a shared room maps to 190520, which follows the share
                        // master; other results play this room through applyRoomInfo.
                        if (enterRoomInfoBean.getEnterRet() ==
                                27 && LoginChecker.isShareRoom(enterRoomInfoBean)) {
                            roomBeen.intoType = 190520;
                            roomBeen.roomData = enterRoomInfoBean;
                        } else {
                            roomBeen.intoType = 27;
                            roomBeen.Msg = "liveStream";
                            roomBeen.roomData = enterRoomInfoBean;
                        }
                    }
                    return Observable.just(roomBeen);
                })
                .timeout(10L, TimeUnit.SECONDS)
                .onErrorReturn(throwable -> {
                    LogUtil.d("cyj_live", "小窗进入房间失败 " + throwable.getMessage());
                    // A timeout after 10 seconds becomes intoType 500, which shows a timeout toast
                    // and closes; any other error becomes 82951 with "fail", which shows a
                    // login-failure toast and closes.
                    if (throwable instanceof TimeoutException) {
                        LogUtil.d("cyj_live", "小窗进入房间失败 TimeoutException");
                        return new CxgRoomBeen(500, type, masterNo, password);
                    }
                    return new CxgRoomBeen(82951, "fail");
                })
                .as(LifecycleTransformers.bind(this))
                .subscribe(this::handleEnterResult,
                        throwable -> {
                            ToastUtil.show("进入直播间发生错误，请稍后重试");
                            closeWindow();
                        });
    }

    public final void closeWindow() {
        // Calls exitRoom for the current master first; the dismissal is posted so it runs on the
        // UI thread.
        fetchRoomInfo();
        post(() -> FloatWindowManager.dismiss(TAG));
    }

    public final void handleEnterResult(CxgRoomBeen data) {
        if (data != null) {
            String protocol = data.Msg;
            switch (data.intoType) {
                case 9:
                    // The role-in-room result closes the window; other results close only when no
                    // official room is set, and otherwise enter it.
                    if ("isRoleInRoom".equals(protocol)) {
                        ToastUtil.show("您正在电脑端使用畅秀阁，两端不可同时使用，电脑即将下线，并在手机开启");
                        closeWindow();
                    } else if (!hasOfficeRoomId()) {
                        ToastUtil.show(protocol);
                        closeWindow();
                    } else {
                        enterOfficialRoom();
                    }
                    break;
                case 27:
                    if (data.roomData != null) {
                        // The new anchor is stored before applyRoomInfo, so later exits and
                        // relaunches target it.
                        anchorNo = data.roomData.getAnchorNo();
                        applyRoomInfo(data.roomData);
                    } else {
                        ToastUtil.show("进入直播间发生错误，请稍后重试");
                        closeWindow();
                    }
                    break;
                case 13:
                    if (StringUtil.isNotEmpty(protocol)) {
                        ToastUtil.show(protocol);
                    } else {
                        ToastUtil.show("出现异常情况，请稍后重试");
                    }
                    closeWindow();
                    break;
                case 20171121:
                    if (!hasOfficeRoomId()) {
                        ToastUtil.show(protocol);
                    } else {
                        enterOfficialRoom();
                    }
                    break;
                // Only shows the message; the window stays open.
                case 2018040902:
                    ToastUtil.show(protocol);
                    break;
                case 2017072117:
                    LoginChecker.resetLogin();
                    ToastUtil.show(protocol);
                    closeWindow();
                    break;
                case 500:
                    ToastUtil.show("进入直播间超时，请稍后重试");
                    closeWindow();
                    break;
                case 170829:
                    // "SUCCESS" retries entry with the stored anchorNo; anything else closes the
                    // window.
                    if ("SUCCESS".equals(protocol)) {
                        ToastUtil.show("电脑端已经下线");
                        enterRoom(0, anchorNo, null);
                    } else {
                        ToastUtil.show("电脑端下线失败");
                        closeWindow();
                    }
                    break;
                case 82951:
                    if ("SUCCESS".equals(protocol)) {
                        enterRoom(0, anchorNo, null);
                    } else {
                        ToastUtil.show("进入直播间登录失败");
                        closeWindow();
                    }
                    break;
                case 190520:
                    // Follows the share master unless the share config is "0" or the master number
                    // is -1. A null room info does nothing.
                    if (data.roomData != null && data.roomData.getRoomInfo() != null) {
                        if (!"0".equals(data.roomData.getRoomInfo().getIsShareConfig())
                                && -1L != data.roomData.getRoomInfo().getShareMasterNo()) {
                            enterRoom(0,
                                    data.roomData.getRoomInfo().getShareMasterNo(), null);
                        } else {
                            ToastUtil.show("本次直播已结束，请下次再来~");
                            closeWindow();
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            ToastUtil.show("进入直播间发生错误，请稍后重试");
            closeWindow();
        }
    }

    public final void applyRoomInfo(EnterRoomInfoBean bean) {
        if (bean != null) {
            // Bitrate selection needs a non-empty display config, more than one entry and an
            // in-range default. The last entry's name is saved through setBpsName.
            if (!TextUtils.isEmpty(bean.getBpsDisplayConfig()) && !ListUtil.isEmpty(bean.getBpsListConfig())
                    && bean.getBpsListConfig().size() > 1 && bean.getBpsDefaultConfig() <
                    bean.getBpsListConfig().size()) {
                AppSettings.setBpsName(bean.getBpsListConfig().get(bean.getBpsListConfig().size() - 1)
                        .getBpsName());
                int bpsIndex = AppSettings.getBpsIndex();
                // An unset index (-1) uses the server default, and an index past the end is
                // clamped; for example, a saved 4 with three entries plays entry 2.
                if (bpsIndex == -1) {
                    bpsIndex = bean.getBpsDefaultConfig();
                } else if (bpsIndex > bean.getBpsListConfig().size() - 1) {
                    bpsIndex = bean.getBpsListConfig().size() - 1;
                }
                streamUrl = bean.getBpsListConfig().get(bpsIndex).getBpsValue();
            } else {
                streamUrl = bean.getVideoRtmp();
            }
            boolean newFS = bean.isFullScreen;
            // A full-screen change resizes to a fixed aspect: height is 2.0 times the base width
            // for full screen, else 0.75; for example, a 1080-pixel screen going full screen
            // outside live mode gets 378×756.
            if (newFS != fullScreen) {
                fullScreen = newFS;
                float scale = newFS ? 2.0f : 0.75f;
                int baseWidth = computeBaseWidth(fullScreen, liveMode);
                applyLayoutSize(baseWidth, (int) (baseWidth * scale));
            }
            roleName = StringUtil.concat("@",
                    bean.getUserInfo().getRoleName());
            // fetchStream reads the streamUrl chosen above; the chat fields are then updated, and
            // requestRoomToken("0") reuses the bean's token unless it is empty.
            fetchStream(bean.getCdnType());
            roomId = bean.getRoomId();
            serverIp = bean.getIp();
            serverPort = bean.getPort();
            token = bean.getToken();
            requestRoomToken("0");
        }
    }

    public final void enterOfficialRoom() {
        // Gives up after 20 seconds; on success it enters the first room's master, and a null list
        // ends the session with a toast.
        ChatConfigApi.queryOfficeRoom(officeRoomId)
                .timeout(20L, TimeUnit.SECONDS)
                .as(LifecycleTransformers.bind(this))
                .subscribe(cxgShareRoomBean -> {
                    if (cxgShareRoomBean.isSuccess()) {
                        if (cxgShareRoomBean.getObj() != null) {
                            enterRoom(0,
                                    cxgShareRoomBean.getObj().get(0).getMasterNo(), "");
                        } else {
                            ToastUtil.show("本次直播已结束，请下次再来~");
                            closeWindow();
                        }
                    } else {
                        ToastUtil.show(cxgShareRoomBean.getMsg());
                        closeWindow();
                    }
                }, throwable -> {
                    ToastUtil.show("进入官方直播间发生错误");
                    closeWindow();
                });
    }

    public final boolean isMainVideoShowing() {
        return ActivityStack.getInstance().findActivity(MainVideoActivity.class) != null;
    }

    public final boolean hasOfficeRoomId() {
        return !TextUtils.isEmpty(officeRoomId);
    }

    /**
     * 拼接参数
     * @param videoPath 视频播放地址
     * @return 拼接成功后的播放地址
     */
    public final String appendQuery(String videoPath) {
        // An empty address returns "", which startPlayback then refuses to play.
        if (TextUtils.isEmpty(videoPath)) return "";
        String query = AppConstants.AUDIO_ONLY_QUERY;
        // Already tagged addresses are returned unchanged, so repeated calls do not duplicate the
        // query; otherwise it is joined with "&" if a "?" exists, else with "?".
        if (videoPath.contains(query)) {
            return videoPath;
        } else if (videoPath.contains("?")) {
            videoPath = videoPath + "&" + query;
        } else {
            videoPath = videoPath + "?" + query;
        }
        return videoPath;
    }

    public final void startVideo() {
        if (videoView != null) {
            videoView.start();

        }
    }

    public void releasePlayer() {
        videoView.release(true);
        videoView.stopBackgroundPlay();
    }

    /**
     * Example on a 1080-pixel screen: full screen outside live mode gives 378, any other
     * combination gives 594.
     */
    public static int computeBaseWidth(boolean fullScreen, boolean liveMode) {
        float scale = fullScreen && !liveMode ? .35f : .55f;
        int baseWidth = (int) (DimenUtil.getScreenWidth() * scale);
        return baseWidth;
    }

    /**
     * Uses the same condition as computeBaseWidth: 594 becomes 445 at 0.75, and 378 becomes 756 at
     * 2.0.
     */
    public static int scaleByMode(int width, boolean fullScreen, boolean liveMode) {
        return (int) (width * (fullScreen && !liveMode ? 2.0f : 0.75f));
    }

    /**
     * The video and the status layout get the same size, and the floating window follows if it is
     * still registered under TAG.
     */
    public final void applyLayoutSize(int width, int height) {
        ViewGroup.LayoutParams lp = videoView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        videoView.setLayoutParams(lp);

        ViewGroup.LayoutParams clp = liveStateLayout.getLayoutParams();
        clp.width = width;
        clp.height = height;
        liveStateLayout.setLayoutParams(clp);

        FloatWindow window = FloatWindowManager.get(TAG);
        if (window != null) {
            window.updateSize(width, height);
        }
    }

    /**
     * Inner class so it can reach the player, the fetch methods and the receiver field of the
     * enclosing view.
     */
    public class SystemEventReceiver extends BroadcastReceiver {

        public SystemEventReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // 小窗
            FloatWindow window = FloatWindowManager.get(TAG);
            // 小窗已关闭
            if (window == null) {
                if (context != null && receiver != null) {
                    context.unregisterReceiver(receiver);
                }
                return;
            }

            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // 网络类型变化
                int type = StringUtil.getNetworkType(context);
                switch (type) {
                    case 5:
                    case 4:
                    case 3:
                    case 2:
                        // 是否提醒用户使用流量
                        if (unnamed.PrefsHelper.getBoolean("firstInLiveRoom", true)) {
                            stopPlayer();
                            EventBus.getDefault().post(new FloatVideoWindowEvent(1));
                        } else {
                            ToastUtil.showRes(R.string.live_warn_des);
                            fetchStream(-1);
                        }
                        // 连接服务器
                        if (ChatClient.getClient() != null && !ChatClient.getClient().isClose()) {
                            return;
                        }
                        requestRoomToken("1");
                        break;
                    case 10:
                        // 拉流
                        fetchStream(-1);
                        // 连接服务器
                        if (ChatClient.getClient() == null || ChatClient.getClient().isClose()) {
                            requestRoomToken("1");
                        }
                        EventBus.getDefault().post(new FloatVideoWindowEvent(2));
                        break;
                    default:
                        break;
                }
            } else if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // Keep-playing mode ignores these system-dialog broadcasts entirely.
                if (AppSettings.isKeepPlaying()) return;
                String reason = intent.getStringExtra("reason");
                // 按下 Home 键
                if (TextUtils.equals("homekey", reason)) {
                    window.onHomeKey();
                    // 打开最近任务列表
                } else if (TextUtils.equals("recentapps", reason) && !VersionUtil.isHighVersion()) {
                    window.onHomeKey();
                }
            }
        }
    }
}
