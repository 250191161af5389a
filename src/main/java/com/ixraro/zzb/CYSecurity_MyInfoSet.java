/*
 * Shows the personal settings page as two lists: profile rows (avatar, nickname, sex, signature,
 * birthday, album) and account rows (QR code, phone), built from the app's user and account info.
 * Row positions map to editor screens in handleInfoClick and handleFlagClick, so row order and
 * click positions must change together. Returning from the sex editor (request code 10) rebuilds
 * both lists. A message of type 25 saves a new avatar URL to the database and in-memory user info
 * and redraws the avatar row. windowManager2 must be set before refreshLists, because both build
 * methods read the display width from it.
 */
package com.ixraro.zzb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;

import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.zzb.bean.TwoStringThreeInt;
import com.ixraro.zzb.myinfo.CYSecurity_ModifySex;
import com.sohu.ixraro.bbs.util.NoScrollListView;

import java.util.ArrayList;

import unnamed.ActivityLauncher;
import unnamed.AppUtils;
import unnamed.DateUtils;
import unnamed.DeviceInfoReporter;
import unnamed.NetworkUtil;
import unnamed.RoomListAdapter;
import unnamed.ScreenAdaptor;
import unnamed.ToastUtil;

/**
 * my info page.
 */
public class CYSecurity_MyInfoSet extends BaseActivity{
	public Button userInfoButton;
	public NoScrollListView infoListView = null;
	public NoScrollListView flagListView = null;
	public RoomListAdapter infoAdapter = null;
	public RoomListAdapter flagAdapter = null;
	public ArrayList<TwoStringThreeInt> userInfoItems;
	public ArrayList<TwoStringThreeInt> accountItems;
	public android.view.WindowManager windowManager2;
	
	/**
	 * Row order must match handleFlagClick: 0 opens the person card and 1 opens the phone editor.
	 * The icon width is a twentieth of the display width, for example 1080 / 20 = 54.
	 */
	public final void buildAccountItems(){

		int iconWidth = windowManager2.getDefaultDisplay().getWidth()/20;
		accountItems = new ArrayList<TwoStringThreeInt>();
		TwoStringThreeInt qrcode = new TwoStringThreeInt("我的二维码","",R.drawable.icon_qr,1,iconWidth);
		accountItems.add(qrcode);
		TwoStringThreeInt mobile = new TwoStringThreeInt("手机号",app.getAccountInfo().getPhone(),0,1 ,0);
		accountItems.add(mobile);
		
	}
	
	/**
	 * Opens the full-size avatar only for clicks on set_itemIcon2 with a position no greater than
	 * 0; a blank avatar URL is ignored.
	 */
	public class AvatarClickListener implements View.OnClickListener{
		public int position;
		
		/**
		 * @param position the position to set
		 */
		public AvatarClickListener(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			
			switch(v.getId()){
			case R.id.set_itemIcon2: {
				//展示大图
				if(position>0){
					return;
				}
				String avatarUrl = app.getUserInfo().getUserHead();
				if (AppUtils.isBlank(avatarUrl)) {
					return;
				}
				ActivityLauncher.openImageBrowser(hostActivity, avatarUrl);
				}
			}
		}
		
	}
		
