/*
 * Shows the signed-in user's profile (avatar, nickname, verification and sex icons, bound phone,
 * signature) above a four-row menu list. The fields are drawn from app.getXmppUser and
 * app.getCyjUser, and they are redrawn by onResume, the event-bus subscribers, onActivityResult
 * and handleResult. Network callbacks do not update the profile themselves: they post a result
 * code and a string to FragmentHandler, which passes them to handleResult to open a screen, show a
 * toast or dialog, or redraw the profile. The handler exists only after onActivityCreated, and
 * onDestroy drops its pending messages.
 */
package com.ixraro.zzb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.entity.event.comm.CyjHeadEvent;
import com.ixraro.entity.event.comm.GameInfoEvent;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.bean.CyjUserBean;
import com.ixraro.zzb.bean.MyFragmentBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountHelper;
import unnamed.AppUtils;
import unnamed.ActivityLauncher;
import unnamed.ChatMessageHelper;
import unnamed.ConfigStore;
import unnamed.CyjApi;
import unnamed.DeviceInfoReporter;
import unnamed.DialogHelper;
import unnamed.ImageLoader2;
import unnamed.MessageAdapter;
import unnamed.NetworkUtil;
import unnamed.ScreenUtil;
import unnamed.ThreadPools;
import unnamed.ToastUtil;

public class Fragment_My extends BaseFragment {
	public ViewGroup rootView = null;
	public ListView listView = null;
	public MessageAdapter menuAdapter = null;
	public List<MyFragmentBean> menuItems = new ArrayList<MyFragmentBean>();
	
	public TextView nickNameText;//昵称
	public ImageView authImage;//实名
	public ImageView sexImage;//性别
	public TextView phoneText;//绑定手机号码
	public ImageView phoneArrowImage;
	public TextView signatureText;//个性签名
	public ImageView redDotImage;//红点
	
	public ImageView avatarImage;//头像
	
	public FragmentHandler handler = null;
	
