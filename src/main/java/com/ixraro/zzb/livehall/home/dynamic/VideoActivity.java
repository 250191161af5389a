/*
 * Shows one video full-screen, playing it from a local path, from a copy in the external cache, or
 * after a background download into that cache. initView picks the source, wires a tap on the cover
 * (a like request, or toggling the publish toolbar) and attaches the player state listener and
 * gesture helper. initData adds the long-press popup that copies the cached file into the gallery.
 * The intent's type_key selects one of two modes: publish preview, with back and delete buttons,
 * or viewing a posted item, whose bean and list position go back to the caller on Back.
 * PlaybackGuard pauses the player during phone calls.
 */
package com.ixraro.zzb.livehall.home.dynamic;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ixraro.view.custom.floatwindow.FloatVideoWindowView;
import com.ixraro.zzb.BaseMvpActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.livehall.home.bean.BaseBean;
import com.ixraro.zzb.livehall.home.bean.CxgDynamicBean;
import com.ixraro.zzb.livehall.ijkwidget.media.IjkVideoView;
import com.ixraro.zzb.livehall.ijkwidget.media.VideoPlayerListener;
import com.ixraro.zzb.selfview.DynamicErrorImg;

import java.io.File;
import java.lang.ref.WeakReference;

import unnamed.BasePresenter;
import unnamed.FabulousService;
import unnamed.FloatWindowManager;
import unnamed.GestureHelper;
import unnamed.ImEventType;
import unnamed.ImageLoader;
import unnamed.MediaFileUtils;
import unnamed.OnSingleClickListener;
import unnamed.ResponseCallback;
import unnamed.RxSchedulers;
import unnamed.ScreenUtils;
import unnamed.ServiceFactory;
import unnamed.SharedStore;
import unnamed.StorageUtils;
import unnamed.StringUtils;
import unnamed.UrlUtils;
import unnamed.VideoDownloader;
import unnamed.ActionPopup;

public class VideoActivity extends BaseMvpActivity {


    public IjkVideoView videoView;
    /**
     * Created in initView right after videoView is found; the player listener asks it whether
     * playback is blocked, and onDestroy releases it.
     */
    public PlaybackGuard stateListener = null;
    public ProgressBar loadingBar;
    /**
     * cacheDir is the external cache folder and fileName is the URL's last path part including its
     * slash, e.g. a url ending in /a/v.mp4 gives "/v.mp4"; together they name the cached copy
     * checked at start, passed to the download and read when saving.
     */
    public String cacheDir;
    public String fileName;
    public ImageView videoCover;
    public ActionPopup popupWindow;
    public GestureHelper gestureHelper;
    /**
     * Item being viewed; read from the "bean" extra on the first tap, changed by a like, and
     * returned to the caller on Back.
     */
    public CxgDynamicBean.StubBean bean;
    public DynamicErrorImg errorView;
    public ImageView frameImage;
    /** The running download, stopped when the screen is destroyed. */
    public Thread downloadThread;

    @Override
    public BasePresenter createPresenter() {
        // Returns no presenter; every step below runs in the activity itself.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_activity;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches the activity after no child view took it.
        return true;
    }

