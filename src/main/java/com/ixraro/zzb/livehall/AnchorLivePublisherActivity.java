/*
 * Runs an anchor's live-streaming screen: it previews the camera, asks the backend for a live room
 * when the start button is pressed, and then pushes audio and video to the room's RTMP address
 * through TXLivePusher. Backend calls run on TaskExecutor workers and report back by sending
 * message codes to handler, which starts, resumes or abandons the push on the UI thread. Push
 * events from the SDK can stop the push or change encoding settings, and onPublishError can
 * trigger a room check that leads to resumePush. Lifecycle callbacks pause and resume the pusher
 * and drive renderState, which the per-frame texture hook reads to create, use or destroy the
 * FaceUnity engine. onCreate must build livePusher and pushConfig before initViews, because
 * initViews starts the camera preview.
 */
package com.ixraro.zzb.livehall;

import android.Manifest.permission;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixraro.asmack.util.TaskExecutor;
import com.ixraro.faceunity.EffectView;
import com.ixraro.faceunity.FaceUnity;
import com.ixraro.sharefunc.MessageUtil;
import com.ixraro.zzb.R;
import com.ixraro.zzb.api.LiveRoomApi;
import com.ixraro.zzb.cxgbean.CxgPdHoleInfo;
import com.ixraro.zzb.selfview.TipDialog;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * RTMP推流页面，封装了RTMP推流的基本操作。两种推流模式：
 * 手机摄像头推流，手机屏幕录制推流。
 *
 */
