package com.ixraro.asmack.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixraro.asmack.bean.RoomBean;
import com.ixraro.asmack.dao.RoomDao;
import com.ixraro.asmack.manager.ChatConfig;
import com.ixraro.asmack.manager.RequestManager;
import unnamed.BitmapUtil;
import com.ixraro.tools.PhotoUtil;
import com.ixraro.tools.SystemCompat;
import com.ixraro.util.FileCache;
import com.ixraro.util.ImageDownloader;
import com.ixraro.zb.BitmapDecoder;
import com.ixraro.zb.BitmapResizer;
import com.ixraro.zb.ImageConfig;
import com.ixraro.zb.ImageStyle;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.selfview.HeadPopupWindow;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CYChat_RoomImgName extends BaseActivity{
	
	String roomId;
	String headUrl = "";
	String groupName = "";
	private String which = "";
	private String fromType;
	private EditText nameEdit;
	private ImageView headImage;
	private File photoFile;
	RoomImageHelper helper;
	HeadPopupWindow popupWindow;

	private void showPopup() {
		popupWindow = new HeadPopupWindow(context,clickListener);
		popupWindow.showAtLocation(findViewById(R.id.chat_roomImgName), Gravity.BOTTOM
				| Gravity.FILL_HORIZONTAL, 0, 0);
	}

	private void uploadHead(String sessId, int ghStatus) {
		boolean b = appUtil.getNetwork().isAvailable();
		if(!b){
			noticeUtil.show(2, getResources().getString(R.string.NoteNetwork));
		}else{
			showLoading();
			RequestManager.getUploadRequest().upload(new UploadCallback(this, ghStatus));			
		}

	}

	protected void startCamera() {
        try {
            File fileDir = getPhotoDirectory();
            String photoName = createPhotoName();
            photoFile = new File(fileDir, photoName);
            Intent captureIntent = createCaptureIntent(photoFile);
            startActivityForResult(captureIntent, 6);
        } catch (ActivityNotFoundException e) {
        	appUtil.showToast("创建照片失败");
		}
	}
	
	private File getPhotoDirectory() {
		String dirPath = Environment.getDataDirectory() + "/data/cyou/photo/";
		String tmp = android.os.Environment.getExternalStorageState();
		if (tmp.equals(android.os.Environment.MEDIA_MOUNTED)) {  
			dirPath = Environment.getExternalStorageDirectory() + "/cyou/photo/";
		} 
		File dir = new File(dirPath);
		if(!dir.exists()){
			dir.mkdir();
		}
		return dir;
	}

	@SuppressLint("SimpleDateFormat")
	private String createPhotoName() {
	    Date date = new Date(System.currentTimeMillis());
	    SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
	    String photoName = dateFormat.format(date) + ".jpg";
	    return photoName;
	}
	

	public static Intent createCaptureIntent(File output) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
		return intent;
	}

	protected void startCrop(Uri source) {
		try {
			Intent cropIntent = createCropIntent(source);
			startActivityForResult(cropIntent, 1);
		}catch (ActivityNotFoundException e) {

		}
	}

	public void handleResult(String info, int ty) {
		hideLoading();
		switch (ty) {
		case 0:
			appUtil.showToast(info);

			break;
		case 1:
			finish();
			break;
		default:
			break;
		}
	}

	public Intent createCropIntent(Uri contentUri) {
		Intent intent = null;
		if (contentUri == null) {
			intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
		} else {
			intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(contentUri, "image/*");
		}
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 112);
		intent.putExtra("outputY", 112);
		intent.putExtra("return-data", true);
		return intent;
	}
	 protected void pickImage() {
			try {
				if (Build.VERSION.SDK_INT >= SystemCompat.getDocumentSdkVersion()) {
					Intent intent = new Intent(SystemCompat.getOpenDocumentAction());
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					intent.setType("image/*");
					startActivityForResult(intent, 2);
				} else {
					Intent cropIntent = createCropIntent(null);
					startActivityForResult(cropIntent, 1);
				}
			} catch (ActivityNotFoundException e) {

			}
		}

	 private View.OnClickListener clickListener =new OnHeadClickHandler(this);

	 //读取头像缓存
	 public void loadHeadImage() {
		 byte[] imagedata = FileCache.read(context, "ghhead");
		 if (imagedata == null) {
			 headImage.setImageResource(R.drawable.chat_icon_gh_tl);
		 } else {
			 Bitmap bm = PhotoUtil.toBitmap(imagedata);
			 if (bm == null) {
				 headImage.setImageResource(R.drawable.chat_icon_gh_tl);
			 } else {
				 bm = BitmapUtil.toHeadBitmap(bm);
				 headImage.setImageBitmap(bm);
			 }
		 }
	 }
	 
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if(requestCode==1||requestCode==1||requestCode==2){
				PhotoUtil.stateChanged=true;//选择或截取图片后改变状态
			}
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
				case 6:
					startCrop(Uri.fromFile(photoFile));
					break;
				case 1:
					Bitmap bitmp = (Bitmap) data.getParcelableExtra("data");
					if (bitmp != null) {
						byte[] imagedata = PhotoUtil.toBytes(bitmp);
						if (imagedata != null) {
							FileCache.write(context, "ghhead", imagedata);
							loadHeadImage();
							PhotoUtil.stateChanged=true;
							uploadHead("头像上传", 18);
						}
					}
					break;
				case 2:
					if (data != null) {
						Uri originalUri = data.getData();
						byte[] localImage = SystemCompat.loadImage(getBaseContext(), originalUri);
						int screenWidth = 112;
						int screenHeight = 112;
						Bitmap bitmap = BitmapDecoder.decode(localImage, true);
						if (null != bitmap) {
							int bitmapWidth = bitmap.getWidth();
							int bitmapHeight = bitmap.getHeight();
							int cutSize = Math.min(bitmapWidth, bitmapHeight);

							int offsetX = 0;
							int offsetY = 0;
							if (bitmapWidth > bitmapHeight) {
								offsetX = (bitmapWidth - bitmapHeight) / 2;
							} else if (bitmapWidth < bitmapHeight) {
								offsetY = (bitmapHeight - bitmapWidth) / 2;
							}
							Bitmap bitmap0 = Bitmap.createBitmap(bitmap, offsetX,
									offsetY, cutSize, cutSize);
							Bitmap scaledBitmap = BitmapResizer.resize(bitmap0, screenWidth, screenHeight);
							localImage = PhotoUtil.toBytes(scaledBitmap);
							if (localImage != null) {
								bitmap.recycle();
								bitmap0.recycle();
								FileCache.write(context, "ghhead", localImage);
								loadHeadImage();
								PhotoUtil.stateChanged=true;
								uploadHead("头像上传", 18);
							}
						} else {
							appUtil.showToast("加载失败，请重新选择其他图片");
						}
					}
					break;
				}
			}

		}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		layoutId = R.layout.layout_chat_room_imgname;
		roomId = getIntent().getStringExtra("roomId");
		fromType = getIntent().getStringExtra("bFrom");
		if ("create".equals(fromType)) {
			rightButtonText = "下一步";
			titleText = "创建公会";
		} else if ("change".equals(fromType)) {
			rightButtonText = "确定";
			titleText = "修改公会";
		}
		super.onCreate(savedInstanceState);
		helper = new RoomImageHelper(this);
		which = getIntent().getStringExtra("which");
		// 查找布局控件
		headImage = (ImageView) findViewById(R.id.iv_set_head);
		try {
			if ("create".equals(fromType)) {
				headImage.setImageResource(R.drawable.default_head);
			}else if ("change".equals(fromType)) {
				RoomDao dao = new RoomDao(CYChat_RoomImgName.this);
				RoomBean r = dao.queryRoom(
						loginManager.getLoginUser().getUserId(),
						roomId,ChatConfig.server);
				dao.close();
				if(r.getHeadUrl()!=null && r.getHeadUrl().startsWith("http://")){
				ImageDownloader downLoader = new ImageDownloader(this,ImageConfig.imagePath);
				headImage.setTag(ImageStyle.NOMARL+"-"+r.getHeadUrl());
				downLoader.download(r.getHeadUrl(), headImage, false, R.drawable.chat_icon_gh_tl,ImageStyle.NOMARL);
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		nameEdit = (EditText) findViewById(R.id.et_gh_name);
		String tempStr = getIntent().getStringExtra("roomName");
		if (tempStr != null && !"".equals(tempStr)) {
			if(tempStr.length()>16){
				tempStr = tempStr.substring(0, 16);
			}
			nameEdit.setText(tempStr);
			nameEdit.setSelection(tempStr.length());
		}
		
		headImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
		case R.id.bt_helpbtn_new:
			boolean b = appUtil.getNetwork().isAvailable();
			if(!b){
				noticeUtil.show(2, getResources().getString(R.string.NoteNetwork));
			}else{
			
				//获取名称
				groupName = nameEdit.getText().toString();
				if(groupName == null || "".equals(groupName)){
					appUtil.showToast("必须设定公会名称");
					return;
				}else if(groupName.length() <1 || groupName.length()>16){
					appUtil.showToast("名字需要小于16个字符");
					return;
				}
				if ("create".equals(fromType)) {
					Intent intent = new Intent(this, CYChat_RoomCreate.class);
					intent.putExtra("which", which);
					intent.putExtra("ghName", groupName);
					intent.putExtra("ghHead", headUrl);
					startActivity(intent);
					finish();
				}else if("change".equals(fromType)){
					showLoading();
					RequestManager.getRoomRequest().modify(
							new ChangeNameCallback(this));
					
				}
			}
			break;
		case R.id.bt_backbtn:
			finish();
			break;
		case R.id.iv_set_head:
			PhotoUtil.resetState(context);
			showPopup();
			break;
		default:
			break;
		}
	}
}