    /**
     * 加载视频
     *
     * @param url 视频地址
     */
    public final void loadVideo(String url) {
        // The downloader returns the thread it runs on, which is kept so onDestroy can interrupt
        // it. Each callback posts its view changes with runOnUiThread.
        downloadThread = VideoDownloader.download(url, cacheDir, fileName, new VideoDownloader.DownloadCallback() {
            @Override
            public void onSuccess(File file) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A download that ended just as the screen was left plays nothing on its released player.
                        if (isDestroyed()) {
                            return;
                        }
                        onVideoPathReady(file.getAbsolutePath());
                        loadingBar.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onProgress(final int percent) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A progress report only makes sure the spinner shows; the percent itself
                        // is not displayed.
                        loadingBar.setVisibility(View.VISIBLE);
                    }
                });
            }


            @Override
            public void onError() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the retry image; its callback, set in initView, hides the image
                        // again and calls loadVideo, which replaces downloadThread with the new
                        // download.
                        errorView.setVisibility(View.VISIBLE);
                        loadingBar.setVisibility(View.GONE);
                    }
                });
            }
        });
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The gesture helper sees each touch first; when it reports the event handled, neither the
        // child views nor the activity receive it.
        if (gestureHelper != null && gestureHelper.handleTouch(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }


    public void onVideoPathReady(String absolutePath) {
        // A non-empty path starts playback; an empty or null path closes the screen, since there
        // is nothing to show.
        if (!TextUtils.isEmpty(absolutePath)) {
            startPlayback(absolutePath);
        } else {
            finish();
        }
    }

    public final void startPlayback(String absolutePath) {
        if (videoView != null) {
            // The source is set before start, and aspect ratio mode 0 is applied after it.
            videoView.setVideoPath(absolutePath);
            videoView.start();
            if (videoView != null) {
                videoView.setAspectRatio(0);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The download is stopped and the popup dismissed and cleared before the player is
        // stopped and the guard unregistered. The video view is released last.
        if (downloadThread != null) {
            downloadThread.interrupt();
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        releasePlayer();
        if (stateListener != null) {
            stateListener.release();
        }
        // After releasePlayer has paused and stopped it, the view is released and its background
        // play stopped. zan_position is then stored as 2 in SharedStore on every exit.
        videoView.release(true);
        videoView.stopBackgroundPlay();
        SharedStore.getInstance().putInt("zan_position", 2);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In viewing mode, Back returns the bean, possibly changed by a like, and the original
        // position extra (0 if absent) with RESULT_CANCELED; publish mode just closes. Returning
        // false after finish keeps the base class from handling Back again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!this.isPublishMode()) {
                Intent intent = new Intent();
                intent.putExtra("bean", bean);
                intent.putExtra("position", this.getIntent().getIntExtra("position", 0));
                setResult(Activity.RESULT_CANCELED, intent);
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses with the screen; onResume starts the view again, so the video continues on
        // return.
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.start();
        }
    }

    @Override
    public void initData() {
        initListeners();
    }

    @Override
    public void initView() {
        // Any floating video window is dismissed before this screen's own player is set up.
        FloatWindowManager.dismiss(FloatVideoWindowView.INSTANCE);
        final View rootView = findViewById(R.id.root);
        frameImage = (ImageView)findViewById(R.id.frameNumberIv);
        videoCover = (ImageView) findViewById(R.id.videoIv);
        errorView = (DynamicErrorImg)findViewById(R.id.errorDynamicErrorView);
        // Publish mode shows the toolbar with back and delete, hides the done button, and the
        // delete button reports result code 999 to the caller; viewing mode hides the toolbar.
        if (isPublishMode()) {
            rootView.setVisibility(View.VISIBLE);
            //返回点击事件
            findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoActivity.this.finish();
                }
            });
            findViewById(R.id.done).setVisibility(View.GONE);
            findViewById(R.id.previewDeleteIv).setVisibility(View.VISIBLE);
            findViewById(R.id.previewDeleteIv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(999);
                    finish();//结束当前的activity的生命周期
                }
            });
        } else {
            rootView.setVisibility(View.GONE);
        }
        loadingBar = (ProgressBar) findViewById(R.id.loadingPb);
        videoView = (IjkVideoView) findViewById(R.id.cloud_video_view);
        // The guard needs the video view, so it is made only after the view is found.
        stateListener = new PlaybackGuard(this, videoView);
        videoCover.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // In publish mode a tap toggles the toolbar. Otherwise a like is sent only for an
                // item whose status is 1 and which the user has not yet liked; if the intent has
                // no bean, the tap does nothing.
                if (isPublishMode()) {
                    onFallbackClick();
                    return;
                }
                if (VideoActivity.this.bean == null) {
                    VideoActivity.this.bean = (CxgDynamicBean.StubBean) VideoActivity.this.getIntent().getSerializableExtra("bean");
                    if (VideoActivity.this.bean == null) return;
                }
                if (1 == VideoActivity.this.bean.getStatus()) {
                    if (!VideoActivity.this.bean.isMyFabulous()) {
                        // The request carries the current user's id, the item owner's id, the bean
                        // id, an action flag, the user's nickname and the item's images joined
                        // into one string; RxSchedulers.transformer sets the threads it runs and
                        // answers on.
                        ServiceFactory.create(FabulousService.class).submitFabulous("" + ImEventType.currentUser.getCyjId(), "" + VideoActivity.this.bean.getCyjid(), "" + VideoActivity.this.bean.getBeanid(), VideoActivity.this.bean.isMyFabulous() ? "2" : "1", "1",
                                CYSecurity_Application.getInstance().getCyjUser().getNickName(), StringUtils.join(VideoActivity.this.bean.getImgs()))
                                .compose(RxSchedulers.transformer()).subscribe(new ResponseCallback(null) {
                            @Override
                            public void onSuccess(Object o) {
                                handleFabulousResult((BaseBean) o);
                            }

                            public void handleFabulousResult(BaseBean o) {
                                // Toggles the local like state: unliking lowers the count but
                                // never below 0 (5 becomes 4, 0 stays 0); liking adds one and
                                // shows a thank-you toast.
                                if (VideoActivity.this.bean.isMyFabulous()) {
                                    VideoActivity.this.bean.setMyFabulous(false);
                                    VideoActivity.this.bean.setFabulousSum(
                                            VideoActivity.this.bean.getFabulousSum() != 0 ? (VideoActivity.this.bean.getFabulousSum() - 1) : 0);
                                } else {
                                    VideoActivity.this.bean.setMyFabulous(true);
                                    VideoActivity.this.bean.setFabulousSum(VideoActivity.this.bean.getFabulousSum() + 1);
                                    VideoActivity.this.showToast("感谢点赞~");
                                }
                            }
                        });
                    }
                }
            }

            // Called here only in publish mode, where it shows or hides the toolbar; outside that
            // mode it closes the screen.
            public void onFallbackClick() {
                if (isPublishMode()) {
                    rootView.setVisibility(rootView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                } else {
                    finish();
                }

            }
        });
        // Source order: the url taken as a local file, then the cached copy under cacheDir, then a
        // download. The first two play at once and hide the spinner.
        final String url = getIntent().getStringExtra("url");
        cacheDir = StorageUtils.externalCacheDir(activity);
        fileName = url.substring(url.lastIndexOf("/"), url.length());
        if (new File(url).exists()) {
            onVideoPathReady(url);
            loadingBar.setVisibility(View.GONE);
        } else if (new File(cacheDir + "/" + fileName).exists()) {
            onVideoPathReady(cacheDir + "/" + fileName);
            loadingBar.setVisibility(View.GONE);
        } else {
            // While the download runs, the frame extra is shown as a placeholder image.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("frame"))) {
                ImageLoader.display(context, UrlUtils.normalize(getIntent().getStringExtra("frame")), frameImage);
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("size"))){
                // A size extra of the form width,height makes the error image screen-wide with
                // that ratio: 720,1280 on a 1080-pixel screen gives 1080*1280/720 = 1920.
                // Multiplying before dividing keeps integer precision; any other number of parts
                // leaves the layout unchanged.
                String size[]=getIntent().getStringExtra("size").split(",");
                if(size.length==2){
                    errorView.getLayoutParams().width = ScreenUtils.getScreenWidth(activity);
                    errorView.getLayoutParams().height= ScreenUtils.getScreenWidth(activity)*Integer.parseInt(size[1])/Integer.parseInt(size[0]);
                }
            }
            errorView.setCallBack(new DynamicErrorImg.RetryCallback() {
                @Override
                public void call() {
                    errorView.setVisibility(View.GONE);
                    loadVideo(url);
                }
            });
            loadVideo(url);
        }
        // The helper starts disabled and its listener ignores every gesture, yet each touch still
        // passes through it in dispatchTouchEvent, and the long press checks whether it is locked.
        gestureHelper = new GestureHelper(this);
        gestureHelper.setEnabled(false);
        gestureHelper.attach(findViewById(R.id.rootFl), findViewById(R.id.rootFl));
        gestureHelper.setListener(new GestureHelper.GestureListener() {
            @Override
            public boolean onIntercept() {
                return false;
            }

            @Override
            public void onSingleTap() {

            }

            @Override
            public void onDoubleTap() {

            }

            @Override
            public void onDragStateChanged(boolean dragging) {

            }

            @Override
            public void onProgressDrag(float dragProgress) {

            }
        });
        videoView.setmVideoPlayerListener(new VideoPlayerListener() {
            @Override
            public void voidCurrentState(int CurrentState) {
                // State 3 hides the frame placeholder and pauses again if the guard blocks
                // playback; -1 shows a parse error and closes the screen; 5 seeks back to the
                // start.
                switch (CurrentState) {
                    case 3:
                        frameImage.setVisibility(View.GONE);
                        if (stateListener.isPlaybackBlocked()) {
                            onPause();
                        }
                        break;
                    case -1:
                        showToast("视频解析出错");
                        finish();
                        break;
                    case 5:
                        videoView.seekTo(0);
                        break;
                }
            }
        });
    }

    public void initListeners() {
        // A long press offers saving, unless the gesture helper is locked or the screen is in
        // publish mode; returning false in those cases leaves the press unconsumed.
        videoCover.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (gestureHelper.isLocked())
                    return false;
                if (isPublishMode()) {
                    return false;
                }
                popupWindow = new ActionPopup(VideoActivity.this.activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup closes before the chosen button is handled. Only bt_1 acts,
                        // and only when the cached copy exists, so a video played straight from a
                        // local path is not saved here.
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        int i = v.getId();
                        if (i == R.id.bt_1) {//保存到本地
                            File video = new File(cacheDir + "/" + fileName);
                            if (video.exists()) {
                                // The gallery gets a copy of its own (in Movies; before Android 10
                                // a file in the public Movies folder), so clearing the cache does
                                // not take the saved video away. The toast shows only once the copy
                                // is written; a record left empty is removed again.
                                File target = video;
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                    File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                                    movies.mkdirs();
                                    target = new File(movies, video.getName());
                                }
                                Uri uri = MediaFileUtils.insertMediaUri(VideoActivity.this, target, false);
                                if (MediaFileUtils.copyStreamToUri(VideoActivity.this, uri, Uri.fromFile(video))) {
                                    // The scan broadcast gives the media scanner the uri of the
                                    // new entry.
                                    VideoActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                    VideoActivity.this.showToast("视频保存成功");
                                } else {
                                    MediaFileUtils.deleteUri(VideoActivity.this, uri);
                                }
                            }
                        }
                    }
                }, new String[]{"保存"}, null);
                // Anchored at the bottom centre of the root frame.
                popupWindow.showAtLocation((View) findViewById(R.id.rootFl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                return true;
            }
        });


    }

    public final boolean isPublishMode() {
        // The constant is compared first, so a missing type_key extra simply means viewing mode.
        return "publish_dynamic_type".equals(getIntent().getStringExtra("type_key"));
    }

    /**
     * Pauses and stops playback but leaves the view itself for onDestroy to release.
     */
    public final void releasePlayer() {
        if (videoView != null) {
            videoView.pause();
            videoView.stopPlayback();
        }
    }

    /**
     * Phone-state listener that pauses the player while a call rings or is active and starts it
     * again when the line goes idle. It holds the view through a WeakReference and keeps only the
     * application context, so the guard alone does not keep the activity's views reachable. Its
     * activity lifecycle callbacks all do nothing.
     */
    public static class PlaybackGuard extends PhoneStateListener
            implements Application.ActivityLifecycleCallbacks {

        public WeakReference<IjkVideoView> videoRef;
        public Context appContext;
        public int callState;

        public PlaybackGuard(Context context, IjkVideoView view) {
            videoRef = new WeakReference<>(view);
            appContext = context.getApplicationContext();

        }

        /**
         * Blocked only for a negative callState; the player listener pauses again when this is
         * true.
         */
        public boolean isPlaybackBlocked() {
            return callState < 0;
        }

        /**
         * Stops telephony updates for this listener and removes it from the application's
         * lifecycle callbacks.
         */
        public void release() {
            TelephonyManager tm = (TelephonyManager)
                    appContext.getSystemService(Context.TELEPHONY_SERVICE);
            tm.listen(this, LISTEN_NONE);
            CYSecurity_Application.getInstance()
                    .unregisterActivityLifecycleCallbacks(this);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // The view may already have been collected, so each case checks for null.
            IjkVideoView ref = videoRef.get();
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    if (ref != null) {
                        ref.pause();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (ref != null) {
                        ref.pause();
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // When the line goes idle, the player restarts only if it is not already
                    // playing and callState is not negative, so a blocked guard keeps it paused.
                    if (ref != null && callState >= 0 && !ref.isPlaying()) {
                        ref.start();
                    }
                    break;
            }
        }
    }

    /**
     * Builds MediaStore values for an mp4 file: title and display name from the file name, its
     * absolute path and length, and the given time written unchanged to the taken, modified and
     * added columns, so the caller chooses the time unit.
     */
    public static ContentValues buildMediaValues(File file, long now) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, now);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, now);
        values.put(MediaStore.Video.Media.DATE_ADDED, now);
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        return values;
    }
}