public class AnchorLivePublisherActivity extends FragmentActivity implements
		View.OnClickListener, ITXLivePushListener, PublishCallback {

	boolean ready = true;
	private boolean frontCamera = true;        // 是否是前置摄像头
	/**
	 * Set from the result of startPush or resumePush and cleared by stopPush; it stops the start
	 * button from starting twice and limits pausing and resuming in onStop and onResume to a
	 * running push.
	 */
	boolean isLiving = false;

	protected TipDialog tipDialog;

	/**
	 * Only mode 0 starts a room from the start button; mode 1 takes the screen-capture branches in
	 * startPush and updateOrientation.
	 */
	int pushMode = 0;                        //0是采集摄像头推流，1是采集屏幕推流
	/**
	 * Picks a resolution pair in updateOrientation's screen-capture branch: 0 gives 3 in landscape
	 * and 0 in portrait.
	 */
	private int resolutionIndex = 0;
	/**
	 * Written on the UI thread in onPause and onResume and read on the pusher's texture callback
	 * thread, so volatile makes each thread see the other's writes. A normal cycle: onResume sets
	 * 0, the next frame creates the engine and sets 1, onPause sets 2, and the next frame destroys
	 * the engine and sets 3.
	 */
	volatile int renderState;                            //美颜渲染状态：0待创建，1已创建，2待销毁，3已销毁

	private boolean hardwareAccel = false;    //是否使用硬件加速
	/**
	 * Starts at 0, so the first back press always differs from it by more than 2000 ms and only
	 * shows the warning toast.
	 */
	private long lastBackPressTime;        //上次点击返回键的时间

	private boolean flagZ = false, flagA = false, flagB = false;
	private int beautyLevel = 0;            //磨皮等级
	private int whitenLevel = 0;            //美白等级
	private int ruddyLevel = 0;            //红润等级
	private int beautyStyle = 1;            //美颜风格

	private NetworkMonitor mNetworkMonitor;
	private PhoneStateListener phoneListener;

	private final int kAutoResumeAfterPublishResume = 3 * 1000;
	private int  weakNetCount = 0;                                          //弱网报警次数
	/**
	 * Set true when the room is unavailable and false when the network breaks; onClick reads it to
	 * decide whether pressing the dialog's OK button finishes the activity.
	 */
	boolean exitOnFail = false;

	private RelativeLayout previewLayout;

	Button startButton;
	private ImageView faceButton;
	private ImageView cameraChangeButton;

	private Bitmap watermark;

	/**
	 * Read from the launching intent in onCreate, then replaced on a worker thread by
	 * createLiveRoom with the backend's updated copy, which carries the RTMP address used by
	 * startPush.
	 */
	CxgPdHoleInfo publishInfo;

	TXLivePusher livePusher;
	/**
	 * This one config object is shared by every step below; edits are handed to the pusher by
	 * calling livePusher.setConfig(pushConfig) again.
	 */
	TXLivePushConfig pushConfig;

	private InfoFragment infoFragment;

	private TXCloudVideoView videoView;

	private EffectView effectView;

	/**
	 * Created while the activity is being constructed, so its messages are handled on the UI
	 * thread; worker runnables post here and never touch views themselves.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1229:          // 直播间创建成功，开始推流
					isLiving = startPush();
					// Re-enables the start button that its click listener disabled while the room
					// was being created.
					startButton.setClickable(true);
					break;
				case 180123:        // 直播间不可用
					exitOnFail = true;
					// The dialog is not cancelable, and with exitOnFail set its OK button closes
					// the activity.
					showTipDialog("提示", "多次重连失败，即将退出直播", "退出直播", false);
					break;
				case 1801231:       // 直播间仍然存在，恢复推流
					isLiving = resumePush();
					break;
			}
		}
	};

	/**
	 * 加载文件到指定的 Bitmap 中
	 * @param resources
	 *            资源
	 * @param id
	 *            文件 id
	 * @return bitmap 格式的文件
	 */
	private Bitmap decodeResourceBitmap(Resources resources, int id) {
		// 读取资源的密度，按原密度解码
		TypedValue value = new TypedValue();
		// Opening the raw resource only to fill value, which records the density of the drawable
		// folder it resolved to; the stream is closed at once.
		try {
			resources.openRawResource(id, value).close();
		} catch (IOException e) {
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Decoding at the resource's own density keeps BitmapFactory from scaling the image to the
		// screen density, so the bitmap keeps the drawable's pixel size.
		opts.inTargetDensity = value.density;
		return BitmapFactory.decodeResource(resources, id, opts);
	}

	/**
	 * 显示提示框
	 *
	 * @param msg1               提示标题
	 * @param msg2               提示内容
	 * @param btnText            按钮显示文字
	 * @param cancelable         是否可取消
	 */
	private void showTipDialog(String msg1, String msg2, String btnText, boolean cancelable){
		// Any dialog still showing is dismissed first, so only one tip dialog is on screen at a
		// time.
		if(tipDialog!=null){
			if(tipDialog.isShowing())
				tipDialog.dismiss();
		}
		tipDialog = new TipDialog(AnchorLivePublisherActivity.this, AnchorLivePublisherActivity.this,msg1, msg2, false);
		tipDialog.setCancelable(cancelable);
		tipDialog.setButtonText(btnText);
		// Shown centred over the video view, which exists once initViews has run.
		tipDialog.showAtLocation(videoView, Gravity.CENTER, 0, 0);
	}

	/**
	 * 自动旋转是否开启
	 * @return
	 */
	protected boolean isAutoRotateEnabled() {
		// Reads the system auto-rotate setting; a missing value counts as 0, meaning off.
		return Settings.System.getInt(getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 0) != 0;
	}

	/**
	 * Gathers whichever of the four permissions are not yet granted and, on API 23 and above,
	 * requests them together with request code 100, which onRequestPermissionsResult answers.
	 * Returns false when a request was sent and true when all are held or the API is below 23,
	 * where runtime requests do not apply.
	 */
	private boolean requestPermissions() {
		if(Build.VERSION.SDK_INT >= 23) {
			List<String> toApplyList = new ArrayList<String>();

			int perm1 = ActivityCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE);
			if (perm1 != PackageManager.PERMISSION_GRANTED) {
				toApplyList.add(permission.WRITE_EXTERNAL_STORAGE);
			}
			int perm2 = ActivityCompat.checkSelfPermission(this, permission.CAMERA);
			if (perm2 != PackageManager.PERMISSION_GRANTED) {
				toApplyList.add(permission.CAMERA);
			}
			int perm3 = ActivityCompat.checkSelfPermission(this, permission.RECORD_AUDIO);
			if (perm3 != PackageManager.PERMISSION_GRANTED) {
				toApplyList.add(permission.RECORD_AUDIO);
			}
			int perm4 = ActivityCompat.checkSelfPermission(this, permission.READ_PHONE_STATE);
			if (perm4 != PackageManager.PERMISSION_GRANTED) {
				toApplyList.add(permission.READ_PHONE_STATE);
			}

			if (toApplyList.size() != 0) {
				ActivityCompat.requestPermissions(this, toApplyList.toArray(new String[0]), 100);
				return false;
			}
			return true;
		}else{
			return true;
		}
	}

	/***
	 * 请求后台创建直播间，并开始推流
	 */
	final void createLiveRoom() {
		// The backend calls run on a worker; their outcome reaches the UI only as message 1229
		// (start) or 180123 (room unavailable).
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// A live id of 0 means none exists yet, so one is created for the room once and
				// kept on later calls; isLiveOn reads the same id.
				if (publishInfo.getLiveInfo().getLiveId() == 0) {
					long liveId = LiveRoomApi.createLiveId(publishInfo.getRoomInfo().getRoomId());
					publishInfo.getLiveInfo().setLiveId(liveId);
				}
				// The returned object replaces publishInfo, and startPush reads the RTMP address
				// from this refreshed copy.
				publishInfo = LiveRoomApi.updateLiveInfo(publishInfo);
				if (LiveRoomApi.isLiveRoomAvailable(publishInfo)) {
					handler.sendEmptyMessage(1229);
				} else {
					handler.sendEmptyMessage(180123);
				}
			}
		});
	}

	/***
	 * 检查直播间是否还存在，如果存在，开始重连
	 */
	private void checkLiveRoom() {
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// Only checks availability: 1801231 leads to resumePush on the UI thread, and
				// 180123 to the exit dialog.
				if (LiveRoomApi.isLiveRoomAvailable(publishInfo)) {
					handler.sendEmptyMessage(1801231);
				} else {
					handler.sendEmptyMessage(180123);
				}
			}
		});
	}

	/***
	 * 重连直播
	 */
	final boolean resumePush() {
		String pushUrl = "";

		String rtmpUrl = publishInfo.getLiveInfo().getRtmpUrl();
		if (!TextUtils.isEmpty(rtmpUrl)){
			// The address field may hold several addresses joined by "###"; for "a###b" the push
			// goes to "a". An empty field leaves pushUrl as "".
			String[] aPushUrl = rtmpUrl.split("###");
			if (aPushUrl.length > 0){
				pushUrl = aPushUrl[0];//获取第一条推流地址
			}
		}

		// stopPush clears the pause image, so it is set again before the pusher resumes.
		Bitmap bitmap = decodeResourceBitmap(getResources(), R.drawable.pause_publish);
		pushConfig.setPauseImg(bitmap);
		livePusher.setConfig(pushConfig);

		// The camera preview is restarted on videoView, then the pusher and background music
		// resume and the listener removed by stopPush is attached again before the push restarts.
		livePusher.stopCameraPreview(true);
		livePusher.startCameraPreview(videoView);
		livePusher.resumePusher();
		livePusher.resumeBGM();
		livePusher.setPushListener(this);

		livePusher.startPusher(pushUrl.trim());

		// A hook that is empty in this class; false means the live is running again.
		onLiveStateChanged(false);

		MessageUtil.showToast(AnchorLivePublisherActivity.this, "直播已恢复");
		return true;
	}

	/***
	 * 开始推流
	 */
	final boolean startPush() {
		boolean isStartSuccess = true;

		String pushUrl = "";
		String rtmpUrl = publishInfo.getLiveInfo().getRtmpUrl();
		if (!TextUtils.isEmpty(rtmpUrl)){
			String[] aPushUrl = rtmpUrl.split("###");
			if (aPushUrl.length > 0){
				pushUrl = aPushUrl[0];//获取第一条推流地址
			}
		}

		if (!TextUtils.isEmpty(pushUrl) && pushUrl.trim().toLowerCase().startsWith("rtmp://")) {

			if (pushMode != 1) {
				videoView.setVisibility(View.VISIBLE);
			}

			pushConfig.setWatermark(watermark, 0.87f, 0.12f, 0.1f);

			pushConfig.enableNearestIP(false);

			// Runs before startPusher, so isPushing is still false here and updateOrientation only
			// sets the home orientation without restarting the preview or capture.
			updateOrientation();

			pushConfig.setCustomModeType(0);

			livePusher.setPushListener(this);

			Bitmap bitmap = decodeResourceBitmap(getResources(), R.drawable.pause_publish);
			pushConfig.setPauseImg(bitmap);
			pushConfig.setPauseFlag(3);

			// Camera mode applies the current camera side and the beauty levels; screen mode
			// applies the config and starts screen capture instead.
			if (pushMode != 1) {
				pushConfig.setFrontCamera(frontCamera);
				pushConfig.setBeautyFilter(beautyLevel, whitenLevel, ruddyLevel);

				livePusher.setConfig(pushConfig);
			} else {
				livePusher.setConfig(pushConfig);
				livePusher.startScreenCapture();
			}

			pushConfig.setMaxVideoBitrate(1500);//推流编码最大码率
			pushConfig.setMinVideoBitrate(600);//推流编码最小码率
			pushConfig.setAutoAdjustBitrate(true);//动态码率
			pushConfig.setTouchFocus(false);

			livePusher.startPusher(pushUrl.trim());
			// Mirroring follows the camera side: on for the front camera, off for the back.
			livePusher.setMirror(frontCamera);

			// The heartbeat starts on a worker with the live id that createLiveRoom has already
			// stored.
			TaskExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					startKeepAlive();
				}
			});

			onLiveStateChanged(false);

			// Once streaming, the preview controls are hidden and the live info fragment is added
			// into fl_Info in their place.
			if (previewLayout != null) {
				previewLayout.setVisibility(View.GONE);
			}
			infoFragment = InfoFragment.newInstance(false, 1);
			infoFragment.setLiveInfo(publishInfo,this);
			getSupportFragmentManager().beginTransaction().add(R.id.fl_Info, infoFragment).commit();

			if (effectView.getVisibility() == View.VISIBLE) {
				effectView.setVisibility(View.GONE);
			}
		} else {
			isStartSuccess = false;
			Toast.makeText(getApplicationContext(), "推流地址不合法!", Toast.LENGTH_SHORT).show();
		}

		return isStartSuccess;
	}

	/*构造文本如下
	" CPU：xxx%(12_34%)\n"      分别表示“应用CPU使用率（总设备CPU使用率）”
	"  RES：width*height\n"     表示摄像头采集得到的分辨率大小
	"  SPD：0Kpbs\n"         表示当前的网络带宽速度，注意，该数据不是视频数据帧码率，而是音视频数据加上TCP/IP协议头一起的总码率
	"  JIT：0\n"             表示当前的网络抖动大小，网络抖动情况越小越好
	"  FPS：0\n"                表示视频帧率,单位fps
	"  ARA：0Kbps\n"         表示音频码率,单位Kbps
	"  QUE：a|b\n"
	"  DRP：a|b\n"              表示采集推流发送队列中，编码队列和发送队列中的数据积压和视频帧的丢帧情况
	"  VRA：0Kbps\n"         表示视频码率,单位Kbps
	"  SVR：None\n"         服务器IP
	"  AVRA: 0Kbps\n"        期望的视频码率, Kbps
	*/
	protected String buildStatusText(Bundle bundle) {
		// Formats eleven fields into four rows, three per row and two in the last, each
		// left-aligned and padded to 14 or 12 characters, from the keys of the SDK's status
		// bundle.
		String text = String.format(
			"%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s %-12s",
			"CPU:" + bundle.getString("CPU_USAGE"),
			"RES:" + bundle.getInt("VIDEO_WIDTH") + "*"
				+ bundle.getInt("VIDEO_HEIGHT"), "SPD:"
				+ bundle.getInt("NET_SPEED") + "Kbps",
			"JIT:" + bundle.getInt("NET_JITTER"),
			 "FPS:"	+ bundle.getInt("VIDEO_FPS"), "ARA:"
				+ bundle.getInt("AUDIO_BITRATE") + "Kbps",
			"QUE:" + bundle.getInt("CODEC_CACHE") + "|"	+ bundle.getInt("CACHE_SIZE"),
			 "DRP:"	+ bundle.getInt("CODEC_DROP_CNT") + "|" + bundle.getInt("DROP_SIZE"),
			"VRA:" + bundle.getInt("VIDEO_BITRATE") + "Kbps",
			"SVR:" + bundle.getString("SERVER_IP"),
			"AVRA:" + bundle.getInt("SET_VIDEO_BITRATE"));
		return text;
	}

	@Override
	public void onPublishError(String msg) {
		// Reacts only while no push is running; checkLiveRoom then either resumes the push or
		// shows the exit dialog.
		if (!isLiving) {
			checkLiveRoom();
		}
	}

	@Override
	public void setResumable(boolean inResumable) {
		// resumable is read by onStop and onResume; setting it false skips the pause in onStop and
		// the resume in onResume, and onResume then sets it back to true.
		resumable = inResumable;
	}

	/** A live is on once createLiveRoom has its live id (0: none created yet). */
	@Override
	public boolean isLiveOn() {
		return publishInfo != null && publishInfo.getLiveInfo().getLiveId() != 0;
	}
	private boolean resumable = true;

	public void setMute(boolean isMute){
		livePusher.setMute(isMute);
	}

	/**
	 * A hook that is empty in this class; stopPush passes true and the start paths pass false.
	 */
	protected void onLiveStateChanged(boolean isStopped) {
	}

	/**
	 * 停止RTMP推流
	 */
	public void stopPush(boolean isComplete) {
		// With isComplete the backend live is closed on a worker and the heartbeat stops;
		// push-event errors pass false, which keeps the live id and heartbeat so resumePush can
		// push to the same room again.
		if (isComplete) {
			TaskExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					if (publishInfo != null) {
						LiveRoomApi.closeLive(publishInfo.getLiveInfo().getLiveId());
					}
				}
			});

			if (heartbeat != null) {
				heartbeat.stop();
			}
		}

		isLiving = false;

		livePusher.stopBGM();
		livePusher.stopScreenCapture();
		// The listener is cleared before the pusher stops; startPush and resumePush attach it
		// again.
		livePusher.setPushListener(null);
		livePusher.stopPusher();

		pushConfig.setHardwareAcceleration(2);
		pushConfig.setTouchFocus(false);
		onLiveStateChanged(true);
		if (pushConfig != null) {
			pushConfig.setPauseImg(null);
		}
	}

	/**
	 * 初始化视图
	 */
	public void initViews() {
		// Must run after onCreate has built livePusher, since it starts the camera preview on the
		// new video view straight away.
		super.setContentView(R.layout.live_anchor_publish);

		videoView = (TXCloudVideoView) findViewById(R.id.video_view);
		videoView.setOnClickListener(this);
		livePusher.startCameraPreview(videoView);
		videoView.setVisibility(View.VISIBLE);

		isLiving = false;

		previewLayout = (RelativeLayout) findViewById(R.id.layout_preview);

		ImageView closeButton = (ImageView) previewLayout.findViewById(R.id.imgClose);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnchorLivePublisherActivity.this.finish();
			}
		});

		faceButton = (ImageView) previewLayout.findViewById(R.id.imgFace);
		faceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showEffectView();
			}
		});

		// 没开始推流前，显示预览图片和开始推流的按钮
		startButton = (Button)previewLayout.findViewById(R.id.btStartLive);
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Disabled at once so repeated taps cannot create two rooms while the backend call
				// is pending; message 1229, the already-live branch or setHighVideoQuality's
				// fallback turn it back on.
				startButton.setClickable(false);

				if (isLiving) {
					MessageUtil.showToast(AnchorLivePublisherActivity.this,"已经开始进行直播，请不要重复开始");
					startButton.setClickable(true);
				} else if (pushMode == 0) {
					// Only the camera mode starts from this button.
					setHighVideoQuality();
					createLiveRoom();
				}
			}
		});

		cameraChangeButton = (ImageView) previewLayout.findViewById(R.id.imgCameraChange);
		cameraChangeButton.setOnClickListener(this);
	}

	public void showEffectView() {
		effectView.setVisibility(View.VISIBLE);
	}

	/**
	 * 切换摄像头
	 */
	public void switchCamera() {
		// The flag is flipped first, so the config, front-camera setting and mirroring below all
		// follow the new side.
		frontCamera = !frontCamera;
		livePusher.switchCamera();

		pushConfig.setWatermark(watermark, 0.87f, 0.1f, 0.1f);
		pushConfig.setFrontCamera(frontCamera);

		livePusher.setConfig(pushConfig);
		livePusher.setMirror(frontCamera);
	}

	/**
	 * 开启心跳上报
	 */
	public void startKeepAlive() {
		// The heartbeat is created once with the live id current at that moment and reused on
		// later calls; any exception is printed and swallowed so the worker thread carries on.
		try {
			if (heartbeat == null){
				heartbeat = new LiveHeartbeat(publishInfo.getLiveInfo().getLiveId());
			}
			heartbeat.start();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Volatile because startKeepAlive assigns it on a worker while stopPush reads it on the UI
	 * thread.
	 */
	private volatile LiveHeartbeat heartbeat;

	/**
	 * 设置高质量画面
	 */
	public void setHighVideoQuality() {
		// When the pusher and config are missing, the start button is turned back on.
		if (pushConfig != null && livePusher != null) {
			livePusher.setVideoQuality(2, true, true);
		} else {
			startButton.setClickable(true);
		}
	}

	/**
	 * 更新推流方向
	 */
	protected void updateOrientation() {
		boolean isLandscape = false;
		int orientation = 1;
		// Maps the display rotation to a home orientation value: ROTATION_0 and ROTATION_180 give
		// 1 and portrait, ROTATION_90 gives 0 and ROTATION_270 gives 2, both landscape. Any other
		// rotation keeps 1 and portrait.
		switch (getWindowManager().getDefaultDisplay().getRotation()) {
			case Surface.ROTATION_0:
				orientation = 1;
				isLandscape = false;
				break;
			case Surface.ROTATION_90:
				orientation = 0;
				isLandscape = true;
				break;
			case Surface.ROTATION_180:
				orientation = 1;
				isLandscape = false;
				break;
			case Surface.ROTATION_270:
				orientation = 2;
				isLandscape = true;
				break;
		}

		livePusher.setRenderRotation(0);
		pushConfig.setHomeOrientation(orientation);

		// A running push must pick up the new orientation: camera mode reapplies the config and
		// restarts the preview, and screen mode picks a resolution from resolutionIndex and the
		// landscape flag, for example index 1 gives 4 in landscape and 1 in portrait, then
		// restarts screen capture.
		if (livePusher.isPushing()) {
			if (pushMode == 0) {
				livePusher.setConfig(pushConfig);
				livePusher.stopCameraPreview(true);
				livePusher.startCameraPreview(videoView);
			} else if (1 == pushMode) {
				switch (resolutionIndex) {
					case 0:
						if (isLandscape) {
							pushConfig.setVideoResolution(3);
						} else {
							pushConfig.setVideoResolution(0);
						}
						break;
					case 1:
						if (isLandscape) {
							pushConfig.setVideoResolution(4);
						} else {
							pushConfig.setVideoResolution(1);
						}
						break;
					case 2:
						if (isLandscape) {
							pushConfig.setVideoResolution(5);
						} else {
							pushConfig.setVideoResolution(2);
						}
						break;
				}
				livePusher.setConfig(pushConfig);
				livePusher.stopScreenCapture();
				livePusher.startScreenCapture();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 100){
			if (null != data && null != data.getExtras()) {
				String result = data.getExtras().getString("result");
				if (!TextUtils.isEmpty(result)){
					result = data.getExtras().getString("result");
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		// The tip dialog's OK button dismisses it and leaves the activity when exitOnFail is set;
		// a tap on the video hides the effect panel and shows the info layout again.
		switch (view.getId()){
			case R.id.bt_Ok:
				if (tipDialog!=null){
					if(tipDialog.isShowing()){
						tipDialog.dismiss();
					}
				}
				if (exitOnFail) {
					finish();
				}
				break;
			case R.id.imgCameraChange:
				switchCamera();
				break;
			case R.id.video_view:
				if(effectView.getVisibility() == View.VISIBLE){
					effectView.setVisibility(View.GONE);
				}
				if(infoFragment!= null && infoFragment.infoLayout!=null && infoFragment.infoLayout.getVisibility()!=View.VISIBLE){
					infoFragment.infoLayout.setVisibility(View.VISIBLE);
				}
				break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Orientation is recalculated from the new display rotation before the framework applies
		// the new configuration.
		updateOrientation();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//保持屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// May be null if the intent lacks the extra; isLiveOn checks for that.
		publishInfo = (CxgPdHoleInfo)this.getIntent().getSerializableExtra("liveDemoInfo");
		livePusher = new TXLivePusher(this);
		pushConfig = new TXLivePushConfig();
		//设置美颜参数
		livePusher.setBeautyFilter(beautyStyle, beautyLevel, whitenLevel, ruddyLevel);
		livePusher.setConfig(pushConfig);//参数配置

		watermark = decodeResourceBitmap(getResources(), R.drawable.cxg_watermark);

		// Registered here and unregistered in onDestroy.
		mNetworkMonitor = new NetworkMonitor(this, new Handler());
		mNetworkMonitor.register();

		initViews();

		requestPermissions();

		// 处理电话中断的情况
		phoneListener = new PhoneCallListener(livePusher);
		TelephonyManager telephonyManager = (TelephonyManager) getApplicationContext().getSystemService(TELEPHONY_SERVICE);
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

		effectView = (EffectView) findViewById(R.id.publish_effect);
        // The pusher calls this for each video texture and sends the returned texture id on. State
        // 2 destroys the engine and moves to 3, state 3 passes frames through unchanged, state 0
        // creates the engine, sets 1 and falls through to render the same frame, and state 1
        // renders.
        livePusher.setVideoProcessListener(new TXLivePusher.VideoCustomProcessListener() {
            @Override
            public int onTextureCustomProcess(int i, int i1, int i2) {
                switch (renderState){
					case 2:
						FaceUnity.getInstance(AnchorLivePublisherActivity.this).destroy();
						renderState = 3;
						break;
					case 3:
						break;
					case 0:
						FaceUnity.getInstance(AnchorLivePublisherActivity.this).create();
						renderState = 1;
						// 创建后继续渲染当前帧
					default:
						i = FaceUnity.renderTexture(i,i1,i2,0);
						break;
				}
                return i;
            }

            @Override
            public void onDetectFacePoints(float[] floats) {

            }

            @Override
            public void onTextureDestoryed() {
				// Once the texture is gone the engine is destroyed; a state of 1 returns to 0 so
				// the next frame creates it again.
				FaceUnity.getInstance(AnchorLivePublisherActivity.this).destroy();
				if (renderState == 1) {
					renderState = 0;
				}
            }
        });
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A full stop: the backend live is closed and the heartbeat ends.
		stopPush(true);
		if (videoView != null) {
			videoView.onDestroy();
		}
		mNetworkMonitor.unregister();

		TelephonyManager telephonyManager = (TelephonyManager) getApplicationContext().getSystemService(TELEPHONY_SERVICE);
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		FaceUnity.getInstance(this).release();
	}

	/*
	 * 防止用户误触返回，把直播关闭
	 * 2秒内再按一次才能退出直播
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		long curTime = System.currentTimeMillis();

		boolean result = false;
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// A second press within 2000 ms leaves: a press at 10000 shows the toast, one at 11500
			// (1500 apart) goes to the default handling, while one at 12500 (2500 apart) only
			// shows the toast again and resets the timer.
			if (curTime - lastBackPressTime > 2000) {
				Toast.makeText(this, "再按一次停止直播", Toast.LENGTH_SHORT).show();
				lastBackPressTime = curTime;
			} else {
				result = super.onKeyDown(keyCode, event);
			}
		} else{
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	public void onNetStatus(Bundle bundle) {
		String str = buildStatusText(bundle);
		// Writes a subset of the status fields to the log each time the SDK reports network
		// status.
		MessageUtil.log("LivePushblisher", "Current status, CPU:"
				+ bundle.getString("CPU_USAGE")
				+ ", RES:" + bundle.getInt("VIDEO_WIDTH")
				+ "*" + bundle.getInt("VIDEO_HEIGHT")
				+ ", SPD:" + bundle.getInt("NET_SPEED")
				+ "Kbps" + ", FPS:"
				+ bundle.getInt("VIDEO_FPS") + ", ARA:"
				+ bundle.getInt("AUDIO_BITRATE") + "Kbps"
				+ ", VRA:"
				+ bundle.getInt("VIDEO_BITRATE")
				+ "Kbps");
	}

	@Override
	public void onPause() {
		// The engine is not destroyed here; the next frame on the render thread sees 2 and
		// destroys it there.
		renderState = 2;
		super.onPause();
	}

	@Override
	public void onPushEvent(int event, Bundle param) {
		MessageUtil.log("AnchorNotifyCode", "AnchorLivePublisherActivity" + " :" + event);
		// Either of these two error codes stops the push without closing the backend live.
		if (event < 0 && (event == -1301 || event == -1302)) {
			stopPush(false);
		}
		if (event == -1307) {
			// 网络断开
			exitOnFail = false; showTipDialog("提示", "直播已中断，请检查网络连接", "知道了", false);
			stopPush(false);
		} else if (event == 1103) {
			// 硬件加速失败，改用软件编码
			MessageUtil.showToast(this, param.getString("EVT_MSG"));
			pushConfig.setHardwareAcceleration(0);
			livePusher.setConfig(pushConfig);
			// The flag follows the switch to software encoding.
			hardwareAccel = false;
		} else if (event == -1309) {
			stopPush(false);
		} else if (event == -1308) {
			stopPush(false);
		} else if (event != 1005 && event != 1006) {
			if (event == 1101) {
				// 网络状况不佳
				weakNetCount++;
				MessageUtil.showToast(getApplicationContext(), "网络状态不佳，请检查网络");
			} else if (event == 1008) {
				hardwareAccel = param.getInt("EVT_PARAM1") == 1;
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
			// Code 100 matches the request sent by requestPermissions.
			case 100:
				boolean result = true;
				for (int ret : grantResults) {
					if (PackageManager.PERMISSION_GRANTED != ret) {
						result = false;
						break;
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (videoView != null) {
			videoView.onResume();
		}
		// Resumes only a running camera-mode push that was not marked non-resumable; the flag is
		// then reset and renderState set to 0 so the next frame creates the beauty engine again.
		if (isLiving && livePusher != null && pushMode == 0 && resumable) {
			livePusher.resumePusher();
			livePusher.resumeBGM();
		}
		resumable = true;
		renderState = 0;
	}

	@Override
	public void onStop() {
		super.onStop();
		if (videoView != null) {
			videoView.onPause();
		}
		// Pauses under the same conditions that onResume checks before resuming.
		if (isLiving && livePusher != null && pushMode == 0 && resumable) {
			livePusher.pausePusher();
			livePusher.pauseBGM();
		}
	}
}
