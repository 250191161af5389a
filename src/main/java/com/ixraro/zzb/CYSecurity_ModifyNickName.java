/*
 * Lets the signed-in user edit nickname, sex and avatar, and sends the changes to the server.
 * initViews fills the screen from userSession. The sex icon toggles a local "0"/"1" value, and the
 * save button checks and URL-encodes the nickname before queueing a task. A new avatar comes from
 * the camera, the crop screen or a document picker through onActivityResult; the square image is
 * cached under "imghead" and an upload is queued through saveUserInfo. updateUserInfo builds its
 * request from the shared fields nickName, encodedNickName, sex and headPicName, and posts each
 * outcome to handler as a message code, the same codes onResultMessage handles.
 */
package com.ixraro.zzb;

import unnamed.BitmapUtil;

import unnamed.ToastUtil;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixraro.asmack.task.TaskQueue;
import com.ixraro.helper.CommonUtil;
import com.ixraro.helper.DocumentUtil;
import com.ixraro.util.ImageLoader;
import unnamed.StringUtil;
import com.ixraro.zb.CYJSecure;
import com.ixraro.zb.UiHelper;
import com.ixraro.zzb.selfview.PhotoPopupWindow;
import unnamed.AppUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 修改昵称、性别和头像
 */
public class CYSecurity_ModifyNickName extends BaseActivity {
	/**
	 * Current sex, "0" or "1". It starts from the stored value, with "0" as the default, and the
	 * sex icon flips it.
	 */
	private String sex;
	private EditText nickNameEdit;
	
	private ImageView avatarView,sexView; // 头像 
	
	/**
	 * nickName is what updateUserInfo stores locally on success; encodedNickName is its UTF-8
	 * URL-encoded form, sent as UNAME.
	 */
	private String nickName,encodedNickName; // 昵称
	
	private File photoFile; // 图片文件
	/**
	 * File name sent as UHEADPIC. It starts as the full stored head value, and updateUserInfo cuts
	 * it to its last path segment.
	 */
	String headPicName;

	/**
	 * Values loaded at start; confirmExit compares against them to decide whether leaving needs a
	 * confirmation.
	 */
	private String originalNickName,originalSex;
	
	private ImageLoader imageLoader;
	PhotoPopupWindow photoPopup;
	private View.OnClickListener photoMenuListener=new PhotoMenuListener(this);  //头像选择方式监听器
	ModifyHandler handler;
	/**
	 *  形成启动拍照Intent
	 * @param targetFile
	 */
	public static Intent createCameraIntent(File targetFile) {
		// EXTRA_OUTPUT makes the camera write the full picture into targetFile, so the result for
		// request 6 is read from photoFile rather than from the returned intent.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(targetFile));
		return intent;
	}
	/*初始化界面*/
	private void initViews()
	{
		avatarView = (ImageView) findViewById(R.id.iv_set_head);
		avatarView.setOnClickListener(this); 
		
		// The tag joins the avatar image type and the head value with "-".
		java.lang.String info = com.ixraro.zb.ImageType.AVATER + "-" + userSession.getUserInfo().getUserHead();
		avatarView.setTag(info);
		imageLoader.display(userSession.getUserInfo().getUserHead(), avatarView, true, R.drawable.default_head, com.ixraro.zb.ImageType.AVATER);
		
		headPicName=userSession.getUserInfo().getUserHead();
		nickNameEdit = (EditText) findViewById(R.id.et_nick_name);
		originalNickName=userSession.getUserInfo().getNickName();//原来的昵称
		
		// An empty stored nickname leaves the field blank; otherwise the text is filled in and the
		// cursor is placed after its last character.
		if(!StringUtil.isEmpty(originalNickName)){
			nickNameEdit.setText(userSession.getUserInfo().getNickName());
			nickNameEdit.setSelection(originalNickName.length()); // 将光标移到最后
		}
		
		sexView = (ImageView) findViewById(R.id.iv_sex);
		sexView.setOnClickListener(this);
		originalSex=userSession.getUserInfo().getSex();//原来的性别
		// A missing sex is treated as "0" and shown with the sex_f icon; any other value shows
		// sex_m.
		sex = StringUtil.isEmpty(originalSex) ? "0" : originalSex;
		if ("0".equals(sex)) {
			// 女
			sexView.setImageBitmap(BitmapUtil.decodeResource(this, R.drawable.sex_f));
		} else {
			// 男
			sexView.setImageBitmap(BitmapUtil.decodeResource(this, R.drawable.sex_m));
		}
	
	}
	
