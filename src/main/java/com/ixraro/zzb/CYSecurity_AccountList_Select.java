/*
 * Lists stored accounts and runs one of four operations on the picked account, chosen by the "opt"
 * extra. onCreate reads the type, sets up the list view and calls checkGrant, which requests a
 * session key on an io thread. Ret 50 sends message 50, which clears session data. Any other ret
 * sends 20250415, which reloads the accounts into a new adapter. onResume reloads the same way.
 * Tapping a row stores that account in AccountHelper and then branches on optType.
 */
package com.ixraro.zzb;

import com.ixraro.zb.UiUtil;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.bean.AccountBean;

import java.util.ArrayList;

import unnamed.AccountHelper;
import unnamed.AccountListAdapter;
import unnamed.ActivityLauncher;
import unnamed.ClickUtil;
import unnamed.CyjApi;
import unnamed.NetworkUtil;
import unnamed.ThreadPools;
import com.ixraro.entity.AtomRetBean;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class CYSecurity_AccountList_Select extends BaseActivity
{
	public AccountListAdapter adapter;
	public ArrayList<AccountBean> accountList;
	public ListView listView;
	/**
	 *操作类型  1  修改密码 2  帐号状态 3 授权 4 认证手机
	 */
	public int optType;
	/**
	 * True only when opt is 2; every AccountListAdapter built here receives it.
	 */
	public boolean authMode = false;
	
	/* 刷新会话密钥，成功后重新加载账号列表 */
	public final void checkGrant() {
		Observable.just(1).subscribeOn(Schedulers.io()).flatMap(z->CyjApi.getSessionKey(true)).flatMap(e->{
			if(e.getRet() == 50){
				eventHandler.obtainMessage(50).sendToTarget();
			} else {
				eventHandler.obtainMessage(20250415).sendToTarget();
			}
			return Observable.just(1);
		}).subscribe();
	}
	
	public final void readOptType() {
		// A missing "opt" extra falls back to 1, the password change.
		optType = getIntent().getIntExtra("opt", 1);
		if (2 == optType) {
			authMode = true;
		}
	}
	
	public final void initListView() {
		listView = (ListView) findViewById(R.id.lv_account_list);
		listView.setOnItemClickListener(this);
		listView.setSelector(R.drawable.hide_listview_yellow);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		pageName = "选择账号";
		layoutResId = R.layout.layout_account_list;
		titleText = "选择账号";
		super.onCreate(savedInstanceState);
		readOptType();
		initListView();
		checkGrant();
	}
	
	@Override
	public void onDestroy()
	{
		accountList.clear();
		accountList = null;
		CYSecurity_AccountList_Select.this.dismissSharePopup();
		UiUtil.release();
		if (UiUtil.getCurrent() != null) {
			UiUtil.getCurrent().close();
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id)
	{
		
		// 无网络
		if (!NetworkUtil.isConnected(context)) {
			showTopPopupWithType(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.ll_accountList, 2);
			return;
		}
		
		// Taps that ClickUtil reports as too fast are ignored entirely.
		if(!ClickUtil.isFastClick()){
			if (parent.getId() == R.id.lv_account_list)
			{
				AccountBean account = (AccountBean) adapter.getItem(position);
				// AccountHelper is filled before the switch because cases 2 and 4 read its token
				// right away.
				AccountHelper.setUserInfo(account.getAccount(), account.getCnMaster(), account.getBindId()); 
				switch (optType) {
					case 1:
						startActivity(new Intent(this, CYSecurity_ModifyPass.class));
						break ;
					case 2:
						accountOperate("账号状态", 21, AccountHelper.getToken());
						break ;
					case 3:
						// The fourth callback runs on subscribe and shows loading, which both the
						// success and error paths dismiss. Account_Grant opens only when the
						// result succeeded and carries data.
						CyjApi.getGrantList(this, account.getCnMaster()).subscribe(x->{
							if(x.isSuccess() && x.getData()!=null ){
								Intent aIntent = new Intent(CYSecurity_AccountList_Select.this, Account_Grant.class);
								aIntent.putExtra("data", x.getData());
								aIntent.putExtra("account", account.getAccount());
								startActivity(aIntent);
							}
							dismissLoading();
						}, e->{
							dismissLoading();
						}, ()->{
						}, y->{
							showLoading3();
						});
						break ;
					case 4:
						accountOperate("认证手机", 10, AccountHelper.getToken());
						break ;
				}
			}
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Every resume rebuilds the list and adapter from the stored accounts. The null check
		// covers listView not being set.
		accountList = ZZBUtil.loadAllAccounts(context);
		adapter = new AccountListAdapter(CYSecurity_AccountList_Select.this, accountList, -1, authMode);
		if (listView != null) {
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void handleOperation(int msgid, String bean) 
	{
		// Only the account-status mode (opt 2) acts on operation results, passing the bean string
		// to ActivityLauncher.
		if (2 == optType) {
			ActivityLauncher.start(this, bean);
		}
	}
	@Override
	public void handleMsgBean(AtomMsgIDBean atombean, int msgid) {
		switch (msgid) {
		case 27:
			refreshView();
			break;
		case 20250415:
			accountList = ZZBUtil.loadAllAccounts(context);
			adapter = new AccountListAdapter(CYSecurity_AccountList_Select.this, accountList, -1, authMode);
			if (listView != null) {
				listView.setAdapter(adapter);
			}
			break;
		case 50:
			// Clearing session data runs on the thread pool, while onSessionInvalid runs at once
			// on the handler's thread.
			ThreadPools.getInstance().execute(()->UiUtil.clearSessionData());
			UiUtil.onSessionInvalid();
			break;
		default:
			super.handleMsgBean(atombean, msgid);
		}
	}
}
