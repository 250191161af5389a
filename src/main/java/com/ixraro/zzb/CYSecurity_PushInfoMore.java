/*
 * Shows the detail page for one pushed security message: login notices, game-operation notices,
 * password reminders, authorization notices ("q") and others. onCreate reads the intent extras
 * into fields, lets BaseActivity build the page, then initViews picks the icon, title and buttons
 * from msgType and fills the list from buildItems. buildItems keeps its result in items and row1
 * to row4, which onDestroy and later rebuilds clear. Background results come back through handler:
 * message 21 rebuilds the list after a city lookup, and message 10000 carries the GM access check
 * result. Button clicks look up the bound account by cnMaster before any follow-up action.
 */
package com.ixraro.zzb;

import com.ixraro.zb.UiUtil;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.gm.activity.CYGm_GmCreate;
import com.ixraro.zzb.bean.AccountBean;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AccountHelper;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.CyjApi;
import unnamed.DateUtils;
import unnamed.PushDetailAdapter;
import unnamed.RequestTask;
import unnamed.ToastUtil;

public class CYSecurity_PushInfoMore extends BaseActivity{
	public TextView loginAccountView;
	public TextView typeView;				
	public TextView contentView;
	public TextView noteView;			
	public Button disableButton;
	public Button gmButton;
	public Button alterPwdButton;		
	public ImageView iconView;	
	public ListView listView;	
	public PushDetailAdapter listAdapter;
	public RelativeLayout messageLayout;	
	
	public String loginAccount;
	public String loginType;
	public String loginDate;
	public String loginCity = "";	
	public String loginIp;
	public String oldPayloadMd5;
	public String msgType;
	public String notifyFlag;
	public String cnMaster;
	public String payloadContent;
	public String payloadExtend;
	public String finishTarget;	

	public RequestTask task;
	public ArrayList<HashMap<String, Object>> items = null;
	public HashMap<String, Object> row1 = null;
	public HashMap<String, Object> row2 = null;
	public HashMap<String, Object> row3 = null;
	public HashMap<String, Object> row4 = null;	
	
	/**
	 * Message 21 is posted by verifyAccount once the city is known, and message 10000 by the
	 * bt_quick_gm click with the Boolean from CyjApi.checkGmAccess.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 21: {
					// The old adapter's items are cleared before buildItems empties and replaces
					// the shared items list and rows.
					if (listAdapter != null) {
						listAdapter.clearItems();
						listAdapter = null;
					}
					listAdapter = new PushDetailAdapter(hostActivity, buildItems());
					listView.setAdapter(listAdapter);
				}
					break;
				case 10000: {
					// The user id and session key read here are the ones AccountHelper.setUserInfo
					// stored in the bt_quick_gm click.
					if ((Boolean) msg.obj) {
						Intent intent = new Intent(hostActivity, CYGm_GmCreate.class);
						intent.putExtra("nowCn", AccountHelper.getUserId());
						intent.putExtra("nowBindId", AccountHelper.getSessionKey());
						intent.putExtra("quickGm", 0);
						startActivity(intent);
					} else {
						ToastUtil.showToast("验证失败，请重试");
					}
				}
					break;
			}
		}
	};
	
	/**
	 * Empties and drops the four row maps; buildItems calls it before initRows so no row keeps
	 * entries from an earlier build.
	 */
	public final void clearRows() {
		if (row1 != null) {
			row1.clear();
			row1 = null;
		}
		
		if (row2 != null) {
			row2.clear();
			row2 = null;
		}		
		
		if (row3 != null) {
			row3.clear();
			row3 = null;
		}	
		
		if (row4 != null) {
			row4.clear();
			row4 = null;
		}	
	}	
	
	/**
	 * Runs first in onCreate, before any view code, because initViews and buildItems branch on
	 * msgType, notifyFlag and cnMaster. Any key missing from the intent leaves its field null,
	 * including loginCity.
	 */
	public final void readExtras() {
		Bundle extras = getIntent().getExtras();
		this.loginAccount = extras.getString("LoginAccount");
		this.loginType = extras.getString("LoginType");
		this.loginDate = extras.getString("LoginDate");
		this.loginCity = extras.getString("LoginCity");
		this.loginIp = extras.getString("LoginIP");
		this.oldPayloadMd5 = extras.getString("OldPayLoadMd5");
		this.msgType = extras.getString("MsgType");
		this.notifyFlag = extras.getString("NotifyFlag");	
		this.cnMaster = extras.getString("PushCnMaster");
		this.finishTarget = extras.getString("finishToWhich");
		this.payloadContent = extras.getString("payloadContent");
		this.payloadExtend = extras.getString("payloadExtend");
	}
	  
