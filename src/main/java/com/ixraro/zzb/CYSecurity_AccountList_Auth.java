/*
 * Lists the stored accounts that qualify as anchor accounts so one can be picked for identity
 * binding. onCreate first checks an auth flag on the chat user and leaves at once if it is set.
 * Otherwise initViews builds the list and its adapter, and loadAccounts queries every stored
 * account on an io thread, adding anchor accounts to accountItems through addAnchorAccount.
 * Results reach the UI as eventHandler messages: 27 refreshes the adapter, and 100 marks the end
 * of loading and shows a failure panel when no account qualified. Picking a row opens
 * CYSecurity_Account_Auth for a result, and a successful return closes this screen as well.
 */
package com.ixraro.zzb;

import unnamed.UserManager;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.bean.ThreeString;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.AccountAuthAdapter;
import unnamed.ActivityStack;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.ChatMessageHelper;
import unnamed.ConfigStore;
import unnamed.CyjApi;
import unnamed.DialogHelper;
import unnamed.NetworkUtil;
import com.ixraro.zzb.bean.AccountBean;
import io.reactivex.Observable;
import unnamed.UntilDestroy;
import io.reactivex.schedulers.Schedulers;

public class CYSecurity_AccountList_Auth extends BaseActivity {
	public AccountAuthAdapter adapter;
	public ArrayList<ThreeString> accountItems;
	public ListView listView;
	public TextView tvAccListTip;
	
	/* 根据情况跳转到首页或返回调用Activity */
	public final void goBackOrHome()
	{
		// With no MainTabActivity on the stack, it sets DialogHelper.needOpenHome and opens the
		// home tab; this screen is not finished in that branch.
		if (ActivityStack.getInstance().findActivity(MainTabActivity.class) == null)
		{
			DialogHelper.needOpenHome = true;
			Intent aIntent = new Intent(this, MainTabActivity.class);
			aIntent.putExtra("openWhich", "tag_home");
			startActivity(aIntent);
		}
		else
		{
			setResult(RESULT_OK);
			finish();
		}
	}
	
	/* 加载所有账号并查询各账号的主播身份 */
	public final void loadAccounts()
	{
		// Each stored account is sent "queryzb" with its cnMaster. The last argument is 1 when
		// appName contains "tllm" and 2 otherwise, including a null appName. Ret 27 means msg
		// holds JSON for addAnchorAccount. Any other ret is forwarded with msg as the message
		// object. toList waits for every query, so 100 is sent once after all of them. On error,
		// 28 with StrNewRet99 goes first and then 100, so the end handling runs either way.
		Observable.just(1).subscribeOn(Schedulers.io()).flatMap(z->Observable.fromIterable(ZZBUtil.loadAllAccounts(context))).flatMap(i->{
			String appName = AppConfig.appName;
			return CyjApi.alloperator("queryzb", i.getCnMaster(), appName != null && appName.contains("tllm") ? 1 : 2).flatMap(k->{
				if (27 == k.getRet()) {
					addAnchorAccount(i.getCnMaster(), k.getMsg(), i.getAccount());
					eventHandler.obtainMessage(27).sendToTarget();
				} else {
					eventHandler.obtainMessage(k.getRet(), k.getMsg()).sendToTarget();
				}
				return Observable.just(k);
			});
		}).toList().toObservable().as(UntilDestroy.bindOnMainThread(this)).subscribe(i->{
			eventHandler.obtainMessage(100).sendToTarget();
		},e->{
			eventHandler.obtainMessage(28, getResources().getString(R.string.StrNewRet99)).sendToTarget();
			eventHandler.obtainMessage(100).sendToTarget();
		});
	}
	
