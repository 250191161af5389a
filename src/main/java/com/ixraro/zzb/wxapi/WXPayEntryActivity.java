/*
 * Receives the WeChat Pay result for a phone top-up and confirms it with the server. onCreate
 * binds the views, fills in the user name and then hands the launching intent to the WeChat SDK;
 * onNewIntent does the same for later intents. The SDK calls onResp, and a pay response other than
 * user cancel starts WXPayResultTask. That task queries the order by user id and
 * PaymentActivity.lastOutTradeNo, then shows the credited quantity or a toast and closes. A
 * balance-calibration broadcast follows every query.
 */
package com.ixraro.zzb.wxapi;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.payment.PaymentActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import deer.milu.freejava.bean.MNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.AlipayQueryResult;
import unnamed.HttpClient;
import unnamed.StringUtil;
import unnamed.ToastUtil;

/**
 * <p>
 * 手机充值微信结果页面
 * </p>
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    public TextView userNameView;
    public TextView numberView;
    public Button payOkButton;
    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutResId = R.layout.wx_pay_result;
        titleText = "手机充值";
        pageTitle = "手机充值";
        super.onCreate(savedInstanceState);

        initViews();
        setListeners();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current before the SDK dispatches this intent to onResp.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page-end event uses the same name as the page-start event in onResume, so the
        // statistics pair them.
        StatService.onPageEnd(this, "充值成功页");
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay responses are handled. errCode -2 (user cancel) closes the page without a
        // query, and every other code, success or error, is settled by the server order query.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (baseResp.errCode == -2) {
                finish();
            } else {
                new WXPayResultTask(baseResp).execute();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(this, "充值成功页");
    }

    public final void initViews() {
        userNameView = (TextView) findViewById(R.id.tv_userName);
        numberView = (TextView) findViewById(R.id.tv_number);
        payOkButton = (Button) findViewById(R.id.bt_payOk);

        // Display rule: both values give "nick ( phone )"; only a nickname gives the nickname;
        // otherwise the phone is shown, even when it is empty.
        String phone = accountManager.getAccount().getPhone();
        String nickName = accountManager.getUserInfo().getNickName();
        if (StringUtil.isNotEmpty(nickName) && StringUtil.isNotEmpty(phone)) {
            userNameView.setText(nickName + " ( " + phone + " )");
        } else if (StringUtil.isNotEmpty(nickName)) {
            userNameView.setText(nickName);
        } else {
            userNameView.setText(phone);
        }

        // This runs after the views are bound, because handleIntent can reach onResp and start the
        // task whose onPostExecute writes to numberView.
        registerWxApi();
    }

    public final void registerWxApi() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    public final void setListeners() {
        payOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public class WXPayResultTask extends AsyncTask<Void, Void, AlipayQueryResult> {

        public WXPayResultTask(BaseResp baseResp) {
        }

        @Override
        public AlipayQueryResult doInBackground(Void... voids) {
            try {
                // The order number is read from a static field on PaymentActivity, so it must hold
                // the order that was just paid.
                List<MNameValuePair> paramList = new ArrayList<>();
                paramList.add(new MNameValuePair("UID", accountManager.getAccount().getCyjId()));
                paramList.add(new MNameValuePair("outTradeNo", PaymentActivity.lastOutTradeNo));
                String result = HttpClient.request(WXPayEntryActivity.this,
                        ConstantValue.getBaseUrl() + "/auth/weixin/pay/queryOrder",
                        paramList, true);

                JSONObject jsonObject = new JSONObject(result);
                AlipayQueryResult alipayQueryResult = new AlipayQueryResult();
                // A missing "ret" becomes -1 and is reported as a failed query; a missing quantity
                // or totalPrice reads as 0.
                alipayQueryResult.ret = jsonObject.optInt("ret", -1);
                alipayQueryResult.msg = jsonObject.optString("msg");
                JSONObject dataObject = jsonObject.optJSONObject("data");
                if (dataObject != null) {
                    dataObject.optString("prodId");
                    alipayQueryResult.quantity = dataObject.optLong("quantity");
                    alipayQueryResult.totalPrice = dataObject.optLong("totalPrice");
                }
                return alipayQueryResult;
            } catch (Exception e) {
                // Any network or JSON failure returns null, which onPostExecute treats as a failed
                // query.
                return null;
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown on the UI thread before the background query and is hidden first
            // thing in onPostExecute.
            showLoadingDialog();
        }

        @Override
        public void onPostExecute(AlipayQueryResult alipayQueryResult) {
            super.onPostExecute(alipayQueryResult);
            hideLoadingDialog();
            if (alipayQueryResult != null) {
                switch (alipayQueryResult.ret) {
                    // Success keeps the page open: for example, quantity 50 shows "+50", and the
                    // payment response broadcast is sent.
                    case 0:
                        numberView.setText("+" + alipayQueryResult.quantity);
                        Intent intent = new Intent("com.ixraro.zzb.payment.resp");
                        sendBroadcast(intent);
                        break;
                    case 10:
                        ToastUtil.show("微信充值失败");
                        finish();
                        break;
                    case -1:
                        ToastUtil.show("微信充值结果查询失败");
                        finish();
                        break;
                    // For any other ret, the server's msg is shown when present, otherwise the
                    // generic failure text, and the page closes.
                    default:
                        if (StringUtil.isNotEmpty(alipayQueryResult.msg)) {
                            ToastUtil.show(alipayQueryResult.msg);
                        } else {
                            ToastUtil.show("微信充值结果查询失败");
                        }
                        finish();
                        break;
                }
            } else {
                ToastUtil.show("微信充值结果查询失败");
                finish();
            }
            // Sent after every outcome, including null and failures where finish() has already
            // been called.
            Intent intent = new Intent("XingzhuanBalanceCalibration");
            sendBroadcast(intent);
        }

        @Override
        public void onCancelled() {
            cancel(true);
            super.onCancelled();
        }
    }
}