	public final void initRows() {
		row1 = new HashMap<String, Object>();
		row2 = new HashMap<String, Object>();
		row3 = new HashMap<String, Object>();
		row4 = new HashMap<String, Object>();	
	}
	
	/**
	 * Rebuilds the two-column list each time it is called: from initViews for the first view and
	 * from message 21 after a city lookup. Each row maps the StrListItemName string to a label and
	 * StrListItemName2 to a value. For "q" it returns four authorization rows, or none if the
	 * payload is too short. For every other type it returns action or type, time, place or server,
	 * and IP.
	 */
	public final ArrayList<HashMap<String, Object>> buildItems() {	
		if (items != null) {
			items.clear();
			items = null;
		}
		items = new ArrayList<HashMap<String, Object>>();
		
		clearRows();
		initRows();
		
		String contentArr[];
		// For "q", payloadContent is colon-separated and needs at least 7 fields. Field 0 picks
		// the note ("1" or "2"), field 1 "B" selects re-authorize, fields 3 and 4 are the two
		// accounts, and field 5 is the grant time in compact form. Field 6 is read only in
		// onClick.
		if ("q".equals(msgType)) {
			contentArr = payloadContent.split(":");
			if (contentArr.length >= 7) {
				noteView.setVisibility(View.VISIBLE);
				// Only case "1" shows alterPwdButton; its label depends on whether field 1 is "B".
				if ("1".equals(contentArr[0]))
				{
					noteView.setText("授权到期后将自动解除授权关系，您可以选择重新授权。");
					alterPwdButton.setVisibility(View.VISIBLE);
					if ("B".equals(contentArr[1]))
						alterPwdButton.setText("重新授权");
					else
						alterPwdButton.setText("管理授权");
				}
				else if ("2".equals(contentArr[0]))
				{
					noteView.setText("授权到期后将自动解除授权关系，您可以提醒授权方重新授权。");
				}
				row1.put(getResources().getString(R.string.StrListItemName), "授权账号   ");
				row1.put(getResources().getString(R.string.StrListItemName2), contentArr[3]);
				items.add(row1);
				
				row2.put(getResources().getString(R.string.StrListItemName), "被授权账号");
				row2.put(getResources().getString(R.string.StrListItemName2), contentArr[4]);
				items.add(row2);
				
				row3.put(getResources().getString(R.string.StrListItemName), "授权时间   ");
				row3.put(getResources().getString(R.string.StrListItemName2), 
						DateUtils.formatDateTime(DateUtils.parseMillis(DateUtils.compactDateTimeFormat, contentArr[5])));
				items.add(row3);
				
				row4.put(getResources().getString(R.string.StrListItemName), "有效期至   ");
				// For "B" the expiry is parsed from payloadExtend. Otherwise field 5 is shifted by
				// 3600*24*365*2 = 63,072,000 units and reformatted as the expiry.
				if ("B".equals(contentArr[1]))
					row4.put(getResources().getString(R.string.StrListItemName2), 
							DateUtils.formatDateTime(DateUtils.parseMillis(DateUtils.compactDateTimeFormat, payloadExtend)));
				else
					row4.put(getResources().getString(R.string.StrListItemName2), 
							DateUtils.shiftDate(contentArr[5], DateUtils.compactDateTimeFormat ,3600L * 24 * 365 * 2, DateUtils.dateTimeFormat));
				items.add(row4);
			}
			
			return items;
		}
		
		row1.put(getResources().getString(R.string.StrListItemName), "操作");
		
		// For "j", the action comes from the text before the first "#" in payloadExtend, and
		// loginType fills the server row instead of the type row. With an empty payloadExtend the
		// action row has no value.
		if ("j".equals(msgType))
		{
			if (!TextUtils.isEmpty(payloadExtend))
			{
				contentArr = payloadExtend.split("#");
				if (contentArr.length > 0)
					row1.put(getResources().getString(R.string.StrListItemName2), contentArr[0]);
			}
			
			row3.put(getResources().getString(R.string.StrListItemName), "服务器");
			row3.put(getResources().getString(R.string.StrListItemName2), loginType); 
			row4.put(getResources().getString(R.string.StrListItemName), "角色名");
		}
		else
		{
			row1.put(getResources().getString(R.string.StrListItemName2), loginType);
			row3.put(getResources().getString(R.string.StrListItemName), "地点");  
			row3.put(getResources().getString(R.string.StrListItemName2), loginCity);
			row4.put(getResources().getString(R.string.StrListItemName), "IP    ");  
		}
		
		items.add(row1);
		   	
		row2.put(getResources().getString(R.string.StrListItemName), "时间");
		row2.put(getResources().getString(R.string.StrListItemName2), loginDate);  
		items.add(row2);
		
		// City unknown: look it up from the login IP
		if (loginCity.equals("")) {
			loginCity = "未知";
			boolean isWifi = UiUtil.getInstance().isWifi();
			if (isWifi)
				verifyAccount();  
		}

		items.add(row3);	
		
		row4.put(getResources().getString(R.string.StrListItemName2), loginIp);				
		items.add(row4);
		
		return items;
	}
	
