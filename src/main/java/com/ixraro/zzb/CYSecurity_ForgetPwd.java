/*
 * Lets the user prove who they are with an account and password when the gesture or startup
 * password is forgotten. onCreate sets the page fields and calls initViews, which wires both
 * inputs with CJK filtering and e-mail domain suggestions. A tap on the help button checks the
 * network, runs validateInput against locally stored digests and then calls submitForgetPwd. The
 * server reply either returns RESULT_OK to the caller or goes through handleResponseCode, which
 * posts messages to the handler. The handler dismisses the loading view and shows the text on the
 * main thread.
 */
package com.ixraro.zzb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixraro.sharefunc.DBLogic;
import com.ixraro.zb.ZZBUtil;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

import unnamed.NetworkUtil;
import unnamed.CryptoUtil;
import unnamed.AppUtils;
import unnamed.InputMethodUtil;
import unnamed.ToastUtil;
import unnamed.StatUtils;
import unnamed.CyjApi;

/**
 * Also serves as the account field's editor-action listener, so the keyboard's Done key moves
 * focus to the password field.
 */
public class CYSecurity_ForgetPwd extends BaseActivity implements android.widget.TextView.OnEditorActionListener {
	public EditText passwordInput;       //密码
	public AutoCompleteTextView accountInput;     //账号
	public List<NameValuePair> accountList = null; //账号数据集合
	public String password,account;
	public List<String> countList = new ArrayList<String>();
	
	
    /**
     * Message what 9 carries a ready-made string in obj; 94 and 95 carry no payload and map to one
     * fixed resource. Every message first dismisses the loading view that onClick opened.
     */
    public Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            dismissLoading();
            switch (msg.what) {
                case 9:
                    loadingHelper.show((String)msg.obj, false, false, null);
                    break;
                case 94:
                case 95:
                    loadingHelper.show(getResources().getString(R.string.StrNewRet94),false,false,null);
                    break;
                default:
                    break;
            }
        }
    };
    
    /**
     * 初始化账号邮箱后缀自动补全输入框
     */
	public final void setupAccountInput(){
		// Domain suffixes, in the order they are offered. Only the first five that match are shown
		// for any one input.
		final String str[]={"gamecorp.example","game.sohu.com","qq.com","163.com",
				"sohu.com","17173.com","126.com","sina.com","vip.qq.com","hotmail.com",
				"foxmail.com","sogou.com","yahoo.com","yahoo.com.cn",
				"yahoo.cn","263.net","gmail.com","msn.com","tom.com","changren.com"};
		for(int i = 0 ; i < str.length ; i++){
			countList.add(str[i]);
		}
		final ArrayAdapter adapter = new ArrayAdapter<String>(hostActivity, R.layout.textview,countList); 
		accountInput = (AutoCompleteTextView) findViewById(R.id.act_pwdaccount);     
		accountInput.setAdapter(adapter);
		// A threshold of 1 opens the drop-down after the first typed character.
		accountInput.setThreshold(1);   
		accountInput.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		accountInput.addTextChangedListener(new TextWatcher(){
			private int before,ins;
			
			// Only runs when the text got longer. It scans backward from the end down to the edit
			// start recorded in beforeTextChanged and deletes CJK characters. Scanning backward
			// keeps the earlier indices of the char snapshot valid after each delete. For example,
			// typing "中c" after "ab" gives before=2 and ins=2; i=3 keeps 'c', and i=2 deletes '中',
			// leaving "abc".
			public void afterTextChanged(Editable ed) {
				// 新输入的字符中如有中文则删除
				if(ed.length() > ins){
					String es = ed.toString();
					char es0[] = es.toCharArray();
					for(int i = es.length() - 1, from = before;i >= from;i--){
						if(AppUtils.isCjkChar(es0[i])){
							ed.delete(i, i+1); 
						}
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
				before = start;
				ins = s.length();
			}

			public void onTextChanged(CharSequence s, int start,
									  int before, int count) {
				adapter.clear();
				String str1=s.toString();
				Boolean inputNumber = str1.matches("[0-9]{1,11}");
				int postfixCount = 0;
				if(inputNumber){
					// 是数字
					adapter.add(str1);
				}
				for (int i=0; i < str.length&&postfixCount < 5; i++)    //设定下拉项的数目
				{
					if(str1.indexOf("@") < 0){
						adapter.add(str1 + "@" + str[i]);
						
					}else{
						// A non-matching domain is skipped with continue, so it does not count
						// toward the limit of five.
						if (str[i].indexOf(str1.substring(str1.indexOf("@")+1)) == 0) 					
						{
							adapter.add(str1.substring(0,str1.indexOf("@")+1) + str[i]);
						}else{
							continue;
						}
					}
					postfixCount++;
				}
				if(!inputNumber && !str1.contains("@")){
					adapter.add(str1);
				}
		        
			}
			
		});
		accountInput.setOnEditorActionListener(this);
		accountInput.setOnItemClickListener(this);
	}
	
    /**
     * 过滤中文
     */
	public final void setupPasswordInput(){
		passwordInput = (EditText)findViewById(R.id.et_pwdaccountpass);
		passwordInput.addTextChangedListener(new TextWatcher(){
			private int before,ins;
			public void afterTextChanged(Editable ed) {
				if(ed.length() > ins){
					String es = ed.toString();
					char es0[] = es.toCharArray();
					for(int i = es.length() - 1, from = before;i >= from;i--){
						if(AppUtils.isCjkChar(es0[i])){
							ed.delete(i, i+1); 
						}
					}
				}
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				ins = s.length();
				before = start;
			}
			
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				
			}
		});
	}
	
    /**
     * 验证输入
     */
	public final Boolean validateInput(){
		account = accountInput.getText().toString().toLowerCase();
		if(account.equals("")){
			ToastUtil.show(R.string.StrEnterAccount);
			return false;
		}
		password = passwordInput.getText().toString();
		if(password.equals("")){
			ToastUtil.show(R.string.StrEnterAccountPass);
			return false;
		}
		// The account must be 5 to 50 characters and must not contain the "@dj.gamecorp.example"
		// domain. The password must be 4 to 16 characters.
		if(account.length()<5 || account.length() > 50 || account.contains("@dj.gamecorp.example")){
			loadingHelper.show(getResources().getString(R.string.StrEnterAccountLength), false, false, null);
			return false;
		}
		if(password.length() < 4 || password.length() > 16){
			loadingHelper.show(getResources().getString(R.string.StrEnterAccountPassLength), false, false, null);
			return false;
		}
		
		String str1=CryptoUtil.md5(account);
		if(str1!=null){
			// Only the last five characters of the account's MD5 string are compared with stored
			// values.
			String str = str1.substring(str1.length()-5);
		    Cursor c = null;
		    try {
		    	String sqlString = getResources().getString(R.string.StrSqKeySAAccount);
		    	c = getDbLogic().getDbHelper().rawQuery(sqlString, null);
		    	// An empty stored value fails at once. Otherwise the value is cut at each
		    	// separator, and the account passes if its five-character tail ends with any
		    	// piece. Only pieces followed by a separator are compared. A cursor with no rows,
		    	// or no matching piece, falls through to the mismatch message below.
		    	while (c.moveToNext()) {
		    		int index = c.getColumnIndexOrThrow(c.getColumnName(DBLogic.getColumnId2(
		    		DBLogic.DBColumnIdName.LoginAccountPWS.getColumnName())));
		    		String value = c.getString(index);
		    		if (value != null && !value.equals("")){		    			
		    			int begin = 0;
		    			int end = 0;
		    			String subStr = "";
		    			
		    			// 查出分隔符的位置
		    			int sub = value.indexOf(getResources().getString(R.string.StrBreakFlag));
		    			while(sub != -1){
		    				end = begin+sub;
		    				subStr = value.substring(begin, end);
		    				if(str.endsWith(subStr)){
		    					return true;
		    				}else{
		    					begin = end + 1;
		    					if(begin > value.length()){
		    						break;
		    					}
		    					sub = value.substring(begin).indexOf(getResources().getString(R.string.StrBreakFlag));
		    				}
		    			}
		    			
		    		}else{
		    			loadingHelper.show(getResources().getString(R.string.StrEnterAccountMD5), false, false, null);
		    			return false;
		    		}
		    	}
		    	loadingHelper.show(getResources().getString(R.string.StrForgetPwdAccCheckMD5), false, false, null);
		    	return false;
		    } catch (Exception e) {
		    	e.printStackTrace();
		    } finally
		    {
		    	if(c!=null&&!c.isClosed())
		    	c.close();
		    }
		}else{
			loadingHelper.show(getResources().getString(R.string.StrEnterAccountMD5), false, false, null);
			return false;
		}
		
		// 查询出错时校验不通过
		return false;
		
	}
	
	/**
	 * 初始化控件
	 */
	public final void initViews() {
		if(accountList == null){
			accountList = new ArrayList<NameValuePair>();
		}
		setupAccountInput();
		setupPasswordInput();
		ZZBUtil.setupBackClick(this, R.id.ll_forget_pwd);
	
	}
	
	/**
	 * Converts a server code into a message on the handler. "timed" means a timeout. Code 94 is
	 * posted without a payload, and 999 prefers the server's own errMsg when it is not empty.
	 * Unknown codes, and codes that are not integers (which make Integer.valueOf throw), show the
	 * generic interface error.
	 */
	public final void handleResponseCode(String code,String errMsg){
		if(code.equals("timed")){
    		handler.obtainMessage(9,getResources().getString(R.string.StrURLTimedOutNote)).sendToTarget();
    	}else{
			try {
				int codeValue = Integer.valueOf(code);
				switch (codeValue) {
				case 1:
					handler.obtainMessage(9,getResources().getString(R.string.StrNewRet1)).sendToTarget();
					break;
				case 2:
					handler.obtainMessage(9,getResources().getString(R.string.StrNewRet2)).sendToTarget();
					break;
				case 6:
				case 7:
				case 8:
					handler.obtainMessage(9,getResources().getString(R.string.StrNewRet6to8)).sendToTarget();
					break;
				case 17:
					handler.obtainMessage(9,getResources().getString(R.string.StrNewRet17)).sendToTarget();
					break;
				case 5:
					handler.obtainMessage(9,getResources().getString(R.string.StrNewRet5)).sendToTarget();
					break;
				case 98:
					handler.obtainMessage(9,getResources().getString(R.string.StrNewRet98)).sendToTarget();
					break;
				case 99:
					handler.obtainMessage(9,getResources().getString(R.string.StrNewRet99)).sendToTarget();
					break;
				case 94:
					handler.obtainMessage(94).sendToTarget();
					break;
				case 97:
				case 202:
					handler.obtainMessage(9,getResources().getString(R.string.StrNewRetA4or10or11)).sendToTarget();
					break;
				case 999:
					handler.obtainMessage(9, TextUtils.isEmpty(errMsg)?getResources().getString(R.string.interface_exception):errMsg).sendToTarget();
					break;
				default:
					handler.obtainMessage(9,getResources().getString(R.string.interface_exception)).sendToTarget();
					break;
				}
			} catch (Exception e) {
				handler.obtainMessage(9,getResources().getString(R.string.interface_exception)).sendToTarget();
			}
    	}
	}
	
	/**
	 * Depends on validateInput having just filled account and password. A reply with ret -1 passes
	 * msg as the code to handleResponseCode. A reply with ret 27 closes the page with a result.
	 * Any other ret is not handled here. A failed call shows the generic error, and a socket
	 * timeout is also logged as a statistics event.
	 */
	public void submitForgetPwd()
	{
		 CyjApi.getCerUserByName(this, account, password).subscribe(
	                response -> {
	                    int ret = response.getRet();
	                    switch (ret){
	                        case -1:
	                        	handleResponseCode(response.getMsg(),response.getErrMsg());
	                            break;
	                        case 27:
	                            finishWithResult();
	                            break;
	                    }
	                }, throwable -> {
	                    handler.obtainMessage(9, getString(R.string.interface_exception)).sendToTarget();
	                    if (throwable instanceof SocketTimeoutException) {
	                        StatUtils.onEvent(this, "Error_BDPasswordlogin", "云途+账号绑定密码验证无响应", 1);
	                    }
	                }
	        );
	}

	/**
	 * The "work" extra set to "forgetPwd" tells the calling activity which flow returned
	 * RESULT_OK.
	 */
	public final void finishWithResult() {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("work", "forgetPwd");
		setResult(Activity.RESULT_OK, returnIntent);
		finish();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.bt_helpbtn_new:
				// 提交验证
				InputMethodUtil.hide(hostActivity);
				// With no network the request is never validated or sent. Otherwise loading is
				// shown only after validation passes, and the handler hides it when the reply
				// arrives.
				if (!NetworkUtil.isAvailable((Context) hostActivity)) {
					showTopPopupWithType(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.ll_forget_pwd, 2);
				} else {
					if (validateInput()) {
						showLoading3();
						submitForgetPwd();
					}
				}
				break;
			default:
				super.onClick(arg0);
				break;
		}

	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	pageName = "忘记启动密码";
    	layoutResId = R.layout.layout_forgetpwd;
    	helpButtonText = "密码验证";
    	titleText = "忘记手势密码";
    	// The page fields are assigned before super.onCreate. initViews follows it because it
    	// looks up views by id.
    	super.onCreate(savedInstanceState);
    	initViews();
    }

    @Override
    public void onDestroy() {
        // Dropping pending messages keeps the handler from touching the loading view after the
        // activity is gone.
        handler.removeMessages(94);
        handler.removeMessages(95);
        handler.removeMessages(9);
        dismissLoading();
        super.onDestroy();
    }

    @Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning false lets the default editor action still run after focus moves. The keyboard
		// is reopened 500 ms later for the password field.
		if(actionId == EditorInfo.IME_ACTION_DONE){
			accountInput.dismissDropDown();
			passwordInput.requestFocus();
			InputMethodUtil.showDelayed(this,500);
		}
		return false;
	}
}
