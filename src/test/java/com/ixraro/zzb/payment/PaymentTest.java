package com.ixraro.zzb.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.R;
import com.ixraro.zzb.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import unnamed.IntentNavigator;

import static com.ixraro.zzb.AppTestSupport.next;
import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The star-diamond wallet: balance, Alipay recharge, the order list and the help page. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    private BackendServer backend;
    private BackendServer.User user;

    @Before
    public void setUp() throws Exception {
        PayTask.testResult = null;
        PayTask.lastOrderInfo = null;
        AppTestSupport.signIn("13961000131", "secret12", "充值人");
        backend = AppTestSupport.backend;
        user = backend.user("13961000131");
        user.extra.put("surplus", "520");
    }

    @After
    public void tearDown() {
        PayTask.testResult = null;
    }

    /** The wallet as the personal center's wallet entry opens it. */
    private WalletHomeActivity openWallet() {
        IntentNavigator.toWallet(RuntimeEnvironment.getApplication());
        return next(WalletHomeActivity.class);
    }

    private static void waitForText(TextView view, String text) {
        waitUntil("\"" + text + "\" in the view", () -> text.equals(view.getText().toString()));
    }

    private PaymentActivity openRecharge() {
        WalletHomeActivity wallet = openWallet();
        waitForText(wallet.balanceText, "520");
        wallet.findViewById(R.id.bt_recharge).performClick();
        PaymentActivity payment = next(PaymentActivity.class);
        assertEquals("520", payment.mBalance.getText().toString());
        return payment;
    }

    /** This user's orders at the server (the stand-in lives across tests). */
    private List<Map<String, Object>> orders() {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> order : backend.items("payOrders")) {
            if (String.valueOf(user.cyjId).equals(order.get("UID"))) {
                mine.add(order);
            }
        }
        return mine;
    }

    @Test
    public void theWalletShowsTheBalanceTheServerHolds() {
        backend.setFailure("auth/pay/querySurplus", 500);
        WalletHomeActivity wallet;
        try {
            wallet = openWallet();
            waitForText(wallet.balanceText, "查询失败");
        } finally {
            backend.setFailure("auth/pay/querySurplus", 0);
        }
        // After a failed query a tap on the balance asks again.
        wallet.balanceText.performClick();
        waitForText(wallet.balanceText, "520");
    }

    @Test
    public void anUnpaidRechargeLeavesTheBalance() {
        PaymentActivity payment = openRecharge();
        int queries = Collections.frequency(backend.requests(), "auth/alipay/pay/queryOrder");
        payment.mConfirmRecharge.performClick();

        waitUntil("the Alipay answer", () -> payment.alipayResult != null);
        shadowOf(payment.getMainLooper()).idle();
        assertEquals(1, orders().size());
        Map<String, Object> order = orders().get(0);
        assertEquals(100L, order.get("amount"));
        assertTrue(PayTask.lastOrderInfo.contains(String.valueOf(order.get("outTradeNo"))));
        // Cancelled in Alipay: the app does not ask the server and nothing changes.
        assertEquals(queries, Collections.frequency(backend.requests(), "auth/alipay/pay/queryOrder"));
        assertEquals("520", payment.mBalance.getText().toString());

        // Alipay reports the payment as processing, but the server holds the order unpaid.
        PayTask.testResult = Collections.singletonMap("resultStatus", "8000");
        payment.mConfirmRecharge.performClick();
        waitUntil("the failure message", () -> AppTestSupport.shownText().contains("支付宝充值失败"));
        assertEquals("520", payment.mBalance.getText().toString());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aPaidRechargeShowsTheResultAndTheOrder() throws Exception {
        PayTask.testResult = Collections.singletonMap("resultStatus", "9000");
        PaymentActivity payment = openRecharge();
        payment.mConfirmRecharge.performClick();

        // Alipay tells the server about the payment before the app asks for the order's state.
        long end = System.currentTimeMillis() + 10000;
        while (orders().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        notifyPaid("alipay", String.valueOf(orders().get(0).get("outTradeNo")));

        AlipayResultActivity result = next(AlipayResultActivity.class);
        assertEquals("+100", result.numberText.getText().toString());
        assertTrue(result.userNameText.getText().toString().contains("充值人"));

        WalletHomeActivity wallet = openWallet();
        waitForText(wallet.balanceText, "620");
        wallet.findViewById(R.id.bt_helpbtn_new).performClick();
        PaymentOrderList list = next(PaymentOrderList.class);
        waitUntil("the order in the list", () -> list.orderList.size() == 1);
        assertEquals(0, list.orderList.get(0).status);
        assertEquals(100, list.orderList.get(0).amount);
        assertEquals(list.orderList.get(0), list.adapter.getItem(0));
    }

    @Test
    public void aCustomAmountTooLargeIsNotTakenAndAPlainOneIs() {
        PaymentActivity payment = openRecharge();
        // The last cell opens the amount input; an amount past what the app counts in is left out,
        // from the confirm button and from the keyboard's done key, and the screen stays.
        payment.mGoodsShelves.performItemClick(null, 5, 5);
        payment.mEtNumber.setText("10000000000");
        payment.mBtDetermine.performClick();
        payment.mEtNumber.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(Integer.valueOf(-1), payment.items.get(5));
        payment.mEtNumber.setText("200");
        payment.mBtDetermine.performClick();
        assertEquals(Integer.valueOf(200), payment.items.get(5));
    }

    @Test
    public void rechargeHelpShows() {
        openWallet().findViewById(R.id.payHelp).performClick();
        RechargeHelpActivity help = next(RechargeHelpActivity.class);
        assertEquals("充值帮助", help.titleTextView.getText().toString());
    }

    @Test
    public void aWeChatPaymentShowsItsResultScreen() throws Exception {
        PaymentActivity payment = openRecharge();
        payment.findViewById(R.id.ll_wxpayment).performClick();
        payment.mConfirmRecharge.performClick();
        // There is no WeChat on this device: the order is made, and the app says what is missing.
        waitUntil("the WeChat message", () -> AppTestSupport.shownText().contains("未检测到微信客户端"));
        assertEquals(orders().get(0).get("outTradeNo"), PaymentActivity.lastOutTradeNo);

        // WeChat paid it (on another device, say): the server is told, and WeChat opens the app's entry.
        notifyPaid("weixin", PaymentActivity.lastOutTradeNo);
        PayResp resp = new PayResp();
        resp.errCode = 0;
        resp.prepayId = PaymentActivity.lastOutTradeNo;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        String content = "weixin://sendresp?appid=wx-test";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 620823808)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 620823808, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX);
        // WeChat is another app: the entry has to be open to it.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(intent.getComponent(), 0).exported);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        waitForText(entry.numberView, "+100");
        assertEquals("620", user.extra.get("surplus"));
        // the entry tells the payment screen, which asks the server for the balance again
        waitForText(payment.mBalance, "620");
    }

    private void notifyPaid(String provider, String outTradeNo) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "auth/" + provider + "/pay/notify").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("out_trade_no=" + outTradeNo + "&trade_status=TRADE_SUCCESS").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
