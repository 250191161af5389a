/*
 * Shows the user's wallet balance and links to the recharge, detail and help pages. Each onResume
 * calls getBalance, which checks connectivity, shows a loading indicator and queries the balance
 * on a pooled thread. That query then posts message id 20170904 with "SUCCESS" or a failure string
 * to the inherited handler. handleMsgBean matches that id, hides the indicator and shows either
 * the balance or a grey failure state, setting isFault. While isFault is true, tapping the balance
 * text repeats the query, and the recharge page receives both isFault and the last balance.
 */
package com.ixraro.zzb.payment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;

import deer.milu.freejava.bean.MNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.NetworkUtil;
import unnamed.IntentNavigator;
import unnamed.HttpClient;
import unnamed.ThreadPoolHelper;
import unnamed.ToastUtil;

/**
 * @描述：钱包首页
 */

public class WalletHomeActivity extends BaseActivity{

    public ImageView serenaImage;//图片
    public TextView noticeText,balanceText,rechargeButton,helpButton;
    /**
     * Last balance read from the server's surplus field; it stays 0 until a query succeeds and
     * keeps its previous value after a failure.
     */
    public long balance=0l;
    /**
     * True after the last query failed; it enables a retry by tapping the balance and is passed to
     * the recharge page.
     */
    public boolean isFault=false;

    @Override
    public void onClick(View v) {
        // Each branch logs a statistics event before navigating, and super.onClick runs afterwards
        // for every view, including ids not listed here.
        switch (v.getId()){
            case R.id.bt_recharge:
                StatService.onEvent(context, "xiu_cjbutton", "钱包充值按钮", 1);
                IntentNavigator.openRecharge(WalletHomeActivity.this,isFault,balance);
                break;
            case R.id.bt_helpbtn_new://点击明细
                StatService.onEvent(context, "xiu_Detailed", "钱包页明细", 1);
                IntentNavigator.openDetailPage(WalletHomeActivity.this);
                break;
            case R.id.payHelp:
                StatService.onEvent(context, "xiu_qbhelp", "我的钱包帮助",1);
                IntentNavigator.openWalletHelp(WalletHomeActivity.this);
                break;
            case R.id.tv_Balance:
                if (isFault){//如果之前查询失败，点击金额重新查询
                    getBalance();
                }
                break;

            default:
                break;
        }
        super.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so they already hold these values while the base onCreate
        // runs; findViews must precede initListeners, which uses the views it assigns.
        layoutId = R.layout.layout_wallethome;
        title = "我的钱包";
        pageName = title;
        super.onCreate(savedInstanceState);
        findViews();
        initListeners();
    }


    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        dismissLoading();
        ThreadPoolHelper.getInstance().shutdown();
        ToastUtil.dismiss();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the same page name that onResume starts, so the statistics events pair up.
        StatService.onPageEnd(WalletHomeActivity.this, "我的钱包");
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(WalletHomeActivity.this, "我的钱包");
        // Runs on every resume, so the balance is refreshed when coming back from the recharge or
        // detail pages.
        getBalance();//加载钱包余额
    }

    public final void getBalance(){//获取余额
        // Without a network only a toast is shown: no loading indicator, no message, and isFault
        // keeps its previous value.
        if (!NetworkUtil.isNetworkAvailable((Context) this)) {
            ToastUtil.show(R.string.NoteNetwork);
            return;
        }
        showLoading();
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<MNameValuePair> paramsList = new ArrayList<MNameValuePair>();
                    paramsList.add(new MNameValuePair("UID", userManager.getCyjUser().getCyjId()));
                    String rst = HttpClient.request(WalletHomeActivity.this, ConstantValue.getServerUrl() + "/auth/pay/querySurplus", paramsList, true);
                    JSONObject json1 = new JSONObject(rst);
                    JSONObject dataJson = json1.optJSONObject("data");
                    // A missing ret defaults to -1 and counts as failure; a missing surplus reads
                    // as 0. For example {"ret":0,"data":{"surplus":1500}} sets balance to 1500.
                    if (json1.optInt("ret", -1) == 0 && dataJson != null) {
                        balance = dataJson.optLong("surplus");
                        handler.obtainMessage(20170904,"SUCCESS").sendToTarget();
                        // Returning here stops the failure message below from also being sent; an
                        // exception, a non-zero ret or a missing data object all fall through to
                        // it.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.obtainMessage(20170904,"FAIl").sendToTarget();
            }
        });
    }

    public final void findViews(){
        serenaImage = (ImageView) findViewById(R.id.img_serena);
        noticeText = (TextView) findViewById(R.id.tv_biaozhu);
        balanceText = (TextView) findViewById(R.id.tv_Balance);
        rechargeButton = (TextView) findViewById(R.id.bt_recharge);
        helpButton = (TextView) findViewById(R.id.payHelp);
        setTitleTextColor(getResources().getColor(R.color.color_000000));
        setRightText("明细");//显示明细
    }

    public final void initListeners(){
        rechargeButton.setOnClickListener(this);
        balanceText.setOnClickListener(this);
        helpButton.setOnClickListener(this);
    }

    @Override
    public void handleMsgBean(AtomMsgIDBean atomMsgIDBean, int i1) {
        // The loading indicator is dismissed for every message, not only the balance result.
        dismissLoading();
        String sss = atomMsgIDBean.getMsg();
        switch (i1){
            case 20170904:
                // Any message other than "SUCCESS" is shown as a failed query.
                if ("SUCCESS".equals(sss)){
                    balanceText.setTextSize(44);
                    balanceText.setTextColor(getResources().getColor(R.color.color_000000));
                    noticeText.setTextColor(getResources().getColor(R.color.color_000000));
                    serenaImage.setBackgroundResource(R.drawable.img_serena);
                    balanceText.setText(""+balance);
                    isFault = false;
                }else {
                    serenaImage.setBackgroundResource(R.drawable.img_serena_fail);
                    noticeText.setTextColor(getResources().getColor(R.color.graytopic));
                    balanceText.setTextColor(getResources().getColor(R.color.graytopic));
                    balanceText.setTextSize(20);
                    balanceText.setText("查询失败");
                    isFault = true;
                }
                break;
            default:
                super.handleMsgBean(atomMsgIDBean,i1);
                break;
        }
    }
}