	/**
	 * Looks up the city for loginIp with a loading indicator shown on subscribe and hidden on
	 * error or completion. A non-empty result replaces loginCity and, when the message has a
	 * payload MD5, is saved for that message. Message 21 is posted even when the result is empty.
	 */
	public void verifyAccount() {
		CyjApi.queryIpCity(this, loginIp).subscribe(cityResult -> {
			if (!TextUtils.isEmpty(cityResult))
				loginCity = cityResult;
			if (!TextUtils.isEmpty(oldPayloadMd5) && !TextUtils.isEmpty(loginCity))
				getDbLogic().updateLoginCity(loginCity, oldPayloadMd5);    
			handler.obtainMessage(21).sendToTarget();
		}, error -> dismissLoading(), () -> dismissLoading(), disposable -> showLoading3());
	}  
	
	/**
	 * Needs readExtras to have run, and must find noteView and alterPwdButton before the closing
	 * buildItems call, which changes both for "q" messages. For types "1" (when notifyFlag is not
	 * "N") and "j", the disable and GM buttons appear only when cnMaster is not blank. For "n"
	 * with a cnMaster, the list is hidden in favour of the password reminder text.
	 */
	public final void initViews() {
		loginAccountView = (TextView) findViewById(R.id.push_loginaccount);
		loginAccountView.setText(loginAccount);
	
		typeView = (TextView) findViewById(R.id.push_showtype);
		disableButton = (Button) findViewById(R.id.bt_quick_disable);
		disableButton.setOnClickListener(this);
		gmButton = (Button) findViewById(R.id.bt_quick_gm);
		gmButton.setOnClickListener(this);
		alterPwdButton = (Button) findViewById(R.id.bt_quick_alterpwd);
		alterPwdButton.setOnClickListener(this);		
		listView = (ListView) findViewById(R.id.lv_push);
		contentView = (TextView) findViewById(R.id.tv_content);
		messageLayout = (RelativeLayout) findViewById(R.id.push_messageinfo);
		noteView = (TextView) findViewById(R.id.tvNote);
		
		iconView = (ImageView) findViewById(R.id.mini_image);
		if ("1".equals(msgType))
		{
			if ("N".equals(notifyFlag))
			{
				iconView.setImageResource(R.drawable.msg_loginicon1);	
				typeView.setText("登录信息");	
			}
			else
			{
				iconView.setImageResource(R.drawable.msg_loginicon2);
				typeView.setText("异地登录");
				if (!AppUtils.isBlank(cnMaster))
				{
					disableButton.setVisibility(View.VISIBLE);
					gmButton.setVisibility(View.VISIBLE);	
				}
			}
		}
		else if ("j".equals(msgType))
		{
			iconView.setImageResource(R.drawable.msg_createrole);
			typeView.setText("游戏操作消息");
			if (!AppUtils.isBlank(cnMaster))
			{
				disableButton.setVisibility(View.VISIBLE);
				gmButton.setVisibility(View.VISIBLE);	
			}
		}
		else if ("n".equals(msgType))
		{
			iconView.setImageResource(R.drawable.msg_notice1);
			typeView.setText("账号安全提醒");
			contentView.setText("亲爱的玩家，您的账号[" + loginAccount + "]已长时间未修改密码。为了您的账号安全，官方建议您尽快修改密码，以防账号被盗用。");
			if (!AppUtils.isBlank(cnMaster))
			{
				messageLayout.setVisibility(View.VISIBLE);
				alterPwdButton.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		}
		else if ("q".equals(msgType))
		{
			iconView.setImageResource(R.drawable.msg_notice1);
			typeView.setText(loginType);
		}
		else if ("6".equals(msgType))
		{
			iconView.setImageResource(R.drawable.msg_aqicon2);		
			typeView.setText("异常提醒");			
		}
		else
		{
			iconView.setImageResource(R.drawable.msg_aqicon2);
			typeView.setText("安全信息");
		}
		
		listView.setSelector(R.drawable.hide_listview_yellow);
		listAdapter = new PushDetailAdapter(this, buildItems());
		listView.setAdapter(listAdapter);
	}	
	
	/**
	 * Returns to the home tab first only when the page was opened with finishToWhich "toTab_1" and
	 * AppConfig.changeTabTag is false; in every case the page then finishes.
	 */
	public final void exitPage() {
		if ("toTab_1".equals(finishTarget) && AppConfig.changeTabTag == false) {
			Intent tintent = new Intent(this, MainTabActivity.class);
			tintent.putExtra("openWhich", "tag_home");
			startActivity(tintent);	
		}
		finish();
	}		

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_quick_disable:
			// A missing stored account or blank account name counts as unbound, and the action
			// stops with a toast.
			AccountBean hintAc = getDbLogic().findAccount(cnMaster);
			if (hintAc == null || AppUtils.isBlank(hintAc.getAccount())) {
				ToastUtil.showToast("账号已解绑");
				return;
			}				
			AccountHelper.setUserInfo(hintAc.getAccount(), hintAc.getCnMaster(), hintAc.getBindId());
			Intent intentSafety = new Intent(this, CYSecurity_AccountDetail.class);
			intentSafety.putExtra("bean", hintAc);
			startActivity(intentSafety);
			break;
		case R.id.bt_quick_gm:
			AccountBean gmHintAc = getDbLogic().findAccount(cnMaster);
			if (gmHintAc == null || AppUtils.isBlank(gmHintAc.getAccount())) {
				ToastUtil.showToast("账号已解绑");
				return;
			}				
			// The stored account loses its last character before being set as the current user;
			// for example "abc1" becomes "abc". The disable branch above passes the full name
			// instead.
			AccountHelper.setUserInfo(gmHintAc.getAccount().substring(0,gmHintAc.getAccount().length()-1), gmHintAc.getCnMaster(), gmHintAc.getBindId());			
			CyjApi.checkGmAccess(this).subscribe(result -> handler.obtainMessage(10000, result).sendToTarget(),
					error -> dismissLoading(), () -> dismissLoading(), disposable -> showLoading3());
			break;
		case R.id.bt_quick_alterpwd:
			if ("q".equals(msgType))
			{
				AccountBean hintBean = getDbLogic().findAccount(cnMaster);
				if (hintBean == null || AppUtils.isBlank(hintBean.getAccount())) {
					ToastUtil.showToast("账号已解绑");
					return;
				}	
				else
					AccountHelper.setUserInfo(hintBean.getAccount().substring(0,hintBean.getAccount().length()-1), hintBean.getCnMaster(), hintBean.getBindId());
				
				String contentArr[] = payloadContent.split(":");
				// Re-authorization ("B" with at least 7 fields) sends command 23 with
				// token#userId:field6. Any other case sends command 18 with the account's
				// cnMaster.
				if (contentArr.length >= 7 && "B".equals(contentArr[1]))
					accountOperate("账号授权", 23, AccountHelper.getToken() + "#" + AccountHelper.getUserId() + ":" + contentArr[6]);   	
				else
					accountOperate("账号授权", 18, hintBean.getCnMaster());
			}
			else
			{
				Intent loseIntent = new Intent(this, CYSecurity_AccountList_Select.class);
				loseIntent.putExtra("opt", 1);
				startActivity(loseIntent);
			}
			break;
		case R.id.bt_backbtn:
			exitPage();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate, which receives the layout id, and views are
		// looked up only after it. The message is marked read by its payload MD5.
		readExtras();
		super.pageName = "消息登陆安全类页面";
		super.layoutResId = R.layout.layout_pushinfomore;
		super.titleText = "消息详情";
		super.onCreate(savedInstanceState);	
		initViews();
		
		getDbLogic().markMessageRead(oldPayloadMd5);
	}
	
