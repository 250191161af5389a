/*
 * Shows a QR card for the current user when the "flag" extra is "single" or for a group when it is
 * "group", and can save a screenshot of the page to the photo album. onCreate reads the extras,
 * fills the header views, and then starts requestQrCode on a pool thread without a loading
 * indicator. handleQrResponse takes the server reply, or falls back to a URL cached in ConfigStore
 * when the reply is null, and passes it to applyQrCode, which draws the code with generateQrBitmap
 * and caches the URL and expiry. When no URL is available, failView is shown, and tapping it
 * retries with a loading indicator.
 */
package com.ixraro.zzb;

import unnamed.UserManager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.bean.GetQRResponse;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import unnamed.PersonCardPermissionsDispatcher;
import unnamed.MorePopupWindow;
import unnamed.MediaFileUtils;
import unnamed.PermissionUtils;
import unnamed.StringUtils2;
import unnamed.DateUtils;
import unnamed.InputMethodUtil;
import unnamed.BitmapUtil;
import unnamed.ToastUtil;
import unnamed.DialogHelper;
import unnamed.ConfigStore;
import unnamed.DialogUtils;
import unnamed.FileUtils2;
import unnamed.ThreadPools;
import unnamed.StoragePaths;
import unnamed.CyjApi;
import unnamed.ImageLoader2;
import unnamed.PermissionRequest;
import unnamed.ChatMessageHelper;
import unnamed.GlobalState;

public class CYSecurity_PersonCard extends BaseActivity {

	public ImageView cardView;
	/**
	 * Requested pixel size passed to the ZXing encoder in generateQrBitmap, before the white
	 * border is cropped.
	 */
	public int qrWidth = 200;//二维码宽
	public int qrHeight = 200;//二维码高
	public String roomId;
	public String roomName;
	public String headUrl;
	/**
	 * Group verification bits from the "authStatus" extra, default 0; flag 0 shows the
	 * verified-group badge.
	 */
	public int authStatus = 0;
	/**
	 * Only "single" and "group" lead to a request; any other value, including null, leaves toId
	 * empty and requestQrCode returns without a request.
	 */
	public String chatType;
	public TextView failView;
	public TextView explainView;
	public ImageView avatarView;
	/**
	 * Built again on each showMoreMenu call and null until the first one; saveCardToAlbum
	 * dismisses it, so it relies on the menu having been opened.
	 */
	public MorePopupWindow morePopup;
	/**
	 * 刷新二维码
	 */
	public final void requestQrCode() {
		String cyjId = GlobalState.currentUser.getCyjId();
		String userId = GlobalState.currentUser.getUserId();
		String otp = ZZBUtil.generateOtp(hostActivity, userId);
		String token = GlobalState.currentUser.getToken();
		// Single mode targets "cyj_" plus the user's id, and group mode targets roomId; a null or
		// empty roomId also stops the request at the next check.
		String toId = "";
		if("single".equals(chatType)) {
			toId = "cyj_" + cyjId;
		} else if("group".equals(chatType)) {
			toId = roomId;
		}
		
		if(TextUtils.isEmpty(toId)) return;
		// A reply goes to handleQrResponse; an error toasts its message and switches to the retry
		// view.
		CyjApi.createQr(this, cyjId, chatType, toId, otp, token)
		    .subscribe(this::handleQrResponse,(Throwable e)->{
		    	ToastUtil.show(e.getMessage());
				failView.setVisibility(View.VISIBLE);
				explainView.setVisibility(View.GONE);
				cardView.setVisibility(View.GONE);
		    });
	}

	@Override
	public void onClick(View v) {
		// The back button hides the keyboard before finishing; tv_fail retries through the network
		// path with a loading indicator.
		switch (v.getId()) {
			case R.id.bt_backbtn:
				InputMethodUtil.hideSoftInput(hostActivity);
				finish();
				break;
			case R.id.bt_helpbtn:
				showMoreMenu();
				break;
			case R.id.tv_fail:
				reloadQrCode(true);
				break;
			default:
				break;
		}
	}

