/*
 * Runs a recharge screen that shows the account and balance and lets the user pick an amount from
 * a six-cell grid, where the last cell holds a typed custom value, and choose WeChat or Alipay.
 * Confirming posts a pre-order request to the server and passes the returned order data to that
 * payment SDK. Background threads store results in fields (balance, alipayResult,
 * alipayOrderResult) and post a message code to `handler`. handleMsgBean switches on the same
 * codes to update the screen, query the Alipay order, or open the result screen. WeChat completion
 * instead arrives as a broadcast that triggers a fresh balance query.
 */
package com.ixraro.zzb.payment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.baidu.mobstat.StatService;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import deer.milu.freejava.bean.MNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.DensityUtil;
import unnamed.NetworkUtil;
import unnamed.StringUtil;
import unnamed.AlipayPreOrderResult;
import unnamed.HttpClient;
import unnamed.ThreadPoolHelper;
import unnamed.GoodsAdapter;
import unnamed.WeixinPreOrderResult;
import unnamed.AlipayQueryResult;
import unnamed.AlipayPayResult;
import unnamed.ToastUtil;

public class PaymentActivity extends BaseActivity{
	//最近一次微信下单的订单号
	public static String lastOutTradeNo;
	public RelativeLayout mRoot;
	public TextView mAccount;
	public TextView mBalance;
	public GridView mGoodsShelves;
	public Button mConfirmRecharge;
	public TextView mTvHelep;
	public RelativeLayout mRechangeRlNumber;
	public EditText mEtNumber;
	public Button mBtDetermine;
	
	public LinearLayout mLlAlipayPayment;
	public LinearLayout mLlWXPayment;
	public ImageView mIvAlipayPayment;
	public ImageView mIvWxpayment;
	public ImageView mIvUnionPay;
	public TextView mTvAlipay;
	public TextView mTvWeixin;
	public TextView mTvUnionPay;
	//接收结果的广播
	public PaymentReceiver receiver;
	/**
	 * Starts from the intent extra, is overwritten by queryBalance's worker thread, and is raised
	 * locally by an Alipay order's totalPrice while isFail is true.
	 */
	public long balance = 0;
	/**
	 * True while the shown balance has not been confirmed by a successful server query.
	 */
	public boolean isFail = true;
	/**
	 * Always six cells; index 5 is the custom cell and holds -1 until the user enters a value.
	 */
	public ArrayList<Integer> items;
	public GoodsAdapter adapter;
	/**
	 * Copied from the selected cell on confirm and read by both order tasks as the "count"
	 * parameter.
	 */
	public int amount = 0;
	/**
	 * 1 means WeChat and 2 means Alipay; startPay acts on no other value.
	 */
	public int payType = 2;
	
	/**
	 * Alipay order number taken from the pre-order reply, used when the SDK result carries no
	 * outTradeNo.
	 */
	public String orderNo = ""; //订单号
	