	//返回按钮事件确认
	private void confirmExit(){
		nickName = nickNameEdit.getText().toString();
		// Unsaved changes are judged only on nickname and sex, so an untouched screen closes at
		// once. A null nickname counts as "" and an empty sex as "0", as in initViews. Avatar
		// changes are not compared, because they are uploaded when picked.
		if((originalNickName == null ? "" : originalNickName).equals(nickName)&&(StringUtil.isEmpty(originalSex) ? "0" : originalSex).equals(sex)){
			finish();
		}else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("您确定要放弃当前修改么？");
			builder.setPositiveButton("确定", new ConfirmDiscardListener(this));
			builder.setNegativeButton("取消", new CancelDiscardListener(this));
			builder.create().show();
			
			
		}

	}	

	/**
	 * 选择照片菜单
	 */
	private void showPhotoMenu() {
		com.ixraro.userbehaviour.BehaviourTracker.onEvent(context,
				"clickAccChangePhoto");
		// The popup reports its buttons to photoMenuListener and is shown at the bottom, spanning
		// the width of the rl_cyjUserInfo view.
		photoPopup = new PhotoPopupWindow(context,photoMenuListener);
		photoPopup.showAtLocation((View) findViewById(R.id.rl_cyjUserInfo),
				Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
	}

	/**
	 * 获取照片保存目录
	 */
	private File getPhotoDir() {
		// Falls back to the internal data directory when external storage is not mounted. mkdirs
		// creates any missing parent folders, and its result is not checked.
		String dir = Environment.getDataDirectory() + "/data/cyou/photo/";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			dir = Environment.getExternalStorageDirectory() + "/cyou/photo/";
		}
		File file = new File(dir);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}
	
	/**
	 * 文件名：IMG_20110513_152030.jpg
	 */

	@SuppressLint("SimpleDateFormat")
	private String createPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted 'IMG' is literal text and the rest is the time to the second, so two photos
		// taken in the same second get the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		String fileName = dateFormat.format(date) + ".jpg";
		return fileName;
	}
	
	/**保存用户信息
	 */
	private void saveUserInfo(){
		//没有网络，取消连接独立渠道修改信息
		if(!AppUtil.getInstance().isNetworkAvailable()){
			ToastUtil.showToast(2,
					getResources().getString(R.string.NoteNetwork));
			return;
		} else {		
			// An avatar upload resends the stored nickname, not the text in the edit field, so
			// unsaved nickname edits are not sent with it.
			nickName = userSession.getUserInfo().getNickName();
			try {
				// Encoding as UTF-8 turns "a b" into "a+b"; a null nickname stays null.
				encodedNickName = nickName == null ? null : URLEncoder.encode(nickName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				encodedNickName = nickName;
			}
			// showProgress here is matched by the hideProgress call at the start of
			// onResultMessage.
			showProgress();
			// Goes to the upload queue, while the save button uses the request queue.
			TaskQueue.getUploadQueue().submit( new UserInfoCallback(this));		
		}
	}
	final void updateUserInfo()
	{
		String acton = AppUtil.getInstance().getServerUrl()+"/updateuserinfosp.aspx";
		List lsParams = new ArrayList();
		// The one-time password is tied to server time in whole minutes: a server time of 125000
		// ms gives timeSlot 2, so the value changes each minute.
		long timeSlot = AppUtil.getServerTime()/60000;
		String dpwd = CYJSecure.otp6(context, userSession.getAccount().getUserId(), Long.toString(timeSlot));
		lsParams.add(new BasicNameValuePair("DPWD", dpwd));
		lsParams.add(new BasicNameValuePair("UID", userSession.getAccount().getUserId()));
		lsParams.add(new BasicNameValuePair("TOKEN", userSession.getAccount().getToken()));
		String headPic=userSession.getUserInfo().getUserHead();

		// With no stored head, a name is built from the user id plus a fixed suffix. Otherwise
		// only the part after the last "/" is sent, so "a/b/123.jpg" becomes "123.jpg". A head
		// value without "/" leaves headPicName unchanged.
		if(headPic == null || "".equals(headPic)){
			headPicName=userSession.getAccount().getUserId() + "20141008142423.jpg";
		} else {
			int index=headPic.lastIndexOf("/");
			if (index > -1)
			{
				headPicName = headPic.substring(index + 1);
			}
		}
		lsParams.add(new BasicNameValuePair("UHEADPIC", headPicName));
		// encodedNickName is assigned in the save branch of onClick, and from the stored nickname
		// before an upload triggered by an avatar change.
		lsParams.add(new BasicNameValuePair("UNAME", encodedNickName));
		lsParams.add(new BasicNameValuePair("USEX", sex));
		lsParams.add(new BasicNameValuePair(this.getResources().getString(R.string.StrKeyID), AppUtil.getKeyId()));

		// The raw reply is checked in this order: empty, the text "t", the codes "94" and "95",
		// and only then parsed as JSON with a RET field.
		String result= AppUtil.getInstance().post(acton, lsParams);
		// onResultMessage shows code 13 as a toast of the message text.
		if (StringUtil.isEmpty(result) ) {
			handler.obtainMessage(13
					, getResources().getString(R.string.StrNewRet99)).sendToTarget();
			return;
		}
		if(result.equals("t")){
			handler.obtainMessage(13
					,getResources().getString(R.string.StrURLTimedOutNote)).sendToTarget();
			return;
		}
		// "94" and "95" map to codes 2 and 30, which onResultMessage shows as the same notice with
		// a different last flag.
		if("94".equals(result)) {
			handler.obtainMessage(2).sendToTarget();
			return;
		}
		if("95".equals(result)){
			handler.obtainMessage(30).sendToTarget();
			return;
		}
		try {
			JSONObject jobj = new JSONObject(result);
			String val = jobj.optString("RET");

			// On RET "0", the local database and the session are updated before the success toast
			// and code 27, which onResultMessage uses to close the screen.
			if ("0".equals(val)) {
				//更新自己的性别和昵称
				getDbLogic().updateUserInfo(userSession.getAccount().getUserId(), nickName, headPicName, sex);
				userSession.getUserInfo().setNickName(nickName);
				userSession.getUserInfo().setSex(sex);
				handler.obtainMessage(13,
						"修改成功").sendToTarget();
				handler.obtainMessage(27,"").sendToTarget();
			} else if ("50".equals(val)) {
				handler.obtainMessage(44).sendToTarget();
			} else if("54".equals(val)){
				handler.obtainMessage(13,
						"该用户名已被使用").sendToTarget();
			} else if("59".equals(val)){
				handler.obtainMessage(13,
						"该用户名包含非法词汇，请更换").sendToTarget();
			} else if("60".equals(val)){
				handler.obtainMessage(13,
						"昵称3个月内只能修改1次").sendToTarget();
			} else {
				handler.obtainMessage(13
						,getResources().getString(R.string.StrNewRet99)).sendToTarget();
			}
		}catch (Exception e) {
			e.printStackTrace();
			handler.obtainMessage(13
					,getResources().getString(R.string.StrNewRet99)).sendToTarget();
		}	
				
	}
	
	protected void takePhoto() {
		try {
			// photoFile keeps the target so the camera result (request 6) can pass its URI to
			// cropPhoto.
			photoFile = new File(getPhotoDir(), createPhotoFileName());
			startActivityForResult(createCameraIntent(photoFile), 6);
		} catch (ActivityNotFoundException e) {
			AppUtil.showToast("创建照片失败");
		}
	}

	/**
	 * 裁剪照片
	 * 
	 * @param uri 图片路径
	 */
	protected void cropPhoto(Uri uri) {
		try {
			// Request 1. If no app handles the crop action, the exception is caught and nothing
			// else happens.
			startActivityForResult(createCropIntent(uri), 1);
		} catch (ActivityNotFoundException e) {
		}
	}
	

	/**
	 * 创建裁剪照片Intent
	 */
	public Intent createCropIntent(Uri uri) {
		Intent intent;
		// A null uri gives a gallery GET_CONTENT picker with the same crop extras; openGallery
		// uses it on older systems.
		if (uri == null) {
			intent = new Intent("android.intent.action.GET_CONTENT",null);
			intent.setType("image/*");
		} else {
			intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
		}
		// Asks for a 1:1 aspect at 320x320 with return-data, so the cropped bitmap comes back in
		// the "data" extra that onActivityResult reads for request 1.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		return intent;
	}

	public void onResultMessage(String result, int msgType) {
		// Every message hides the progress indicator first, including unknown types that fall to
		// default.
		hideProgress();
		switch (msgType) {
		case 2:
			ToastUtil.showNotice(
					getResources().getString(R.string.StrNewRet94),
					0, false);
			break;		
		case 30:
			ToastUtil.showNotice(
					getResources().getString(R.string.StrNewRet94),
					0, true);
			break;
			
		case 13:
			// 显示提示信息
			AppUtil.showToast(result);
			break;

		case 44:
			// 登录超时
			AppUtil.clearSession();
			AppUtil.backToLogin();
			break;
			
		case 27:
			// 关闭页面
			finish();
			break;		

		case 9:
			AppUtil.showDialog(result, false, false, null);
			break;
		default:
			break;
		}

	}
	
	protected void openGallery() {
		try {
			// 低版本系统
			if (Build.VERSION.SDK_INT < DocumentUtil.getDocumentApiLevel()) {
				startActivityForResult(createCropIntent(null), 1);
			} else {
				// 高版本系统使用文档选择
				Intent i = new Intent(DocumentUtil.getOpenDocumentAction());
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(i, 2);
			}
		} catch (ActivityNotFoundException e) {
		}
	}
	
	public void loadAvatar() {
		// Reads back the bytes that onActivityResult cached under "imghead"; missing or
		// undecodable data falls back to default_head.
		byte[] imgi = com.ixraro.util.FileCache.read(context, "imghead");
		if (imgi == null) {
			avatarView.setImageResource(R.drawable.default_head); 
		} else {
			Bitmap avatarBitmap = CommonUtil.bytesToBitmap(imgi);
			
			if (avatarBitmap == null) {
				avatarView.setImageResource(R.drawable.default_head);
			} else {
				avatarBitmap = BitmapUtil.toHeadBitmap(avatarBitmap);
				avatarView.setImageBitmap(avatarBitmap);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// photoSelected is set for requests 1 and 2 before the result code is checked, so it is
		// true even when the user cancels.
		if (requestCode == 1
				|| requestCode == 2)
			CommonUtil.photoSelected = true;

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 6:
				// Camera result: the picture saved in photoFile goes on to the crop screen, whose
				// result returns as request 1.
				cropPhoto(Uri.fromFile(photoFile));
				break;
			case 1:
				// Cropped bitmap from the return-data extra. A null bitmap or a failed conversion
				// ends here with nothing cached or uploaded.
				Bitmap b = data.getParcelableExtra("data");
				if (b != null) {
					byte[] imgi = CommonUtil.bitmapToBytes(b);
					if (imgi != null) {
						// 将用户的头像内容保存起来
						com.ixraro.util.FileCache.write(context, "imghead", imgi);
						loadAvatar();
						CommonUtil.photoSelected = true;

						//切换头像后上传头像信息
						saveUserInfo();
					}
				}
				break;
			case 2:
				if (data != null) {
					Uri uri = data.getData();
					String path = DocumentUtil.getPath(getBaseContext(), uri);
					Bitmap bmp = BitmapUtil.loadBitmap(path, true, false);
					if (bmp == null) {
						AppUtil.showToast("加载失败，请重新选择其他图片");
					} else {
						int dx = 0;
						int dy = 0;
						int width = bmp.getWidth();
						int height = bmp.getHeight();
						// Centre crop to a square: a 400x300 image gives size 300, dx 50 and dy 0,
						// keeping columns 50 to 349. The square is then scaled with target 320.
						int size = width > height ? height : width;
						if (width > height) {
							// 宽度大于长度时，截取宽度
							dx = (width - height) / 2;
						} else if (width < height) {
							// 长度大于宽度时，截取高度
							dy = (height - width) / 2;
						} else {
							// 长度等于宽度，正方形
						}
						
						Bitmap newBmp = Bitmap.createBitmap(bmp,dx,dy,size,size);
						Bitmap thumBmp = BitmapUtil.scaleBitmap(newBmp, 320);
						byte[] img = CommonUtil.bitmapToBytes(thumBmp);
						// The source bitmaps are recycled only after conversion succeeds; on
						// failure nothing is cached or uploaded.
						if (img != null) {
							bmp.recycle();
							newBmp.recycle();
							// 将用户的头像内容保存起来
							com.ixraro.util.FileCache.write(context, "imghead", img);

							loadAvatar();
							CommonUtil.photoSelected = true;

							//切换头像后上传头像信息
							saveUserInfo();
						}
					}
				}
				break;
			default:
				break;
			}
		}

	}
	
	
	@Override
	public  boolean onKeyDown(int keyCode, KeyEvent event){
		boolean flag=false;
		// Only the first event of a back press is handled. Returning true stops the default back
		// action, so confirmExit decides whether to finish.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			confirmExit();
			flag=true;
		} else {
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_set_head:
				// 点击更换头像
				com.ixraro.helper.CommonUtil.hideSoftInput(context);				
				showPhotoMenu();
				break;
			case R.id.iv_sex:
				// 点击性别
				if("0".equals(sex)){
					sex="1";
					sexView.setImageBitmap(
							BitmapUtil.decodeResource(this, R.drawable.sex_m));
				} else {
					sex="0";
					sexView.setImageBitmap(
							BitmapUtil.decodeResource(this, R.drawable.sex_f));
				}
				break;
				
				
			case R.id.bt_backbtn:
				// 点击返回按钮
				confirmExit();
				break;
			case R.id.bt_helpbtn_new:
				// 点击保存按钮				
				//没有网络，取消连接独立渠道修改信息
				if(!AppUtil.getInstance().isNetworkAvailable()){
					ToastUtil.showToast(2,
							getResources().getString(R.string.NoteNetwork));
					return;
				} else {
					// 点击保存昵称
					nickName = nickNameEdit.getText().toString();
					// Empty text gets a toast, and lengths outside 2 to 16 characters get the same
					// dialog either way. Otherwise the name is encoded and NickNameCallback is
					// queued.
					if(StringUtil.isEmpty(nickName)){
						AppUtil.showToast("咦？还没输入昵称呢！");
					} else {				
						if(nickName.length() < 2 || nickName.length() > 16) {
							AppUtil.showDialog("您的昵称不能少于两个字", false, false, null);							
						} else {
								try {
									encodedNickName=URLEncoder.encode(nickName, "UTF-8");
								} catch (UnsupportedEncodingException e) {
									AppUtil.showDialog("昵称输入有误", false, false, null);
									// break leaves the switch without showing progress or queueing
									// the task.
									break;
								}
								showProgress();
								TaskQueue.getRequestQueue().submit( new NickNameCallback(this));  //检测昵称格式
						}
					}						
				}
				break;

	
				
			default:
				break;
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These fields are set before super.onCreate. imageLoader and handler are created before
		// initViews, which uses imageLoader.
		layoutResId = R.layout.layout_cyjuser_info;
		rightButtonText = "保存";
		titleText = "修改信息";
		super.onCreate(savedInstanceState);
		imageLoader = new ImageLoader(this, UiHelper.IMAGE_CONFIG);
		handler=new ModifyHandler(this);
		this.initViews();
		
	}
}