	public void initCardView() {
		avatarView = (ImageView) findViewById(R.id.iv_icon);
		TextView tvNickname = (TextView) findViewById(R.id.tv_nickname);
		cardView = (ImageView) findViewById(R.id.iv_card);
		explainView = (TextView) findViewById(R.id.tv_explain);
		if ("single".equals(chatType)) {
			this.setHelpIconVisible(false);
			showStatusIconWithFlag(app.getXmppUser().getUserHead(), R.drawable.default_head, avatarView, 6);
			// The name, certification badge and sex icon are set only when the nickname is not
			// blank; a sex of "1" shows the boy icon and any other value shows the girl icon.
			if(StringUtils2.isNotBlank(app.getXmppUser().getNickName())){
				tvNickname.setText(app.getXmppUser().getNickName());
				if(!ChatMessageHelper.isFlagSet(app.getXmppUser().getAuth(), -1)){
				}else{
					((ImageView)findViewById(R.id.iv_cardZhubo)).setImageResource(R.drawable.renzhengcard);
				}
				ImageView imgSex = (ImageView) findViewById(R.id.iv_sex);
				if("1".equals(app.getXmppUser().getSex())){
					imgSex.setImageResource(R.drawable.df_boy);}
				else {
					imgSex.setImageResource(R.drawable.df_girl);}
			}
		} else {
			showStatusIcon(headUrl, R.drawable.chat_icon_qun, avatarView);
			tvNickname.setText(roomName);
			if (ChatMessageHelper.isFlagSet(authStatus, 0)) {
				ImageView auth = (ImageView) findViewById(R.id.iv_renzhengqun);
				showStatusIcon("", R.drawable.renzhengqun, auth);
				auth.setVisibility(View.VISIBLE);
			}
		}
		//二维码失败重试.
		failView = (TextView) findViewById(R.id.tv_fail);
		failView.setOnClickListener(this);
		// setCompoundDrawables uses the drawable's own bounds, so the 200dip square bounds must be
		// set before it is attached.
		Drawable drawable = getResources().getDrawable(R.drawable.icon_no_data);
		drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_200)
				, getResources().getDimensionPixelSize(R.dimen.dip_200));
		failView.setCompoundDrawables(null, drawable, null, null);
		
		// 生成二维码
		reloadQrCode(false);
	}
	
	/**
	 * From Android Q on, the save runs without a storage permission request, because
	 * saveBitmapToAlbum writes to the app cache and copies the file into the gallery; below Q the
	 * save goes through the permission dispatcher, with a tip shown first when
	 * PermissionUtils.checkPermission returns true.
	 */
	public AdapterView.OnItemClickListener moreItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
				saveCardToAlbum();
			}else {
				if(PermissionUtils.checkPermission("save_media", Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					PermissionUtils.showPermissionTip(getSupportFragmentManager(),"save_media",
							Manifest.permission.WRITE_EXTERNAL_STORAGE,(View tip) ->{PersonCardPermissionsDispatcher.saveCardWithPermissionCheck(CYSecurity_PersonCard.this);
					});
				} else{
					PersonCardPermissionsDispatcher.saveCardWithPermissionCheck(CYSecurity_PersonCard.this);
				}
			}
		}
	};

	public void saveCardToAlbum(){
		// Capture runs on the calling thread and the save on a pool thread. The popup is
		// dismissed at once on the calling thread.
		final Bitmap bitCard = captureScreen();
		// The capture reads the view hierarchy on the calling thread; only the PNG write is moved
		// off it.
		ThreadPools.getLargePool().execute(new Runnable() {
			@Override
			public void run() { if (bitCard != null) saveBitmapToAlbum(bitCard);
			}
		});
		morePopup.dismiss();
	}

	public void requestStoragePermission2(PermissionRequest requester) {
		DialogUtils.showProceedDialog(CYSecurity_PersonCard.this, requester, this.getResources().getString(R.string.permission_storage));
	}

	public void showStoragePermissionDenied() {
		DialogUtils.showPermissionDialog(this,this.getString(R.string.permission_storage_to_setting), false);
	}

	public void showStoragePermissionDeniedAgain() {
		DialogUtils.showPermissionDialog(this,this.getString(R.string.permission_storage_to_setting), false);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    pageName = "二维码名片";
		layoutResId = R.layout.layout_activitycard;
		titleText = "二维码名片";
		super.onCreate(savedInstanceState);

		// Extras must be read before initCardView, which branches on chatType, roomName, headUrl
		// and authStatus.
		readIntentExtras();
		initCardView();

		// 设置更多图标.
		RelativeLayout.LayoutParams moreParams = new RelativeLayout.LayoutParams(
				getResources().getDimensionPixelSize(R.dimen.dip_45),
				getResources().getDimensionPixelSize(R.dimen.dip_45));
		// The margin is in pixels; -1 is RelativeLayout.TRUE, so the 45dip icon sits at the right
		// edge of the title, centred vertically.
		moreParams.setMargins(0, 0, 10, 0);
		moreParams.addRule(RelativeLayout.CENTER_VERTICAL);
		moreParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		setHelpIconWithParams(R.drawable.icon_title_more,moreParams);
	}

	/**
	 * 读取启动参数.
	 */
	public void readIntentExtras() {
		chatType = this.getIntent().getStringExtra("flag");
		roomId = this.getIntent().getStringExtra("roomId");
		roomName = this.getIntent().getStringExtra("roomName");
		headUrl = this.getIntent().getStringExtra("imgHead");
		authStatus = this.getIntent().getIntExtra("authStatus",0);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Passes the result to the generated dispatcher, which routes storage grants and denials
		// to the methods above.
		PersonCardPermissionsDispatcher.onRequestPermissionsResult(CYSecurity_PersonCard.this, requestCode, grantResults);// 判断权限
	}

	/**
	 * 将指定的URL转换成bitmap
	 *
	 * @param iconUrl  转换的内容
	 */
	public void generateQrBitmap(String iconUrl) {
		try {
			// Null or empty content returns before any view is touched, so cardView keeps whatever
			// it showed before.
			if (iconUrl == null || "".equals(iconUrl) || iconUrl.length() < 1) return;
			Hashtable<EncodeHintType, Object>hst = new Hashtable<>();
			hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			BitMatrix bitMatrix = new MultiFormatWriter().encode(iconUrl, BarcodeFormat.QR_CODE, qrWidth, qrHeight,hst);
			int w = bitMatrix.getWidth();
			int h = bitMatrix.getHeight();
			int startX = 0, startY = 0;
			boolean firstFlag = true;
			// Unset entries stay 0, which is fully transparent in ARGB, so only the dark modules
			// become opaque black and the background is clear.
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					if (bitMatrix.get(x, y)) {
						// In a row-major scan, the first dark pixel is the top-left corner of the
						// top-left finder pattern, so startX and startY measure the quiet-zone
						// margin.
						if (firstFlag) {
							startX = x;
							startY = y;
							firstFlag = false;
						}
						pixels[y * w + x] = 0xff000000;
					}
				}
			}

			Bitmap bitmap = null;
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);

			// A margin of 5 pixels or less returns before setImageBitmap, so no new image is
			// shown.
			if (startX <= 5){
				return;
			}
			// 裁掉四周多余的白边，保留5像素
			startX -= 5;
			startY -= 5;
			if (startX < 0 || startY < 0){
				return;//防止出错
			}
			// The margins are assumed equal on all sides; for example, a 200-pixel matrix with its
			// first dark pixel at 17 gives a start of 12 and a crop of 176 by 176.
			bitmap = Bitmap.createBitmap(bitmap, startX, startY, w - startX * 2,
					h - startY * 2);
			cardView.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重新加载二维码.
	 * 
	 */
	public void reloadQrCode(Boolean requestNet) {
		// true shows loading and requests on the calling thread; false starts the request from a
		// pool thread with no indicator, as on the first load.
		if(requestNet){
			showLoading3();
			requestQrCode();
		}else{
			ThreadPools.getLargePool().execute(new Runnable() {
				@Override
				public void run() {
					refreshQrCode(CYSecurity_PersonCard.this);
				}
			});
		}
	}

	/**
	 * A null reply falls back to the cache, where only group mode also has a stored expiry; a
	 * blank cached URL shows the failure state and a toast.
	 */
	public void handleQrResponse(GetQRResponse json) {
		if(json == null) {
			String qrUrl = "";
			String expireTime = "";
			
			if("single".equals(chatType)) {
				qrUrl = ConfigStore.getSqrCardUrl(GlobalState.currentUser.getCyjId());
			} else if("group".equals(chatType)) {
				qrUrl = ConfigStore.getGqrCardUrl(roomId);
				expireTime = ConfigStore.getGqrCardExpire(roomId);
			}
			
			if(StringUtils2.isNotBlank(qrUrl)) {
				applyQrCode(qrUrl, expireTime);
			} else {
				failView.setVisibility(View.VISIBLE);
				ToastUtil.show( "二维码创建失败");
				explainView.setVisibility(View.GONE);
				cardView.setVisibility(View.GONE);
			}
		} else {
			// The reply's code field is the content encoded in the QR, and its expire value is
			// turned into a display date by DateUtils.formatChineseDate.
			String url = json.getCode();
			String expireTime = String.valueOf(json.getExpire());
			expireTime = DateUtils.formatChineseDate(expireTime);
			applyQrCode(url, expireTime);
		}
	}
	
	/**
	 * The cache writes here are what the null-reply fallback in handleQrResponse later reads;
	 * single mode stores an empty expiry and hides the explanation, while group mode shows the
	 * expiry text.
	 */
	public final void applyQrCode(String url, String expireTime) {
		generateQrBitmap(url);
		failView.setVisibility(View.GONE);
		cardView.setVisibility(View.VISIBLE);
		if("single".equals(chatType)) {
			ConfigStore.setSqrCardUrl(GlobalState.currentUser.getCyjId(),url);
			ConfigStore.setSqrCardExpire(GlobalState.currentUser.getCyjId(),"");
			explainView.setVisibility(View.GONE);
		} else if("group".equals(chatType)) {
			explainView.setText("该群二维码将在" + expireTime + "失效");
			explainView.setVisibility(View.VISIBLE);
			ConfigStore.setGqrCardUrl(roomId,url);
			ConfigStore.setGqrCardExpire(roomId,expireTime);
		}
	}

	/**
	 *显示更多图标的下拉列表
	 */
	public void showMoreMenu() {
		ArrayList<HashMap<String, Object>> itemList = new ArrayList<>();
		HashMap<String, Object> item0 = new HashMap<>();
		item0.put(this.getResources().getString(R.string.StrListItemName), "保存到相册");
		item0.put(this.getResources().getString(R.string.StrListImag),R.drawable.card_bc);
		itemList.add(item0);
		// 弹出框高度裁切
		if (Build.VERSION.SDK_INT >= 24){
			morePopup = new MorePopupWindow(hostActivity,
					moreItemClickListener, itemList,DialogHelper.getTitleTextSize(), this.getResources().getDimensionPixelSize(R.dimen.dip_45));
		}else {
			morePopup = new MorePopupWindow(hostActivity,
					moreItemClickListener, itemList,DialogHelper.getTitleTextSize(), 0);
		}

		// 失去焦点时取消显示.
		morePopup.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					morePopup.dismiss();
				}
			}
		});
		morePopup.setFocusable(true);

		morePopup.showAsDropDown(this.titleLayout, titleLayout.getWidth(), 0);
	}

	/**
	 * The static entry point used by the pool-thread Runnable in reloadQrCode.
	 */
	public static void refreshQrCode(CYSecurity_PersonCard activity) {
		activity.requestQrCode();
	}

	/**
	 * The same capture and save as saveCardToAlbum, but both run on the calling thread and the
	 * popup is left open.
	 */
	public void saveScreenshot() {
		Bitmap bitCard = captureScreen();
		if (bitCard != null) {
			saveBitmapToAlbum(bitCard);
		}
	}

	@SuppressLint("ResourceAsColor")
	public Bitmap captureScreen(){
		Window window = this.getWindow();
		View rootView = window.getDecorView();
		View titleBar = findViewById(R.id.layout_title);
		rootView.clearFocus();
		rootView.setPressed(false);
		rootView.setDrawingCacheEnabled(true);
		rootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		rootView.buildDrawingCache();
		Bitmap bitmap = rootView.getDrawingCache();
		bitmap = Bitmap.createBitmap(bitmap, 0, titleBar.getHeight()+50, bitmap.getWidth(), bitmap.getHeight()-titleBar.getHeight()-50);
		// The crop starts below y=0, so createBitmap has already copied the pixels into a new
		// bitmap before the cache is released.
		rootView.destroyDrawingCache();
		return bitmap;
	}
	public void saveBitmapToAlbum(Bitmap bitshow) {
		// The file name is the current time in milliseconds, so each save writes a new file.
		String picName = System.currentTimeMillis() +".png";
		File image = new File(StoragePaths.pictureDir, picName);
		// From Q on, the PNG goes to a temporary file in the cache dir, is copied to the gallery,
		// and is then deleted; below Q it is written straight into pictureDir after the directory
		// is ensured.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
			File f = new File(this.getCacheDir(), picName);
			// 保存图片
			BitmapUtil.saveBitmap(f.getAbsolutePath(), bitshow, 100);
			MediaFileUtils.copyFileToGallery(this, f);
			FileUtils2.deleteFile(f.getAbsolutePath());
		}else {
			FileUtils2.ensureDirectory(StoragePaths.pictureDir);
			BitmapUtil.saveBitmap(image.getAbsolutePath(), bitshow, 100);
		}

		// The toast and the scan broadcast run in both branches, and the broadcast always names
		// the pictureDir path built above.
		ToastUtil.show("保存二维码成功至sdcard/Pictures/sampleapp文件夹");
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.fromFile(image));
		sendBroadcast(intent);
	}
	public static MorePopupWindow getMorePopup(CYSecurity_PersonCard inst) {
		return inst.morePopup;
	}
}
