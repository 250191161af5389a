/*
 * Shows a screen for setting a guild's name and head picture, in either "create" or "change" mode
 * as chosen by the Intent extra "bFrom". Tapping the picture opens the avatar picker, and a
 * finished upload stores the returned url in headUrl. The confirm button checks the network and
 * the name. In create mode it then forwards the name and url to CYChat_RoomCreate. In change mode
 * it sends them to XmppClient.configRoom on a pool thread and hands the outcome back to
 * handleResult on the UI thread.
 */
package com.ixraro.asmack.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixraro.asmack.bean.XmppRoomBean;
import com.ixraro.entity.AtomMsgIDBean;
import unnamed.BitmapUtil;
import unnamed.FileUtils2;
import unnamed.GroupRoomDao;
import unnamed.NetworkUtil;
import unnamed.ThreadPools;
import unnamed.ToastUtil;
import unnamed.XmppClient;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;

public class CYChat_RoomImgName extends BaseActivity{
	
	String roomId;
	/**
	 * An empty string means no head was chosen or loaded; in create mode it is still passed on as
	 * "ghHead".
	 */
	String headUrl = "";
	String groupName = "";
	private String which = "";
	private String fromType;
	private EditText nameEdit;
	private ImageView headImage;

	/** Camera or album; the picture is cropped to 112 x 112, kept as "ghhead" and uploaded. */
	private void showPopup() {
		showAvatarOptions(R.id.chat_roomImgName, "ghhead", 112);
	}

	/** The upload ended (what 25): its url becomes the head, sent with the name on confirm. */
	@Override
	public void handleMsgBean(AtomMsgIDBean msgBean, int what) {
		if (what != 25) {
			super.handleMsgBean(msgBean, what);
			return;
		}
		hideLoading();
		if (msgBean == null || msgBean.getMsg() == null || "".equals(msgBean.getMsg())) {
			ToastUtil.show("上传头像失败");
			return;
		}
		// The url comes from the picker, not from msgBean, which is only checked for a non-empty
		// message.
		headUrl = avatarPicker.getImageUrl();
		loadHeadImage();
	}

	/**
	 * ty 0 shows info as a toast and keeps the screen open; ty 1 closes it. The change branch of
	 * onClick sends (failure text, 0) or ("", 1).
	 */
	public void handleResult(String info, int ty) {
		hideLoading();
		switch (ty) {
		case 0:
			ToastUtil.show(info);

			break;
		case 1:
			finish();
			break;
		default:
			break;
		}
	}

	 //读取头像缓存
	 public void loadHeadImage() {
		 // Reads the cropped picture that showPopup saves under "ghhead". A missing file or bytes
		 // that do not decode both fall back to the default guild icon.
		 byte[] imagedata = FileUtils2.readInternalFile(this, "ghhead");
		 if (imagedata == null) {
			 headImage.setImageResource(R.drawable.chat_icon_gh_tl);
		 } else {
			 Bitmap bm = BitmapFactory.decodeByteArray(imagedata, 0, imagedata.length);
			 if (bm == null) {
				 headImage.setImageResource(R.drawable.chat_icon_gh_tl);
			 } else {
				 bm = BitmapUtil.toHeadBitmap(bm);
				 headImage.setImageBitmap(bm);
			 }
		 }
	 }
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {

		layoutId = R.layout.layout_chat_room_imgname;
		roomId = getIntent().getStringExtra("roomId");
		fromType = getIntent().getStringExtra("bFrom");
		// Any other "bFrom" value leaves the title and button text unset, and both branches in
		// onClick then skip.
		if ("create".equals(fromType)) {
			rightButtonText = "下一步";
			titleText = "创建公会";
		} else if ("change".equals(fromType)) {
			rightButtonText = "确定";
			titleText = "修改公会";
		}
		super.onCreate(savedInstanceState);
		which = getIntent().getStringExtra("which");
		// 查找布局控件
		headImage = (ImageView) findViewById(R.id.iv_set_head);
		try {
			if ("create".equals(fromType)) {
				headImage.setImageResource(R.drawable.default_head);
			}else if ("change".equals(fromType)) {
				// The stored room is looked up by the logged-in user's id and roomId. The DAO is
				// closed before the avatar is used.
				GroupRoomDao dao = new GroupRoomDao(CYChat_RoomImgName.this);
				XmppRoomBean r = dao.findRoom(
						loginManager.getLoginUser().getCyjId(),
						roomId);
				dao.close();
				// Only an avatar beginning with "http" is adopted as headUrl, so a change with no
				// new upload resends the current head.
				if(r.getAvatar()!=null && r.getAvatar().startsWith("http")){
				headUrl = r.getAvatar();
				loadImage(r.getAvatar(), R.drawable.chat_icon_gh_tl, headImage, 0);
				}
			} 
		} catch (Exception e) {
			// An exception from the lookup is only printed, and onCreate goes on to fill in the
			// name.
			e.printStackTrace();
		}
		nameEdit = (EditText) findViewById(R.id.et_gh_name);
		String tempStr = getIntent().getStringExtra("roomName");
		if (tempStr != null && !"".equals(tempStr)) {
			// A longer name is cut to the 16 characters that onClick accepts; a 20-character name
			// keeps its first 16, with the cursor placed after them.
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
			boolean b = NetworkUtil.isNetworkAvailable(this);
			if(!b){
				showTopPopupWithType(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.chat_roomImgName, 2);
			}else{
			
				//获取名称
				groupName = nameEdit.getText().toString();
				if(groupName == null || "".equals(groupName)){
					ToastUtil.show("必须设定公会名称");
					return;
				}else if(groupName.length() <1 || groupName.length()>16){
					ToastUtil.show("名字需要小于16个字符");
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
					// configRoom runs off the UI thread, and its result returns through
					// runOnUiThread because handleResult hides the loading view and may finish the
					// activity.
					ThreadPools.getLargePool().execute(() -> {
						// The room id is joined with XmppClient.mucDomainSuffix to form the
						// address that configRoom uses.
						final boolean ok = XmppClient.getInstance().configRoom(roomId + XmppClient.mucDomainSuffix,
								groupName, headUrl, null, null, "", null);
						runOnUiThread(() -> handleResult(ok ? "" : "修改失败，请重试", ok ? 1 : 0));
					});
					
				}
			}
			break;
		case R.id.bt_backbtn:
			finish();
			break;
		case R.id.iv_set_head:
			showPopup();
			break;
		default:
			break;
		}
	}
}
