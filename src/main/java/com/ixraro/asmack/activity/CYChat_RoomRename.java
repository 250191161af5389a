/*
 * Lets the user edit either a group's name or their own card name inside a group, chosen by the
 * modifyType extra, and pushes the change to the XMPP room configuration. onCreate reads roomId,
 * oldName and modifyType from the Intent and pre-fills the field. The confirm button goes through
 * onClick to updateGroupName or updateGroupCard. Both share checkInput, which also stores the
 * validated text in newName. Both then run the server call on a pool thread and report the outcome
 * through eventHandler message 13.
 */
package com.ixraro.asmack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;

import unnamed.NetworkUtil;
import unnamed.InputMethodUtil;
import unnamed.ToastUtil;
import unnamed.ThreadPools;
import unnamed.XmppClient;

public class CYChat_RoomRename extends BaseActivity {

	public ImageButton ibClearText;		// 清空文本信息控件
	public EditText etRoomName;
	public String newName;                  // 新名字
	public String oldName;                  // 现在名字
	public String roomId;
	/**
	 * Only 1 and 3 are acted on; any other value, including the -1 default when the extra is
	 * absent, leaves the title unset and makes the confirm button do nothing.
	 */
	public int modifyType = -1;                         // 1 修改群名，3修改我的群名片

	@Override
	public void onCreate(Bundle savedInstanceState) {
		pageName = "修改群组名界面";
		layoutResId = R.layout.layout_chat_room_rename;
		helpButtonText = "确定";
		super.onCreate(savedInstanceState);

		/*---------------获取数据-------------------*/
		Intent intent = getIntent();
		roomId = intent.getStringExtra("roomId");
		oldName = intent.getStringExtra("oldName");
		modifyType = intent.getIntExtra("modifyType", -1);

		if (modifyType == 1) {
			setTitle2("修改群组名");
		} else if (modifyType == 3) {
			setTitle2("修改我的群名片");
		}

		etRoomName = (EditText)findViewById(R.id.et_roomName);
		if(oldName != null){
			// The prefill is cut to the same 16-character cap that checkInput enforces, e.g. a
			// 20-character name keeps its first 16 characters and the cursor is placed after
			// position 16.
			if(oldName.length() > 16)
				oldName = oldName.substring(0, 16);
			etRoomName.setText(oldName);
			etRoomName.setSelection(oldName.length());
		}

		ibClearText = (ImageButton)findViewById(R.id.ib_clear_text);
		ibClearText.setOnClickListener(this);

		// 展示键盘
		InputMethodUtil.showKeyboardDelayed(this, 200);
	}

	/**
	 * Returns false with a popup when offline, with a toast when the field is empty, or with a
	 * toast when it exceeds 16 characters; exactly 16 characters passes.
	 */
	public final boolean checkInput() {
		if(!NetworkUtil.isNetworkAvailable(hostActivity)){
			showTopPopupWithType(CYChat_RoomRename.this, "提示",
					getResources().getString(R.string.NoteNetwork), R.id.ll_roomRename, 2);
			return false;
		}

		newName = etRoomName.getText().toString();
		if ( "".equals(newName) ) {
			if (modifyType == 3) {
				newName = userSession.getUserInfo().getNickName();
			}
			ToastUtil.show("请输入名字");
			return false;
		}

		if (newName.length() > 16) {
			ToastUtil.show("名字需要小于16个字符");
			return false;
		}
		return true;
	}

	/**
	 * 修改我的群名片
	 */
	public final void updateGroupCard(){
		if(!checkInput()) {
			return ;
		}

		showLoading3();
		ThreadPools.getLargePool().execute(new Runnable() {
			@Override
			public void run() {

				if(XmppClient.getInstance()
						.configRoom(roomId+XmppClient.mucDomainSuffix, null, null, null, "none", newName, null)){
					eventHandler.obtainMessage(13, "修改成功！").sendToTarget();

					// 修改群名(群名片)成功的广播
					Intent intent = new Intent();
					intent.putExtra("subject", newName);
					// Receivers registered locally for this action get the new value under the
					// subject extra.
					intent.setAction("com.ixraro.asmack.room.rename");
					LocalBroadcastManager.getInstance(CYChat_RoomRename.this).sendBroadcast(intent);

					finish();
				}else{
					eventHandler.obtainMessage(13, "修改失败，请重试").sendToTarget();
				}
			}
		});
	}

	/**
	 *
	 * 修改的是群名称
	 */
	public final void updateGroupName(){
		if(!checkInput()) {
			return ;
		}

		showLoading3();
		ThreadPools.getLargePool().execute(new Runnable() {
			@Override
			public void run() {

				if(XmppClient.getInstance()
						.configRoom(roomId+XmppClient.mucDomainSuffix, newName, null, null, null, "", null)){
					eventHandler.obtainMessage(13, "修改成功！").sendToTarget();

					finish();
				}else{
					eventHandler.obtainMessage(13, "修改失败，请重试").sendToTarget();
				}
			}
		});
	}

	/**
	 * 处理按钮监听事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_backbtn:
			finish();
			break;
		case R.id.bt_helpbtn_new:
			if (modifyType == 1) {
				updateGroupName();
			} else if (modifyType == 3) {
				updateGroupCard();
			}
			break;
		case R.id.ib_clear_text:
			if ( !TextUtils.isEmpty(etRoomName.getText().toString()) ) {
				etRoomName.setText("");
			}
			break;
		default:
			super.onClick(v);
			break;
		}
	}

}
