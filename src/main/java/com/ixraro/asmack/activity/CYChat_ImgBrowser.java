/*
 * Shows a full-screen, swipeable set of images in a ViewPager. The URL list comes from intent
 * extras or, when no "from" tag is given, from stored chat messages for the current room. The
 * inner adapter inflates each page on demand, loads it through Glide with a thumbnail request, and
 * records its PhotoView by position for the swipe-to-dismiss check. currentPosition is set from
 * the clicked URL, updated on page change, and read by saving. A long press offers saving and,
 * when a QR code decodes, recognition. For the "dongtai" source, a double tap can send a like, and
 * closing returns the bean and the incoming position.
 */
package com.ixraro.asmack.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ixraro.asmack.imgscale.PhotoView;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.entity.ScanQRResponse;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.livehall.home.bean.BaseBean;
import com.ixraro.zzb.livehall.home.bean.CxgDynamicBean;
import com.ixraro.zzb.selfview.DynamicErrorImg;
import com.google.zxing.Result;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import unnamed.ActionPopup;
import unnamed.AppInfo;
import unnamed.AppUtils;
import unnamed.BaseObserver;
import unnamed.BaseResponseFilter;
import unnamed.BitmapUtil;
import unnamed.ChatMsgDao;
import unnamed.CyjApi;
import unnamed.DensityUtil;
import unnamed.DialogUtils;
import unnamed.DoubleCheckListener;
import unnamed.DynamicAnchorPresenter;
import unnamed.DynamicConstants;
import unnamed.FileUtils2;
import unnamed.GlobalState;
import unnamed.ImageLoader2;
import unnamed.ImageTransition;
import unnamed.Logger;
import unnamed.MediaFileUtils;
import unnamed.PermissionUtils;
import unnamed.RxSchedulers;
import unnamed.SaveImageHelper;
import unnamed.ScreenUtil;
import unnamed.SimpleImageTarget;
import unnamed.StatusBarUtil;
import unnamed.StoragePaths;
import unnamed.SwipeDismissHelper;
import unnamed.ToastUtil;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import unnamed.PermissionRequest;

/**
 * 大图浏览器
 *
 */
public class CYChat_ImgBrowser extends BaseActivity {
	private ViewPager viewPager;
	/**
	 * Index of the page on screen. It stays 0 when the clicked URL is not in the list.
	 */
	private int currentPosition;
	private TextView pageIndicator;

	/**
	 * URLs behind the pager, built once in onCreate. It always holds at least one entry, because
	 * an empty or missing list falls back to the clicked URL.
	 */
	private String[] imageUrls;
	/**
	 * Read lazily from the "bean" extra on the first double tap. finishWithResult returns it as
	 * is, so it is null if no double tap read it.
	 */
	private CxgDynamicBean.StubBean dynamicBean;

	/**
	 * The "dongtai" source sets this to 0, because its failures show DynamicErrorImg instead of a
	 * placeholder.
	 */
	private int defaultImageRes;// 加载不到图片时的占位图片

	/**
	 * Filled by instantiateItem keyed by page position. Entries are overwritten when a page is
	 * recreated and are never removed.
	 */
	private SparseArray<PhotoView> photoViews = new SparseArray<>();
	/**
	 * True while the pager is in any non-idle scroll state, either dragging or settling.
	 * canSwipeMove reads it.
	 */
	private boolean dragging;
	private ActionPopup popupWindow;

	/**
	 * Rebuilt on each long press, with one or two entries, before the popup is created.
	 */
	private String[] menuItems;

	/**
	 * Source tag from the intent. It picks the URL list, the placeholder and the "dongtai"-only
	 * behaviour.
	 */
	private String from;
	/**
	 * Created only for the "dongtai" source. When it is null, dispatchTouchEvent passes every
	 * touch straight through.
	 */
	private SwipeDismissHelper dismissHelper;
	public boolean shouldSetStatusBar() {
		return false;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 去除title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 隐藏状态栏
		Window window = getWindow();
		// These window changes are made before super.onCreate, so they are in place when the base
		// class runs.
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// On API 28 and above, content may extend into the display cutout on the short edges, so
		// the image can use the whole screen.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams l = window.getAttributes();
			l.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			window.setAttributes(l);
		}