	/* 初始化数据及页面元素 */
	public final void initViews()
	{
		listView = (ListView)findViewById(R.id.lv_account_list);
		listView.setOnItemClickListener(this);
		listView.setSelector(R.drawable.hide_listview_yellow);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		accountItems = new ArrayList<ThreeString>();
		adapter = new AccountAuthAdapter(this, accountItems);
		listView.setAdapter(adapter);
		tvAccListTip = (TextView)findViewById(R.id.tv_acclist_auth);
		tvAccListTip.setText("请选择主播账号将主播身份和星辰+进行绑定。");
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 10 is the one onItemClick uses, so an OK result from the account screen
		// also closes this list with OK.
		if (resultCode == RESULT_OK && requestCode == 10) {
			setResult(RESULT_OK);
			finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onClick(View view) {
		// The title back button takes the same route as the hardware back key.
		if(view.getId()!=R.id.bt_backbtn){
			super.onClick(view);
		}else{
			goBackOrHome();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		pageName = "主播身份认证";
		layoutResId = R.layout.layout_accountlist_auth;
		titleText = "主播身份认证";
		super.onCreate(savedInstanceState);
		ConfigStore.setCount((int)0);
		NotificationManager mgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mgr.cancel(2000);
		// When flag 3 is set, the screen forwards and returns before initViews, so listView and
		// adapter stay null. The target is home when MainTabActivity is absent and the account
		// auth screen otherwise.
		boolean alreadyAuthed = ChatMessageHelper.isFlagSet(app.getXmppUser().getAuth(), 3);
		if(alreadyAuthed){
			Intent aIntent = null;
			if (ActivityStack.getInstance().findActivity(MainTabActivity.class) == null)
			{
				DialogHelper.needOpenHome = true;
				aIntent = new Intent(this, MainTabActivity.class);
				aIntent.putExtra("openWhich", "tag_home");
			}
			else
			{
				aIntent = new Intent(context, CYSecurity_Account_Auth.class);
			}
			startActivity(aIntent);
			finish();
			return;
		}
		initViews();
		loadAccounts();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)  {
		// 无网络
		if (!NetworkUtil.isConnected(context)) {
			showTopPopupWithType(this, "提示",
					getResources().getString(R.string.NoteNetwork),
					R.id.ll_accListAuth, 2);
			return;
		}
		
		if (parent.getId() == R.id.lv_account_list) {
			// position indexes accountItems directly; this is the same list the adapter was built
			// on.
			ThreeString aAuthInfo = accountItems.get(position);
			Intent aIntent = new Intent(context, CYSecurity_Account_Auth.class);
			Bundle aAuthBundle = new Bundle();
			aAuthBundle.putSerializable("AccAuthInfo", aAuthInfo);
			aIntent.putExtras(aAuthBundle);
			startActivityForResult(aIntent, 10);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			goBackOrHome();
			// Returning false after goBackOrHome keeps the key from reaching super.onKeyDown.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void handleMsgBean(AtomMsgIDBean atombean, int msgid) {
		switch (msgid) {
		case 27:
			adapter.notifyDataSetChanged();
			break ;
		case 100:
			// By message 100 every query has finished, so an empty list means no account had
			// anchor true and a usable nickname.
			if (accountItems.size() == 0) {
				RelativeLayout failedLayout = (RelativeLayout) findViewById(R.id.rl_acclistAuthFailed);
				failedLayout.setVisibility(View.VISIBLE);
				TextView m_view_test=(TextView)findViewById(R.id.tv_accListAuthFailed);
				m_view_test.setText("抱歉您当前无法进行身份认证。");
				listView.setVisibility(View.GONE);
				tvAccListTip.setVisibility(View.GONE);
			}
			break ;
		default:
			super.handleMsgBean(atombean, msgid);
		}
	}
	
	/**
	 * Only JSON with anchor true and a nickName that is still non-empty after UTF-8 URL decoding
	 * adds a row of account, label and cnMaster. Example:
	 * {"anchor":true,"nickName":"A%20B","enable":false} gives "主播 : A B（已绑定）" with enable false. A
	 * missing key or bad JSON throws; the exception is printed and the account is skipped.
	 */
	public final void addAnchorAccount(final String aCymId, String aBindResponse, String aAccount)
	{
		try {
			JSONObject aJsonObject = new JSONObject(aBindResponse);
			if (!aJsonObject.getBoolean("anchor"))
				return;
			String aNickName = aJsonObject.getString("nickName");
			if (AppUtils.isEmpty(aNickName))
				return;
			aNickName = URLDecoder.decode(aNickName, "UTF-8");
			if (AppUtils.isNotEmpty(aNickName)) 
			{
				boolean aEnable = aJsonObject.getBoolean("enable");
				ThreeString aAccoutInfo = new ThreeString(aAccount, "主播 : " + aNickName, aCymId);
				aAccoutInfo.setbEnable(aEnable);
				if (!aEnable) {
					aAccoutInfo.setsString(aAccoutInfo.getsString() + "（已绑定）");
				}
				accountItems.add(aAccoutInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