	public IWXAPI wxApi;
	public AlipayPayResult alipayResult; //支付宝充值返回结果
	public AlipayQueryResult alipayOrderResult; //支付宝支付结果查询返回
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so they are already in place while it runs.
		layoutId = R.layout.layout_paymenthome;
		titleText = "星钻充值";
		pageName = "星钻充值";
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		balance = intent.getLongExtra("lBalance", 0);
		// Defaults to true, so opening the screen without extras triggers a balance query in
		// initViews.
		isFail = intent.getBooleanExtra("isFail", true);
		// initViews must come first, because bindListeners attaches to the views it looks up.
		initViews();
		bindListeners();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null)
			unregisterReceiver(receiver);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "星钻充值页");
		// Leaving the screen closes the custom-amount row and the keyboard.
		hideNumberInput();
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(this, "星钻充值页");
	}
	
	@Override
	public void onClick(View v){
			switch(v.getId()){
			case R.id.bu_confirmRecharge:
				//检查网络
				if (!NetworkUtil.isNetworkAvailable(this))
					ToastUtil.show(R.string.NoteNetwork);
				//统计
				StatService.onEvent(this, "xiu_czconfirm", "充值点击确认按钮", 1);
				// Selecting the custom cell with no value yields -1, which the check below
				// rejects; selecting the 300 cell gives amount 300.
				amount = items.get(adapter.getSelectedPosition());
				if (amount > 0){
					// The confirm button stays disabled until the chosen order task finishes.
					startPay();
				}
				else{
					ToastUtil.show("请选取订单后再行支付");
					return;
				}
				break;
			case R.id.ll_wxpayment:
				selectPayType(1);
				break;
			case R.id.ll_alipayPayment:
				selectPayType(2);
				break;
			case R.id.bt_determine:
				String number =mEtNumber.getText().toString();
				if (StringUtil.isNotEmpty(number)){
					// Text that is not an int, including values above 2147483647, gives 0 and is
					// not taken.
					int a = AppUtils.parseIntSafe(number);
					if (a > 0)
					{
						// A typed value replaces the custom cell and selects it, so the next
						// confirm charges that value; typing 50 makes the list 100, 300, 1000,
						// 10000, 30000, 50.
						items.set(items.size() - 1, a);
						adapter.setSelectedPosition(items.size() - 1);
						adapter.notifyDataSetChanged();
						mEtNumber.setText("");
						hideNumberInput();
					}
					else
						return;
				}
				break;
			}
		// Reached for every id, but the two early returns above skip it.
		super.onClick(v);
	}
	
	public final void bindListeners(){
		// Treats the keyboard as open when more than 200 px of the root view sit below the visible
		// frame. With a 1920 px root and a frame bottom of 1100, the difference of 820 shows the
		// input row; under 200 hides it and removes focus.
		mRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// 应用可以显示的区域。此处包括应用占用的区域，包括标题栏和中间状态栏。
				Rect r = new Rect();  
				mRoot.getWindowVisibleDisplayFrame(r);   
				int screenHeight = mRoot.getRootView().getHeight();   
				int heightDiff = screenHeight - r.bottom;  
				//键盘是否收起
				if (heightDiff < 200){
					mRechangeRlNumber.setVisibility(View.GONE);
					mEtNumber.setFocusable(false);  
					mEtNumber.setFocusableInTouchMode(false);
				}
				else{
					mRechangeRlNumber.setVisibility(View.VISIBLE);
					mEtNumber.setFocusable(true);  
					mEtNumber.setFocusableInTouchMode(true);
					mEtNumber.requestFocus();
				}
			}
		});
		mGoodsShelves.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                // 点击前几个，把数字输入框消了
                if (position != items.size() - 1) {
                    adapter.setSelectedPosition(position);

                    // 选中其他项时，把最后一项自定义的数值清除
                    if (items.get(5) > 0) {
                        items.remove(5);
                        items.add(-1);
                    }

                    hideNumberInput();

                } else {
                    if (position == items.size() - 1) {
                        // Tapping the custom cell only opens the input; it becomes selected once a
                        // positive value is confirmed.
                        showNumberInput();// 显示出数字选框
                    }
                }
                adapter.notifyDataSetChanged();

			}
		});
		mEtNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 6 is the keyboard's Done action. Returning true only for an accepted value lets
				// the keyboard handle the action in every other case.
				if (actionId == 6){
					String number = mEtNumber.getText().toString();
					if (StringUtil.isNotEmpty(number)){
						int a = AppUtils.parseIntSafe(number);
						if (a > 0)
						{
							items.set(items.size() - 1, a);
							adapter.setSelectedPosition(items.size() - 1);
							adapter.notifyDataSetChanged();
							mEtNumber.setText("");
							hideNumberInput();
							return true;
						}
						else
							return false;
					}
				}
				return false;
			}
		});
		//充值button
		mConfirmRecharge.setOnClickListener(this);
		//数量确认button
		mBtDetermine.setOnClickListener(this);
		mLlWXPayment.setOnClickListener(this);
		mLlAlipayPayment.setOnClickListener(this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 17914 is the request code used to start AlipayResultActivity. Any return from that
		// screen, whatever its resultCode, refreshes the balance.
		if (requestCode == 17914){
			//支付成功
			queryBalance();
		}
	}
	
	public final void initViews(){
		// Listens for the action that marks a finished WeChat payment; onDestroy unregisters it.
		receiver = new PaymentReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ixraro.zzb.payment.resp");
		registerReceiver(receiver, filter);
		// Alipay is the default, but selectPayType is not called here, so the button looks come
		// from the layout.
		payType = 2;
		mRoot = (RelativeLayout) findViewById(R.id.mRoot);
		mAccount = (TextView) this.findViewById(R.id.tv_account);
		mBalance = (TextView) this.findViewById(R.id.tv_balance);
		mGoodsShelves = (GridView) this.findViewById(R.id.gv_GoodsShelves);
		mConfirmRecharge = (Button) this.findViewById(R.id.bu_confirmRecharge);
		mTvHelep = (TextView) this.findViewById(R.id.tvHelep);
		mRechangeRlNumber = (RelativeLayout) this.findViewById(R.id.rl_number);
		mEtNumber = (EditText) this.findViewById(R.id.et_number);
		mBtDetermine = (Button) this.findViewById(R.id.bt_determine);
		// Must run after mRechangeRlNumber and mEtNumber are looked up above.
		hideNumberInput();
		
		mLlWXPayment = (LinearLayout) this.findViewById(R.id.ll_wxpayment);
		mLlAlipayPayment = (LinearLayout) this.findViewById(R.id.ll_alipayPayment);
		
		mIvAlipayPayment = (ImageView) this.findViewById(R.id.im_alipayPayment);
		mTvAlipay = (TextView) this.findViewById(R.id.tv_alipay);
		
		mIvWxpayment = (ImageView) this.findViewById(R.id.im_wxpayment);
		mTvWeixin = (TextView) this.findViewById(R.id.tv_weixin);
		
		mIvUnionPay = (ImageView) this.findViewById(R.id.im_unionPay);
		mTvUnionPay = (TextView) this.findViewById(R.id.tv_unionPay);
		
		// 数据
		items = new ArrayList<Integer>();
		items.add(100);
		items.add(300);
		items.add(1000);
		items.add(10000);
		items.add(30000);
		items.add(-1);
		
		adapter = new GoodsAdapter(this, items);
		mGoodsShelves.setAdapter(adapter);
		ZZBUtil.adjustGridView(this, mGoodsShelves, 3, DensityUtil.dip2px(this, 5));
		String phone = userManager.getAccount().getPhone();
        String nickname = userManager.getUserInfo().getNickName();

        // Shows "nickname ( phone )", the nickname alone, or otherwise the phone.
        if(StringUtil.isNotEmpty(nickname) && StringUtil.isNotEmpty(phone)){
            mAccount.setText(nickname + " ( "+phone+" )");
        } else if(StringUtil.isNotEmpty(nickname)){
            mAccount.setText(nickname);
        } else {
            mAccount.setText(phone);
        }
		// Shows the failure text until the query that follows succeeds.
		if (isFail)
		{
			mBalance.setText("查询失败");
			queryBalance();
		}
		else
			mBalance.setText("" + balance);
		initHelpText();
	}
	
	public final void initHelpText() {
		SpannableString string  = new SpannableString("1. 移动端暂不支持元宝充值，请移步到电脑端操作。\n" +
				"2.星钻将充入畅游+账号，账号下的所有角色都可以使用，只能购买APP专属星钻礼物。");
		//设置文本的点击事件
		int len = string.length();
		string.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(PaymentActivity.this, RechargeHelpActivity.class);
				startActivity(intent);
			}
			
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(getResources().getColor(R.color.new_color_orange));
				ds.setUnderlineText(false);
			}
		}, len - 9 - 1, len - 2 - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTvHelep.setText(string);
		//将TextView中的连接以及可点击的Span生效
		mTvHelep.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public final void queryBalance(){
		// When offline, no request is sent and the loading indicator is never shown.
		if (!NetworkUtil.isNetworkAvailable(this)){
			ToastUtil.show(R.string.NoteNetwork);
			return;
		}
		showLoading();
		ThreadPoolHelper.getInstance().execute(new Runnable() {
			@Override
			public void run() {
                try {
                    List params = new ArrayList();
                    params.add(new MNameValuePair("UID", userManager.getAccount().getCyjId()));
                    String result = HttpClient.post(PaymentActivity.this, ConstantValue.getHost() + "/auth/pay/querySurplus", params, true);
                    JSONObject json = new JSONObject(result);

					JSONObject jo = json.optJSONObject("data");
					// Success needs ret 0 and a data object; a missing surplus becomes 0 through
					// optLong. balance is written on the worker thread before the message is
					// posted.
					if (json.optInt("ret", -1) == 0 && jo != null) {
						balance = jo.optLong("surplus");
                        handler.obtainMessage(20170904, "SUCCESS").sendToTarget();
						return;
					} else {
                        // handleMsgBean treats any text other than "SUCCESS" as a failure.
                        handler.obtainMessage(20170904, "FAIl").sendToTarget();
					}
				} catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(20170904, "FAIl").sendToTarget();
				}
			}
		});
	}
	public void hideNumberInput() {
		mRechangeRlNumber.setVisibility(View.GONE);
		// Turning focus off keeps taps from reopening the keyboard while the row is hidden.
		mEtNumber.setFocusableInTouchMode(false);
		mEtNumber.setFocusable(false);
		mEtNumber.clearFocus();
		InputMethodManager manager = ((InputMethodManager) mEtNumber.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
		manager.hideSoftInputFromWindow(mEtNumber.getWindowToken(), 0);
	}

	public void showNumberInput() {
		mRechangeRlNumber.setVisibility(View.VISIBLE);
		mEtNumber.setFocusable(true);
		mEtNumber.setFocusableInTouchMode(true);
		mEtNumber.requestFocus();
		InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
		// Asks for the keyboard to be shown for the input, whatever its current state.
		manager.showSoftInput(mEtNumber, 0);
		
	}
	
	public final void selectPayType(int type){
		// Any other value is stored but changes no views.
		payType = type;
		int gray = getResources().getColor(R.color.graytitle);
		int white = getResources().getColor(R.color.white);
		if (payType == 1){
			mIvAlipayPayment.setBackgroundResource(R.drawable.logo_alipay);
			mTvAlipay.setTextColor(gray);
			mIvWxpayment.setBackgroundResource(R.drawable.im_weixin_selected);
			mTvWeixin.setTextColor(white);
			mLlWXPayment.setBackgroundResource(R.drawable.bg_textview_orange_3);
			mLlAlipayPayment.setBackgroundResource(R.drawable.button_white_border_gray_fill);
			
		}
		else if (payType == 2){
			mIvAlipayPayment.setBackgroundResource(R.drawable.logo_alipay_selected);
			mTvAlipay.setTextColor(white);
			mIvWxpayment.setBackgroundResource(R.drawable.im_weixin);
			mTvWeixin.setTextColor(gray);
			mLlAlipayPayment.setBackgroundResource(R.drawable.bg_textview_orange_3);
			mLlWXPayment.setBackgroundResource(R.drawable.button_white_border_gray_fill);
		}
	}
	
	public final void startPay(){
		// Each order task's onPostExecute enables the button again.
		mConfirmRecharge.setEnabled(false);
		if (payType == 1){
			//微信充值
			startWeixinPay();
		}
		else if (payType == 2)
			new AlipayOrderTask().execute(new Void[]{});
	}
	
	//微信充值
	public final void startWeixinPay(){
		if (!NetworkUtil.isNetworkAvailable(this))
			ToastUtil.show(R.string.NoteNetwork);
		// WeixinOrderTask requests the pre-order; its onPostExecute then calls payWeixin.
		new WeixinOrderTask().execute(new Void[]{});
	}
	
	public final void registerWxApp(WeixinPreOrderResult bean){
		// The API object is created and registered once, with the appId from the first pre-order;
		// later appIds do not replace it.
		if (wxApi == null){
			wxApi = WXAPIFactory.createWXAPI(this, bean.appId);
			wxApi.registerApp(bean.appId);
		}
	}
	
	public final void payWeixin(WeixinPreOrderResult bean){
		
		registerWxApp(bean);
		if (!wxApi.isWXAppInstalled()){
			ToastUtil.show("未检测到微信客户端，请安装后重试");
			return;
		}
		// 支持支付功能的最低微信API版本
		boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 570425345;
		if(isPaySupported){
			// Each request field is copied from the server's pre-order data.
			PayReq req = new PayReq();
			req.appId = bean.appId;
			req.partnerId = bean.partnerId;
			req.prepayId = bean.prepayId;
			req.nonceStr = bean.nonceStr;
			req.timeStamp = bean.timestamp;
			req.packageValue = bean.packageValue;
			req.sign = bean.sign;
			wxApi.sendReq(req);
		}
		else{
			ToastUtil.show("因微信版本过低,微信不具有支付功能");
		}
	}
	
	/**
	 * payV2 blocks until the Alipay flow ends, so it runs on a pool thread. Its result is stored
	 * in alipayResult before message 20170908 is posted.
	 */
	public void payAlipay(final String orderInfo){
		Runnable  payRunnable = new Runnable() {
            @Override
            public void run() {
                // 测试环境下使用支付宝沙箱
            	if(ConstantValue.isSandbox()) {
            		// Has to be set before the PayTask is built so that the payment uses the
            		// sandbox.
            		EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
            	}
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PaymentActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);
                alipayResult = new AlipayPayResult(result);
                Message msg = handler.obtainMessage();
                msg.what = 20170908;
                handler.sendMessage(msg);
            }
        };
        ThreadPoolHelper.getInstance().execute(payRunnable);
	}
	
	//查询支付宝订单
	public final void queryAlipayOrder(final String orderno){
		showLoading();
		Runnable r = new Runnable() {
			
			@Override
			public void run() {
				try {
					List params = new ArrayList();
					params.add(new MNameValuePair("UID",  userManager.getAccount().getCyjId()));
					params.add(new MNameValuePair("outTradeNo",  orderno));
					String result = HttpClient.post(PaymentActivity.this, ConstantValue.getHost() + "/auth/alipay/pay/queryOrder", params, true);
					if (StringUtil.isEmpty(result)){
						handler.obtainMessage(2017090082, "GetALIPAYFAIL").sendToTarget();
						return;
					}
					JSONObject json = new JSONObject(result);
					// A fresh object each time; when data is absent, prodId, totalPrice and
					// quantity keep their defaults.
					alipayOrderResult = new AlipayQueryResult();
					alipayOrderResult.ret = json.optInt("ret", -1);
					alipayOrderResult.msg = json.optString("msg");
					JSONObject data = json.optJSONObject("data");
					if (data != null){
						alipayOrderResult.prodId = data.optString("prodId");
						alipayOrderResult.totalPrice = data.optLong("totalPrice");
						alipayOrderResult.quantity = data.optLong("quantity");
					}
					
					handler.obtainMessage(2017090082, "ALIPAYSUCCESS").sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					handler.obtainMessage(2017090082, "GetALIPAYFAIL").sendToTarget();
				}
			}
		};
		
		ThreadPoolHelper.getInstance().execute(r);
	}
	
	/**
	 * 接收到微信充值接口通知后通知APP
	 *
	 */
	public class PaymentReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.ixraro.zzb.payment.resp".equals(action))
			{
				//支付完成
				queryBalance();
			}
		}
	}
	
	@Override
	public void handleMsgBean(AtomMsgIDBean msg, int what) {
		// Runs for every message code, closing the indicator opened by any of the queries.
		dismissLoading();
		switch (what){
		//余额
		case 20170904:
			if ("SUCCESS".equals(msg.getMsg()))
			{
				mBalance.setText(balance + "");
				isFail = false;
			}
			else
			{
				isFail = true;
				mBalance.setText("查询失败");
			}
			
			break;
		// On ret 0, a balance that was never confirmed is raised locally, for example 0 plus a
		// totalPrice of 300 shows 300, and the result screen opens. ret 10 gets its own toast, and
		// every other ret gets the query-failure toast.
		case 2017090082:
			//查询成功
			if ("ALIPAYSUCCESS".equals(msg.getMsg())){
				if (alipayOrderResult != null){
					int ret = alipayOrderResult.ret;
					if (ret == 0){
						if (isFail)
						{
							balance += alipayOrderResult.totalPrice;
							mBalance.setText(balance + "");
						}
						//切换到充值结果页面
						Intent intent = new Intent(PaymentActivity.this, AlipayResultActivity.class);
	                    intent.putExtra("totalCargo", alipayOrderResult.quantity);
	                    // Its return lands in onActivityResult, which queries the balance again.
	                    startActivityForResult(intent, 17914);
					}
					else
					{
						if (ret == 10)
							ToastUtil.show("支付宝充值失败");
						else
							ToastUtil.show("支付宝充值查询失败");
					}
				}
			}
			else if ("GetALIPAYFAIL".equals(msg.getMsg())){
				ToastUtil.show("支付宝充值查询失败");
			}
			//通知刷新星钻余额
			Intent i = new Intent("XingzhuanBalanceCalibration");
			sendBroadcast(i);
			break;
		//支付宝支付结果
		case 20170908:
			String code = alipayResult.getResultStatus();
			 // These four status codes lead to a server order query, 6002 shows a network toast,
			 // and any other code does nothing.
			 if ("9000".equals(code) || "4000".equals(code) || "8000".equals(code) || "6004".equals(code))
	         {
				 // Prefers the order number returned by the SDK and falls back to the one from the
				 // pre-order.
				 if (StringUtil.isNotEmpty(alipayResult.outTradeNo))
					 queryAlipayOrder(alipayResult.outTradeNo);
				 else
					 queryAlipayOrder(orderNo);
	         }
	         else if ("6002".equals(code))
	         	ToastUtil.show("网络连接出错");
			break;
		}
	}
	
	//支付宝充值下单任务
	public class AlipayOrderTask extends AsyncTask<Void, Void, AlipayPreOrderResult>{

		@Override
		public AlipayPreOrderResult doInBackground(Void... params) {
			try {
				List pairs = new ArrayList();
				// Both order tasks send the same three parameters, UID, proId "1" and count, and
				// only the endpoint differs.
				pairs.add(new MNameValuePair("UID",  userManager.getAccount().getCyjId()));
				
				pairs.add(new MNameValuePair("proId", "1"));
				pairs.add(new MNameValuePair("count", "" + amount));
				
				String result = HttpClient.post(PaymentActivity.this, ConstantValue.getHost() + "/auth/alipay/pay/preOrder", pairs, true);
				if (StringUtil.isEmpty(result))
					return null;
				JSONObject json = new JSONObject(result);
				AlipayPreOrderResult bean = new AlipayPreOrderResult();
				bean.ret = json.optInt("ret", -1);
				bean.msg = json.optString("msg");
				bean.data = json.optString("data");
				
				return bean;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		public void onCancelled() {
			this.cancel(true);
			super.onCancelled();
		}
		
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}
		
		@Override
		public void onPostExecute(AlipayPreOrderResult result) {
			super.onPostExecute(result);
			dismissLoading();
			mConfirmRecharge.setEnabled(true);
			// -1 is also optInt's default, so a reply with no ret is treated as failure.
			if (result == null || result.ret == -1){
				ToastUtil.show("支付宝订单生成失败，请重新购买!");
				return;
			}
			if (result.ret == 0){
				// On success, msg carries the order number and data carries the order string
				// handed to payV2.
				orderNo = result.msg;
				payAlipay(result.data);
			}
			else{
				ToastUtil.show("支付宝订单生成失败，请重新购买!");
			}
		}
	}
	
	
	//微信充值下单任务
	public class WeixinOrderTask extends AsyncTask<Void, Void, WeixinPreOrderResult>{

		@Override
		public WeixinPreOrderResult doInBackground(Void... params) {
			try {
				List pairs = new ArrayList();
				pairs.add(new MNameValuePair("UID",  userManager.getAccount().getCyjId()));
				
				pairs.add(new MNameValuePair("proId", "1"));
				pairs.add(new MNameValuePair("count", "" + amount));
				
				String result = HttpClient.post(PaymentActivity.this, ConstantValue.getHost() + "/auth/weixin/pay/preOrder", pairs, true);
				if (StringUtil.isEmpty(result))
					return null;
				JSONObject json = new JSONObject(result);
				WeixinPreOrderResult bean = new WeixinPreOrderResult();
				bean.ret = json.optInt("ret", -1);
				bean.msg = json.optString("msg");
				JSONObject data = json.optJSONObject("data");
				if (data != null){
					// Maps the server's lowercase keys onto the request fields used by payWeixin;
					// missing keys become empty strings.
					bean.appId = data.optString("appid");
					bean.nonceStr = data.optString("noncestr");
					bean.outTradeNo = data.optString("outTradeNo");
					bean.packageValue = data.optString("package");
					bean.partnerId = data.optString("partnerid");
					bean.prepayId = data.optString("prepayid");
					bean.sign = data.optString("sign");
					bean.timestamp = data.optString("timestamp");
				}
				return bean;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		public void onCancelled() {
			this.cancel(true);
			super.onCancelled();
		}
		
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}
		
		@Override
		public void onPostExecute(WeixinPreOrderResult result) {
			super.onPostExecute(result);
			dismissLoading();
			mConfirmRecharge.setEnabled(true);
			// On success, the order number is stored before paying. Otherwise the server's msg is
			// shown if present, or else the generic failure text.
			if (result != null && result.ret == 0){
				lastOutTradeNo = result.outTradeNo;
				payWeixin(result);
			} else if (result != null && StringUtil.isNotEmpty(result.msg)) {
				ToastUtil.show(result.msg);
			} else {
				ToastUtil.show("微信订单生成失败，请重新购买!");
			}
		}
	}
}