		// Set before super.onCreate so they are in place when the base class runs.
		pageName = "图片浏览器界面";
		layoutResId = R.layout.layout_chat_image_browser;
		super.onCreate(savedInstanceState);

		// Tablets get a transparent window background instead of the theme default.
		if (AppInfo.isTablet()) {
			getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, android.R.color.transparent)));
		}
		StatusBarUtil.setStatusBarTransparent(CYChat_ImgBrowser.this);
		titleLayout.setVisibility(View.GONE);
		setTitleVisible(false);

		/** 页码指示view */
		pageIndicator = (TextView) findViewById(R.id.currentTv);
		/** 从聊天界面传过来的当前点击图片的URL */
		String thisImgUrl = getIntent().getStringExtra("imgUrl");
		from = getIntent().getStringExtra("from");
		defaultImageRes = R.drawable.no_img2;
		List<String> list = null;
		// Any exception from the query or the user lookup is printed and leaves list null. The
		// browser then shows only the clicked image.
		if (AppUtils.isBlank(from)) {// 动态外部不会传from过来，所以需要用房间号到本地消息表中查询
			try {
				ChatMsgDao msgDao = new ChatMsgDao(CYChat_ImgBrowser.this);
				try {
					list = msgDao.queryMessageContents(GlobalState.currentRoomJid, userSession.getCurrentUser().getCyjId());
				} finally {
					msgDao.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("info".equals(from)) {// 信息管理列表传过来的，需要用传递的url列表
			list = Arrays.asList(getIntent().getStringArrayExtra("imgUrlArr"));
		} else if ("userInfo".equals(from)) {// 个人信息界面传过来的
			// The profile and group sources only change the placeholder. list stays null, so just
			// the clicked image is shown.
			defaultImageRes = R.drawable.default_head_rect;
		} else if ("qunInfo".equals(from)) {// 群信息界面传过来的
			defaultImageRes = R.drawable.chat_icon_qun;
		} else if ("dongtai".equals(from)) {
			// The page indicator is shown only when there are two or more URLs.
			String[] urlArray = getIntent().getStringArrayExtra("imgUrlArr");
			if (urlArray != null && urlArray.length > 0) {
				list = Arrays.asList(urlArray);
				if (urlArray.length >= 2) {
					pageIndicator.setVisibility(View.VISIBLE);
				} else {
					pageIndicator.setVisibility(View.GONE);
				}
			}
			defaultImageRes = 0;
		}

		/** 加载到的图片列表 */
		/*
		 * 当list为空的时候，就显示点击的图片本身
		 */
		if (list == null || list.size() == 0) {
			// With no list, the pager has exactly one page and currentPosition stays 0.
			imageUrls = new String[1];
			imageUrls[0] = thisImgUrl;
		} else {
			imageUrls = new String[list.size()];

			// URLs are copied in order. When the clicked URL appears more than once, the last
			// match wins: for list [a, b, a] with a clicked, currentPosition is 2.
			for (int i = 0; i < list.size(); i++) {
				imageUrls[i] = list.get(i);
				if (thisImgUrl.equals(list.get(i))) {
					currentPosition = i;
				}
			}
		}
		// The indicator is 1-based, so position 2 of 5 images shows "3/5".
		pageIndicator.setText(currentPosition + 1 + "/" + imageUrls.length);

		viewPager = (ViewPager) findViewById(R.id.vp_image);
		// The adapter is set before setCurrentItem so the jump targets a page that exists.
		viewPager.setAdapter(new ImagePagerAdapter());
		viewPager.setCurrentItem(currentPosition);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
				dragging = arg0 != ViewPager.SCROLL_STATE_IDLE;
			}

			@Override
			public void onPageSelected(int arg0) {
				currentPosition = arg0;
				pageIndicator.setText(currentPosition + 1 + "/" + imageUrls.length);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
		});
		if ("dongtai".equals(from)) {
			dismissHelper = new SwipeDismissHelper(this);
			dismissHelper.setDragFromEdge(false);
			dismissHelper.setSwipeDismissView(findViewById(R.id.ll_imageBrowser), null);
			dismissHelper.setOnSwipeDismissListener(new SwipeDismissHelper.SwipeDismissListener() {
				@Override
				public void onSwipeDismiss(boolean needAnimation) {

				}

				@Override
				public boolean canSwipeMove() {
					// Each call points the helper at the current page's PhotoView. It then returns
					// true while the pager is scrolling or that image is zoomed beyond 1x.
					dismissHelper.setTargetView(photoViews.get(currentPosition));
					PhotoView currentView = photoViews.get(currentPosition);
					return dragging || currentView.getScale() > 1.0f;
				}

				@Override
				public void onSwipeStateChanged(float moveOffset) {
				}

				public void onInterceptSwipeMove() {

				}

				public void onSwipeMoveCancel() {

				}
			});
		}
	}

	@Override
	public void onDestroy() {
		// Drops pending handler messages, such as the save-success message, before the activity is
		// torn down.
		eventHandler.removeCallbacksAndMessages(null);
	    super.onDestroy();
	}
	public class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageUrls.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page key is the inflated root view itself, as returned by instantiateItem.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			// Inflated without a parent. It is attached by container.addView at the end of this
			// method.
			View view = LayoutInflater.from(CYChat_ImgBrowser.this).inflate(R.layout.layout_chat_adapter_image_browser, null);
			final ImageViewHolder holder = new ImageViewHolder();
			holder.photoView = (PhotoView) view.findViewById(R.id.piv);
			holder.loadingView = view.findViewById(R.id.loadingPb);
			holder.photoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finishWithResult();
				}
			});
			photoViews.put(position, holder.photoView);

			if ("dongtai".equals(from)) {
				holder.photoView.setOnCustomDoubleCheck(new DoubleCheckListener() {
					@Override
					public void onDoubleCheck() {
						// The bean is read from the intent only once. If the extra is missing, the
						// double tap does nothing.
						if (dynamicBean == null) {
							dynamicBean = (CxgDynamicBean.StubBean) getIntent().getSerializableExtra("bean");
							if (dynamicBean == null) {
								return;
							}
						}
						// A request is sent only for status 1 and a bean not yet liked. Because
						// isMyFabulous is false here, the ternary always passes "1".
						if (1 == dynamicBean.getStatus() && !dynamicBean.isMyFabulous()) {
							CyjApi.dynamicPraiseWithImage(CYChat_ImgBrowser.this, GlobalState.currentUser.getCyjId() + "",
									dynamicBean.getCyjid() + "", dynamicBean.getBeanid() + "", dynamicBean.isMyFabulous() ? "2" : "1", "1",
									CYSecurity_Application.getAppInstance().getXmppUser().getNickName(),
									DynamicAnchorPresenter.getFirstImage(dynamicBean.getImgs()))
									.subscribe(new BaseResponseFilter<BaseBean>(null) {
										@Override
										public void onBeanReceived(BaseBean response) {
											onFabulousResponse(response);
										}

										// Flips the local like flag and adjusts the count,
										// clamping at 0 when unliking. For example, a count of 4
										// becomes 5 with the thank-you toast.
										public void onFabulousResponse(BaseBean response) {
											if (dynamicBean.isMyFabulous()) {
												dynamicBean.setMyFabulous(false);
												dynamicBean.setFabulousSum(dynamicBean.getFabulousSum() == 0 ? 0 : dynamicBean.getFabulousSum() - 1);
											} else {
												dynamicBean.setMyFabulous(true);
												dynamicBean.setFabulousSum(dynamicBean.getFabulousSum() + 1);
												ToastUtil.showToast("感谢点赞");
											}
										}
									});
						}
					}
				});
			}
			holder.photoView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Looks up Glide's cached file for this page and emits its path, or an empty
					// string when no file is returned. doOnNext then runs on the io scheduler.
					Observable.create(new ObservableOnSubscribe<String>() {
							@Override
							public void subscribe(ObservableEmitter<String> e) throws Exception {
								File file = getCachedImageFile(position);
								e.onNext(file != null ? file.getPath() : "");
								e.onComplete();
							}
						})
						.observeOn(RxSchedulers.io())
						.subscribe(new BaseObserver<String>(null) {
							@Override
							public void doOnNext(String path) {
								if (AppUtils.isNotBlank(path)) {
									// The QR code is decoded here only to choose the menu. It is
									// decoded again from the same path when "识别二维码" is tapped.
									if (BitmapUtil.decodeQrCode(path) != null) {
										menuItems = new String[] { "保存", "识别二维码" };
							} else {
										menuItems = new String[] { "保存" };
							}

								popupWindow = new ActionPopup(CYChat_ImgBrowser.this,
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											if (popupWindow != null) {
												popupWindow.dismiss();
											}
											switch (v.getId()) {
												case R.id.bt_1:// 保存
													// On Android Q and above, saving starts at once in
													// the background. Below Q, a permission tip is shown
													// first when checkPermission returns true, and its
													// callback starts the request; otherwise the request
													// starts directly.
													if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
														saveImageInBackground();
														break;
													}
													if (PermissionUtils.checkPermission("save_media", android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
														PermissionUtils.showPermissionTip(getSupportFragmentManager(), "save_media",
																android.Manifest.permission.WRITE_EXTERNAL_STORAGE, tipView -> SaveImageHelper.requestSave(CYChat_ImgBrowser.this));
														break;
													}
													SaveImageHelper.requestSave(CYChat_ImgBrowser.this);
											break;

												case R.id.bt_2: {
													Result result = BitmapUtil.decodeQrCode(path);
											if (result == null) {
														ToastUtil.showToast("未识别二维码");
											} else {
														handleScanResult(result.toString());
											}
											break;
										}
									}
								}
									}, menuItems, null);
								popupWindow.showAtLocation((View) findViewById(R.id.ll_imageBrowser), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							} else {
								ToastUtil.showToast("图片下载有误，稍候再试");
							}
							}
						});
				return false;
				}
			});

			// Loads the URL mapped by DynamicConstants.toTbPicPath. It is passed to loadImage as
			// the thumbnail for the full-size load.
			RequestBuilder<Drawable> requestBuilder = Glide.with(CYChat_ImgBrowser.this).load(
					DynamicConstants.toTbPicPath(imageUrls[position]));
			final DynamicErrorImg errorDynamicErrorView = view.findViewById(R.id.errorDynamicErrorView);

			if ("dongtai".equals(from)) {
				errorDynamicErrorView.setCallBack(new DynamicErrorImg.RetryCallback() {
					@Override
					public void call() {
						// A retry reloads the same URL with the same thumbnail builder.
						loadImage(imageUrls[position], holder, requestBuilder, errorDynamicErrorView);
					}
				});
				// The "size" extra is read as "w,h". The error view takes the
				// DensityUtil.getScreenSize value as width and scales height by h/w: a value of
				// 720 with "1000,500" gives 720*500/1000 = 360. Without the extra the view is
				// square.
				if (!TextUtils.isEmpty(getIntent().getStringExtra("size"))) {
					String size = getIntent().getStringExtra("size");
					String[] strings = size.split(",");
					if (strings.length == 2) {
						errorDynamicErrorView.getLayoutParams().width = DensityUtil.getScreenSize(CYChat_ImgBrowser.this);
						errorDynamicErrorView.getLayoutParams().height = (DensityUtil.getScreenSize(CYChat_ImgBrowser.this)
								* Integer.parseInt(strings[1])) / Integer.parseInt(strings[0]);
					}
				} else {
					errorDynamicErrorView.getLayoutParams().width = DensityUtil.getScreenSize(CYChat_ImgBrowser.this);
					errorDynamicErrorView.getLayoutParams().height = DensityUtil.getScreenSize(CYChat_ImgBrowser.this);
				}

			}

			loadImage(imageUrls[position], holder, requestBuilder, errorDynamicErrorView);

			view.setTag(holder);
			container.addView(view);

			return view;
		}

		private void loadImage(final String url, final ImageViewHolder holder, RequestBuilder<Drawable> requestBuilder,
				final DynamicErrorImg errorDynamicErrorView) {
			Logger.log("cyj_pic", url);//变高清没变高清，看这个就知道了
			// The target is sized to the screen. The thumbnail builder shows first, and the full
			// image replaces it when ready.
			Glide.with(CYChat_ImgBrowser.this)
					.load(url).thumbnail(requestBuilder).dontAnimate().into(
					new SimpleImageTarget<Drawable>(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight()) {
						@Override
						public void onLoadCleared(@Nullable Drawable placeholder) {
						}

						@Override
						public void onLoadFailed(@Nullable Drawable errorDrawable) {
							// On failure the spinner hides. "dongtai" pages show the retry view,
							// and other sources show defaultImageRes.
							holder.loadingView.setVisibility(View.GONE);
							if ("dongtai".equals(from)) {
								errorDynamicErrorView.setVisibility(View.VISIBLE);
							} else {
								holder.photoView.setImageResource(defaultImageRes);
							}
						}

						@Override
						public void onLoadStarted(@Nullable Drawable placeholder) {
							super.onLoadStarted(placeholder);
							if ("dongtai".equals(from)) {
								errorDynamicErrorView.setVisibility(View.GONE);
							}
						}

						@Override
						public void onResourceReady(@NonNull Drawable resource,
								@Nullable ImageTransition<? super Drawable> transition) {
							holder.loadingView.setVisibility(View.GONE);
							if ("dongtai".equals(from)) {
								errorDynamicErrorView.setVisibility(View.GONE);
							}
							holder.photoView.setImageDrawable(resource);
						}
					});
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The dismiss helper sees every touch first. When it handles one, the pager and photo
		// views never receive it.
		if (dismissHelper != null && dismissHelper.handleTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	public class ImageViewHolder {
		public PhotoView photoView;
		public View loadingView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_backbtn:// 返回
				finish();
				break;
			case R.id.bt_helpbtn_new:// 保存到相册
				// Same version-dependent save path as the long-press menu's save item.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					saveImageInBackground();
				} else if (PermissionUtils.checkPermission("save_media", android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					PermissionUtils.showPermissionTip(getSupportFragmentManager(), "save_media",
							android.Manifest.permission.WRITE_EXTERNAL_STORAGE, tipView -> SaveImageHelper.requestSave(CYChat_ImgBrowser.this));
				} else {
					SaveImageHelper.requestSave(CYChat_ImgBrowser.this);
							}
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through finishWithResult so "dongtai" callers still receive the result extras.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void finishWithResult() {
		// Result code is RESULT_CANCELED, carrying the bean and the caller's "position" extra,
		// which defaults to 0.
		if ("dongtai".equals(from)) {
			Intent intent = new Intent();
			intent.putExtra("bean", dynamicBean);
			intent.putExtra("position", getIntent().getIntExtra("position", 0));
			setResult(RESULT_CANCELED, intent);
		}
		finish();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Permission results are forwarded so SaveImageHelper can continue or abandon the pending
		// save.
		SaveImageHelper.handlePermissionResult(CYChat_ImgBrowser.this, requestCode, grantResults);
	}

	/**
	 * Explains the storage permission in a dialog that can continue the pending request.
	 */
	public void showStorageRationale(PermissionRequest request) {
		DialogUtils.showProceedDialog(this, request, getString(R.string.permission_storage));
			}

	/**
	 * Both the denied and denied-again callbacks show the same dialog pointing to settings.
	 */
	public void showStoragePermissionDenied() {
		DialogUtils.showPermissionDialog(this, getString(R.string.permission_storage_to_setting), false);
			}

	public void showStoragePermissionDeniedAgain() {
		DialogUtils.showPermissionDialog(this, getString(R.string.permission_storage_to_setting), false);
		}

	/**
	 * Saves only the page in currentPosition, and only from Glide's cache; nothing is downloaded
	 * here. The file name is the current time in milliseconds plus ".jpg". Q and above copy
	 * through the cache dir into the gallery and delete the temp copy. Older versions copy into
	 * StoragePaths.pictureDir. Then a media scan is broadcast and message 1 is posted for the
	 * success toast.
	 */
	public void saveImage() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			if (AppUtils.isBlank(imageUrls[currentPosition])) {
				ToastUtil.showToast("无法保存该图片");
			} else {
				File file = getCachedImageFile(currentPosition);
				// Without a cached file the save is refused with a "still downloading" toast.
				boolean hasCache = file != null && file.exists();
				if (hasCache) {
					String fileName = System.currentTimeMillis() + ".jpg";
					String filePath = StoragePaths.pictureDir + "/" + fileName;
					try {

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
							// 拷贝到应用缓存目录
							String cachePath = getCacheDir() + "/" + fileName;
							FileUtils2.copyFile(file, cachePath);
							// 保存到相册
							MediaFileUtils.copyFileToGallery(CYChat_ImgBrowser.this, new File(cachePath));
							// 删除缓存图片文件
							FileUtils2.deleteFile(cachePath);
				} else {
							// 确保文件夹存在
							FileUtils2.ensureDirectory(StoragePaths.pictureDir);
							// 拷贝到相册
							FileUtils2.copyFile(file, filePath);
						}
						// 更新系统相册
						CYChat_ImgBrowser.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
						// 显示保存成功
						eventHandler.sendEmptyMessage(1);
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.showToast("保存失败");
				}
				} else {
					// 如果保存时发现没有缓存该图片的文件在本地，则不保存
					ToastUtil.showToast("图片下载中，请稍后");
			}
		}
		} else {
			ToastUtil.showToast("没有SD卡或SD卡暂时不可用");
		}
	}

	public void saveImageInBackground() {
		// Runs saveImage on the io scheduler, because getCachedImageFile blocks until Glide
		// resolves the file.
		Observable.just(1)
				.subscribeOn(RxSchedulers.io())
				.map(integer -> {
					saveImage();
					return integer;
				})
				.subscribe();
	}

	private File getCachedImageFile(int position) {
		try {
			// Integer.MIN_VALUE for both sizes is Glide's original-size value. get() blocks the
			// calling thread, and interruption or load failure returns null.
			return
					Glide.with(CYChat_ImgBrowser.this).asFile().load(imageUrls[position])
							.submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
							.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void handleMsgBean(AtomMsgIDBean msgBean, int msgFlag) {
		// Flag 1 is the save-success toast. Flag 27 carries a QR lookup result: "single" opens the
		// creator's home, "group" opens that group chat, and other types are ignored. Unknown
		// flags go to the base class.
		switch (msgFlag) {
			case 1:
				ToastUtil.showToast("保存相册成功至sdcard/Pictures/changyoujia文件夹");
				break;

			case 27: {
				if (msgBean.getStrewObj() instanceof ScanQRResponse) {
					ScanQRResponse bean = (ScanQRResponse) msgBean.getStrewObj();
					String qrType = bean.getQrType();
					String qrMaker = bean.getQrCreator();
					if ("single".equals(qrType)) {
						openFriendHome(qrMaker);
					} else if ("group".equals(qrType)) {
						openGroupChat(qrMaker, bean.getQrMainBody());
					}
				} else {
					ToastUtil.showToast("获取信息失败，请稍后再试！");
				}
				break;
			}

			default:
				super.handleMsgBean(msgBean, msgFlag);
				break;
		}
	}
}