	@Override
	public void onShown() {
		super.onShown();
		checkTokens();
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void CyjHeadEvent(CyjHeadEvent event) {
		if (app == null){
			return;
		}
		XmppUserBean xmpp = app.getXmppUser();
		if (xmpp != null){
			String headUrl = xmpp.getUserHead();
			ImageLoader2.displayImageWithSize(getActivity(), headUrl, R.drawable.default_head, avatarImage, 6);
		}
		String nickname = xmpp!=null?xmpp.getNickName():"";
		if(AppUtils.isBlank(nickname)){
			nickNameText.setText(getResources().getString(R.string.acc_defult));
		} else {
			updateUserView();
		}
	}
	
	/**
	 * Holds the fragment weakly so that queued messages do not keep it alive, and a message for a
	 * collected fragment is dropped. The message's what is the result code and obj is the string
	 * given to handleResult. Any exception thrown there closes the loading dialog and is printed
	 * rather than rethrown.
	 */
	public static class FragmentHandler extends Handler {
		public  WeakReference<Fragment_My> fragment;
		
		public FragmentHandler(Fragment_My f) {
			fragment = new WeakReference<Fragment_My>(f);
		}
	
		@Override
		public void handleMessage(Message msg) {
			Fragment_My f = fragment.get();
			if (f==null) {
				return;
			}
			try {
				f.handleResult((String)msg.obj, msg.what);
			} catch (Exception ex) {
				f.dismissLoadingDialog();
				ex.printStackTrace();
			}
		}
    };
    
    /**
     * Returns false and opens the login screen (argument 2) when there is no cyj id. Returns false
     * and opens the user info screen when the XMPP nickname is empty, with a null bean counting as
     * empty. Returns true only when both are present.
     */
    public final Boolean checkLogin() {
		CyjUserBean cyjUser = app.getCyjUser();
		String cyjId = cyjUser!=null?cyjUser.getCyjId():"";
		if(TextUtils.isEmpty(cyjId)){
			ActivityLauncher.openLogin(getActivity(),2);
			return false;
		}
		XmppUserBean xmppUser = app.getXmppUser();
		String nickName = xmppUser!=null?xmppUser.getNickName():"";
		if(TextUtils.isEmpty(nickName)){
			ActivityLauncher.openCyjUserInfo(getActivity());
			return false;
		}
		return true;
	}
    
    /**
     * Clearing first keeps repeated refreshes from duplicating rows. The four rows are, in order,
     * shared account, service tickets, privacy and settings, matching positions 0 to 3 in
     * onMenuItemClick; only the privacy row shows a line.
     */
    public final void buildMenuItems() {
		menuItems.clear();
		// 第一组 共享账号
		MyFragmentBean menuItem = new MyFragmentBean();
		menuItem.setName(getResources().getString(R.string.shared_account));
		menuItem.setShowLine(false);
		menuItem.setIcon(R.drawable.my_accmanage);
		menuItems.add(menuItem);
		//客服单据
		menuItem = new MyFragmentBean();
		menuItem.setName("客服单据");
		menuItem.setShowLine(false);
		menuItem.setIcon(R.drawable.my_gm);
		menuItems.add(menuItem);
		//隐私
		menuItem = new MyFragmentBean();
		menuItem.setName("隐私");
		menuItem.setShowLine(true);
		menuItem.setIcon(R.drawable.my_hide);
		menuItems.add(menuItem);
		// 第二组 设置
		menuItem = new MyFragmentBean();
		menuItem.setName(getResources().getString(R.string.shared_set));
		menuItem.setShowLine(false);
		menuItem.setIcon(R.drawable.my_set);
		menuItem.setNewRed(0);
		menuItems.add(menuItem);
		
	}
	
	/**
	 * Each call builds a new MessageAdapter from the rebuilt list and sets it on the list view in
	 * place of the previous one.
	 */
	public final void refreshMenu(){
		buildMenuItems();
		menuAdapter = new MessageAdapter(getActivity(),menuItems);
		listView.setAdapter(menuAdapter);
		menuAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Only a RET of "50" has an effect: it posts code 50, which handleResult turns into a
	 * background logout plus the restart dialog. Nothing is posted while handler is null.
	 * Exceptions thrown while starting the request are printed.
	 */
	public final void checkTokens(){
		try {
			CyjApi.validateTokenSimple(this).observe(response -> {
				if(response.getRET().equals("50")){
					if (handler!=null) {
						Message message = handler.obtainMessage(50,"");
						message.sendToTarget();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Queries user info for jid "cyj_" + cyj id, e.g. id 1001 gives "cyj_1001". Code 27 means
	 * success: the bean is written to the local database when dbLogic exists, stored on app, and
	 * 27 is posted so handleResult redraws the profile. Any other code is posted with the server
	 * message. A logged-in cyj user and a non-null handler are required.
	 */
	public final void fetchUserInfo(){
		String jid = "cyj_" + app.getCyjUser().getCyjId();
		CyjApi.queryUserInfoDefault(this, jid, "1").observe(response -> {
			if (response.getRet() != 27) {
				handler.obtainMessage(response.getRet(), response.getMsg()).sendToTarget();
			} else {
				XmppUserBean userBean = (XmppUserBean) response.getStrewObj();
				if (dbLogic != null){
					dbLogic.updateImUserField(app.getCyjUser().getCyjId(), userBean, 0);
				}
				app.setXmppUser(userBean);
				handler.obtainMessage(27, "").sendToTarget();
			}
		});
	}
	
	/**
	 * Does nothing without app or an XMPP user. A sex of "1" picks the boy icon, and any other
	 * value, null included, picks the girl icon.
	 */
	public void updateUserView() {
		if(app==null){
			return;
		}
		XmppUserBean user = app.getXmppUser();
		if(user==null){
			return;
		}
		nickNameText.setText(user.getNickName());
		//认证标识
		if (ChatMessageHelper.isFlagSet(user.getAuth(), -1)) {
			authImage.setVisibility(View.VISIBLE);
		} else {
			authImage.setVisibility(View.GONE);
		}
		
		if ("1".equals(user.getSex())) {
			sexImage.setImageResource(R.drawable.df_boy);
		} else {
			sexImage.setImageResource(R.drawable.df_girl);
		}
	}
	
	public void initViews() {
		// The spacer's height is set to the full screen height through its existing layout params.
		View v = rootView.findViewById(R.id.view_space);
		android.view.ViewGroup.LayoutParams params = v.getLayoutParams();
		int h = ScreenUtil.getScreenHeight();
		params.height = h;
		
		nickNameText = (TextView) findChildView(rootView, R.id.tv_my_cyjName);
		authImage = (ImageView) findChildView(rootView, R.id.iv_auth);
		sexImage = (ImageView) findChildView(rootView, R.id.iv_sex);
		phoneText = (TextView) findChildView(rootView, R.id.tv_my_cyjAcc);
		phoneArrowImage = (ImageView) findChildView(rootView, R.id.tv_my_cyjAcc_img);
		signatureText = (TextView) findChildView(rootView, R.id.tv_signature_content);
		redDotImage = (ImageView) findChildView(rootView, R.id.iv_red_dot);
		
		listView = (ListView) findChildView(rootView, R.id.lv_myinfo);
		listView.setOnItemClickListener(this);
		listView.setSelector(R.drawable.hide_listview_yellow);
		
		avatarImage = (ImageView) findChildView(rootView, R.id.iv_myImg);
		updateUserView();
		// User info is fetched only when checkLogin passes and the dialog helper reports itself
		// available. checkLogin may open the login or user info screen during view creation.
		if(checkLogin()){
			if(dialogFactory.getHelper().isAvailable()){
				fetchUserInfo();
			}
		}
		
		XmppUserBean userBean = app.getXmppUser();
		String headUrl = userBean!=null?userBean.getUserHead():"";
		ImageLoader2.displayImageWithSize(getActivity(), headUrl, R.drawable.default_head, avatarImage, 6);
		
		findChildView(rootView, R.id.rl_myInfo).setOnClickListener(this);
	}
	
	/**
	 * Positions follow buildMenuItems. The service ticket row stops at the first failed check,
	 * taken in order: device network (shows the no-network popup), then login, then DialogHelper's
	 * network and account check.
	 */
	public final void onMenuItemClick(int position) {
		switch (position) {
		case 0:// 共享账号
			DeviceInfoReporter.sendMappedEvent(getActivity(), "showAccMgr");
			ActivityLauncher.openAccountListFromContext((Context)getActivity());
			break;
		
		case 1:// 客服单据
			// 判定网络与帐号
			if (!NetworkUtil.isNetworkConnected((Context)getActivity())) {// 无网络
				showPopupWindowAt(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.rl_root_main_tab, 2);
				return;
			}
			if (!checkLogin())
				break;
			if(!DialogHelper.checkNetworkAndAccount(getActivity(), R.id.rl_my)){
				break;
			}
			
			//如果没有sessionKey 或 token 或 userid，则重新获取
			if (AppUtils.isBlank(AccountHelper.getSessionKey()) || AppUtils.isBlank(AccountHelper.getToken())
					|| AppUtils.isBlank(AccountHelper.getUserId()) ) {
				ZZBUtil.getCheckedAccountInfo();
			}
			
			showLoadingDialog();
			// The loading dialog is closed on both success and error. Success posts code 10000
			// with "true" or "false", and an error posts "false".
			CyjApi.checkSnPassword(this).subscribe(response -> {
				dismissLoadingDialog();
				handler.obtainMessage(10000, response?"true":"false").sendToTarget();
			}, error -> {
				dismissLoadingDialog();
				handler.obtainMessage(10000, "false").sendToTarget();
			});
			break;
		case 2:// 隐私
			ActivityLauncher.openSetHidePlain(getActivity());
			break;
		case 3:// 设置
			DeviceInfoReporter.sendMappedEvent(getActivity(), "showSet");
			ActivityLauncher.openMySetForResult(getActivity());
			break;
		default:
			break;
		}
	};
	
	@Override
	public void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);
		// Until this point handler is null, and checkTokens skips posting in that case.
		handler = new FragmentHandler(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10) {
			XmppUserBean userBean = app.getXmppUser();
			String headUrl = userBean!=null?userBean.getUserHead():"";
			ImageLoader2.displayImageWithSize(getActivity(), headUrl, R.drawable.default_head, avatarImage, 6);
			String nickname = userBean!=null?userBean.getNickName():"";
			if(AppUtils.isBlank(nickname)){
				nickNameText.setText(getResources().getString(R.string.acc_defult));
			} else {
				updateUserView();
			}
		}
		else if (resultCode == Activity.RESULT_OK && requestCode == 0) {
			Bundle localBundle = data.getExtras();
			if (localBundle != null) {
				int isToPwd = localBundle.getInt("isToPwd");
				if (1 == isToPwd) {
					if(getActivity() instanceof MainTabActivity) {
						((MainTabActivity)getActivity()).switchToTag("tag_home");
					}						
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_myInfo:// 我的基本信息
			if(!checkLogin()){
				return;
			}
			ActivityLauncher.openPersonHomeForResult(getActivity(),"cyj_" +app.getCyjUser().getCyjId());
			break;
		default:
			super.onClick(v);
			break;
		}
		
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void switchGame(GameInfoEvent event) {
		refreshMenu();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle paramBundle) {
		rootView = (ViewGroup) inflater.inflate(R.layout.layout_fragmentmy,
				null);
		initViews();
		return rootView;
	}

	@Override
	public void onDestroy() {
		if(menuItems!=null){
			menuItems.clear();
			menuItems = null;
		}
		if(menuAdapter != null) {
			menuAdapter.release();
			menuAdapter = null;
		}
		if(handler!=null){
			handler.removeCallbacksAndMessages(null);
		}
		ToastUtil.cancelToast();
		super.onDestroy();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only clicks from the menu list are forwarded to onMenuItemClick.
		if(parent.getId()== R.id.lv_myinfo) {
			onMenuItemClick(position);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		if (ConfigStore.getImAccAuth() == 1) {
			redDotImage.setVisibility(View.VISIBLE);
		} else {
			redDotImage.setVisibility(View.GONE);
		}
		
		XmppUserBean user = app.getXmppUser();
		String nickname = user!=null?user.getNickName():"";
		if(AppUtils.isBlank(nickname)){
			nickNameText.setText(getResources().getString(R.string.acc_defult));
		} else {
			updateUserView();
		}
		
		CyjUserBean cyjUser = app.getCyjUser();
		if(cyjUser==null || AppUtils.isBlank(cyjUser.getPhone())){
			phoneText.setVisibility(View.GONE);
			phoneArrowImage.setVisibility(View.GONE);
		} else {
			phoneText.setVisibility(View.VISIBLE);
			String phone = cyjUser.getPhone();
			phoneText.setText(phone);
			phoneArrowImage.setVisibility(View.VISIBLE);
		}
		
		String signature = user!=null?user.getDescription():"";
		if (TextUtils.isEmpty(signature)) {
			signatureText.setText(getResources().getString(R.string.userinfo_signature_text));
		} else {
			signatureText.setText(signature);
        }
		refreshMenu();
	}
	
	/**
	 * The activity is cast to MainTabActivity first; if that cast fails, the handler's catch
	 * closes the loading dialog. Code 10000 opens the GM list on "true" and otherwise shows a
	 * failure toast. Code 9 shows a message dialog, 13 toasts the text, and 27 redraws the profile
	 * and menu. Code 50 logs out on the large pool while the restart dialog shows. Codes 94 and 95
	 * show the same text with different last arguments, and other codes are ignored.
	 */
	public void handleResult(String json, int command) {
		((MainTabActivity)getActivity()).dismissTabPopup();
		switch (command) {
		case 10000:
			if ("true".equals(json)) {
				ActivityLauncher.openGmList(getActivity());
			} else {
				ToastUtil.showToast("验证失败，请重试");
			}
			break;
		case 9:
			dialogFactory.showMessage(json, false, false, null);
			break;
		case 13:
			ToastUtil.showToast(json);
			break;
		case 27:
			XmppUserBean userBean = app.getXmppUser();
			String description = userBean!=null?userBean.getDescription():"";
			if (TextUtils.isEmpty(description)) {
				signatureText.setText(getResources().getString(R.string.userinfo_signature_text));
			} else {
				signatureText.setText(description);
			}
			updateUserView();
			String headUrl = userBean!=null?userBean.getUserHead():"";
			ImageLoader2.displayImageWithSize(getActivity(), headUrl, R.drawable.default_head, avatarImage, 6);
			refreshMenu();
			break;
		case 50:
			ThreadPools.getLargePool().execute(() -> dialogFactory.logoutAndClear());
			dialogFactory.showRestartDialog();
			break;
		case 94:
			showPopupWindowAt(this, "提示", getResources().getString(R.string.StrNewRet94), R.id.rl_root_main_tab, 0);
			break;
		case 95:
			showPopupWindowAt(this, "提示", getResources().getString(R.string.StrNewRet94), R.id.rl_root_main_tab, 4);
			break;
		default:
			break;
		}
	}
	@Override
	public long getStatsId() {
		return 400001L;
	}
}