	@Override
	public void onDestroy() {
		// Pending API calls for this page are cancelled and queued rebuild messages removed, so
		// nothing touches the list after teardown.
		CyjApi.forContext(this).cancel();
		handler.removeMessages(21);

		if (task != null && task.getStatus() == RequestTask.Status.RUNNING) {
			task.cancel(true);
			task = null;
		}
		
		UiUtil.getInstance().release();
		
		if (items != null) {
			items.clear();
			items = null;
		}
		
		clearRows();
		
		if (listAdapter != null) {
			listAdapter.clearItems();
			listAdapter = null;
		}
		
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a held back key calls exitPage; the event still reaches the
		// base class afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			exitPage();
	    } 
		return super.onKeyDown(keyCode, event);
	}	
	
	@Override
	public void handleMsgBean(AtomMsgIDBean msgBean, int commandId) {
		// Command 16 turns alterPwdButton into a disabled, greyed success label; every other
		// command goes to the base handler.
		if (commandId == 16) {
			alterPwdButton.setText("授权成功，请到授权页查看");
			alterPwdButton.setBackgroundResource(R.drawable.phone_unsendbg);
			alterPwdButton.setClickable(false);
			alterPwdButton.setTextColor(getResources().getColor(R.color.phoneUnsendCode)); 	
		}
		else {
			super.handleMsgBean(msgBean, commandId);
		}
	}

}