	/**
	 * Row order must match handleInfoClick positions 0 to 5. The avatar row gets four icon widths,
	 * for example 54 * 4 = 216 on a 1080-wide display.
	 */
	public final void buildUserInfoItems(){
		int iconWidth = windowManager2.getDefaultDisplay().getWidth()/20;
		userInfoItems = new ArrayList<TwoStringThreeInt>();
		TwoStringThreeInt header = new TwoStringThreeInt("头像","",0,1,iconWidth*4);
		header.setClickListener(new AvatarClickListener(0));
		userInfoItems.add(header);
		TwoStringThreeInt nickName = new TwoStringThreeInt("昵称",app.getUserInfo().getNickName(),0,1,0);
		userInfoItems.add(nickName);
		TwoStringThreeInt sex = new TwoStringThreeInt("性别","",0,1 ,iconWidth);
		// Only the exact value "1" selects the boy icon; any other value, including null, selects
		// the girl icon.
		if("1".equals(app.getUserInfo().getSex())){
			sex.setfInt(R.drawable.df_boy);
		}else{
			sex.setfInt(R.drawable.df_girl);
		}
		userInfoItems.add(sex);
		TwoStringThreeInt signature = new TwoStringThreeInt("个性签名","",0,1,0);
		// Only an exactly empty description gets the default signature text; anything else,
		// including null, is passed on unchanged.
		if("".equals(app.getUserInfo().getDescription())){
			signature.setsString(getResources().getString(R.string.userinfo_signature_text));
		}else{
			signature.setsString(app.getUserInfo().getDescription());
		}
		userInfoItems.add(signature);
		TwoStringThreeInt birth = new TwoStringThreeInt("生日","",0,1,0);
		if (AppUtils.isNotBlank(app.getUserInfo().getBirthday())) {
			birth.setsString(DateUtils.compactToDay(app.getUserInfo().getBirthday()));
		}
		userInfoItems.add(birth);
		TwoStringThreeInt icon = new TwoStringThreeInt("相册","", 0,1 ,0);
		userInfoItems.add(icon);
	}
	
	/**
	 * Rebuilds both lists and binds each to a new adapter, so this can run again after an edit. It
	 * then posts message 300 on eventHandler, and hides the user-info button when the intent's
	 * "from" extra is "NaturalPersonHomeActivity".
	 */
	public final void refreshLists() {
		buildUserInfoItems();
		infoAdapter = new RoomListAdapter(hostActivity, this.userInfoItems);
		infoListView.setAdapter(infoAdapter);
		infoAdapter.notifyDataSetChanged();
		buildAccountItems();
		this.flagAdapter = new RoomListAdapter(hostActivity,this.accountItems);
		flagListView.setAdapter(this.flagAdapter);
		flagAdapter.notifyDataSetChanged();
		eventHandler.sendEmptyMessage(300);
		if(getIntent() != null && "NaturalPersonHomeActivity".equals(getIntent().getStringExtra("from"))){
			userInfoButton.setVisibility(View.GONE);
		}
	}

	public final void initViews() {
		ScreenAdaptor adaptor = new ScreenAdaptor(hostActivity, 22.0, 22.0);
		ArrayList<unnamed.ViewBounds> views = new ArrayList<unnamed.ViewBounds>();
		adaptor.applyItems(views);
		// Both lists send item clicks to this activity; onItemClick tells them apart by list id.
		infoListView = (NoScrollListView) findViewById(R.id.lv_moreInfo);
		infoListView.setSelector(R.drawable.hide_listview_yellow);
		infoListView.setOnItemClickListener(this);
		flagListView = (NoScrollListView) findViewById(R.id.lv_moreFlag);
		flagListView.setSelector(R.drawable.hide_listview_yellow);
		flagListView.setOnItemClickListener(this);
		userInfoButton = (Button) findViewById(R.id.bt_userInfoPage);
		userInfoButton.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int arg0, int arg1, Intent arg2) {
		// Only request code 10, used for the sex editor, triggers a refresh, whatever the result
		// code.
		if( arg0 == 10){
			refreshLists();
		} else {
			super.onActivityResult(arg0, arg1, arg2);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_backbtn: {
				setResult(Activity.RESULT_OK);
				this.finish();
			}
			break;
            // Requires a network. The person home is opened with the id prefixed by "cyj_" and the
            // current nickname and avatar.
            case R.id.bt_userInfoPage:
                if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
                    showTopPopupWithType(this, "提示", getResources().getString(R.string.NoteNetwork),
                            R.id.rl_more, 2);
                    return;
                }
                ActivityLauncher.openPersonHome(hostActivity,
                        "cyj_" + app.getAccountInfo().getCyjId(),
                        app.getUserInfo().getNickName(),
                        app.getUserInfo().getUserHead());
                break;
			default:
				 super.onClick(v);
				 break;		
					
        }
    }

	@Override
	public void onCreate(Bundle arg0) {
		pageName = "个人设置界面";
		layoutResId = R.layout.layout_fragmentmyinfoset;
        titleText = "个人设置";
		super.onCreate(arg0);
		windowManager2 = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		initViews();
		refreshLists();
	}

	@Override
	public void onDestroy() {
		// These lists are only assigned by the build methods that onCreate runs through
		// refreshLists. Nulling them makes the empty-list checks in handleMsgBean return early.
		userInfoItems.clear();
		userInfoItems = null;
		accountItems.clear();
		accountItems = null;
		if (loadingHelper != null) {
			loadingHelper.release();
			if(loadingHelper.getHelper() != null) {
			    loadingHelper.getHelper().clear();
			}
			loadingHelper.dismissLoading();
		}
		if (avatarPicker != null) {
			avatarPicker.deleteOutput();
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
		try {
			// Clicks are ignored unless checkCyjBinding passes. Any exception from the handlers is
			// caught and printed, so it never leaves this method.
			if (!this.checkCyjBinding()) {
				return;
			}
			switch (av.getId()) {
				case R.id.lv_moreInfo:
					handleInfoClick(pos);
					break;
					
				case R.id.lv_moreFlag:
					handleFlagClick(pos);
					break;
			}
		} catch(Exception e) {
			e.printStackTrace();
		} 
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets RESULT_OK and finishes, like the back button, but returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_OK);
			this.finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void handleMsgBean(AtomMsgIDBean msgBean, int type) {
		switch(type){
		  case 25:
			// A blank message means the upload failed; the loading view is already dismissed, so
			// only a toast is shown.
			dismissLoading();
			if (AppUtils.isBlank(msgBean.getMsg())) {
				ToastUtil.show("上传头像失败");
				return;
			}
			// The new URL is written in three places: the database record for the current id (mode
			// 2), the in-memory user info, and the avatar row's text.
			String newAvatar = avatarPicker.getImageUrl();
			//模拟用户数据，为了后边 修改xmppUserData
			XmppUserBean userData=new XmppUserBean(this.app.getAccountInfo().getCyjId());
			//谁的头像换了
			userData.setUserHead(newAvatar);
			//然后更新数据库
			this.getDbLogic().updateUserData(this.app.getAccountInfo().getCyjId(),userData,2);
			//设置头像URL
			this.app.getUserInfo().setUserHead(newAvatar);
			DeviceInfoReporter.sendMappedEvent(hostActivity, "clickFinishChangeAvatar");
			// update the listview
			if(this.userInfoItems == null || this.userInfoItems.size() <= 0){
				return;
			}
			this.userInfoItems.get(0).setsString(newAvatar);
			this.infoAdapter.notifyDataSetChanged();
			break;
		case 300:
			dismissLoading();
			if(this.userInfoItems == null || this.userInfoItems.size() <= 0){
				return;
			}
			// Copies the current avatar URL into row 0, the avatar row, and redraws the list.
			this.userInfoItems.get(0).setsString(this.app.getUserInfo().getUserHead());
			this.infoAdapter.notifyDataSetChanged();
			break;
		default:
			super.handleMsgBean(msgBean, type);
		}
	}

	/**
	 * 点击点击事件
	 * @param pos
	 */
	public final void handleInfoClick(int pos) {
		// Positions follow buildUserInfoItems; any position outside 0 to 5 does nothing.
		switch(pos){
			case 0: {
				DeviceInfoReporter.sendMappedEvent(hostActivity, "clickAccChangePhoto");
				showAvatarOptions(R.id.lv_moreInfo, "imghead", 640);
			}
			break;
			case 1: { // 昵称
				ActivityLauncher.openModifyNickNameForResult(hostActivity);
			}
			break;
			case 2: { // 性别
				Intent intent = new Intent(hostActivity, CYSecurity_ModifySex.class);
				// Request code 10 is the one onActivityResult answers by rebuilding the lists.
				startActivityForResult(intent, 10);
			}
			break;
			case 3: { // 个性签名
				ActivityLauncher.openSignatureForResult(hostActivity);
			}
			break;
			case 4: { // 生日
				ActivityLauncher.openBirthdayForResult(hostActivity);
			}
			break;
			case 5: {
				ActivityLauncher.openMyImage(hostActivity);
			}
			break;
		}
	}
	
	public final void handleFlagClick(int pos){
		switch(pos){
		case 0:
			ActivityLauncher.openPersonCard(this);
			break;
		case 1:
			ActivityLauncher.openModifyCyjPhone(hostActivity);
			break;
		}
	}
}
