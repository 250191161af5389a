package com.ixraro.zzb.payment;

import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
import static org.junit.Assert.assertFalse;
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
        AppTestSupport.signIn("13900000131", "secret12");
        backend = AppTestSupport.backend;
        user = backend.user("13900000131");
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
        WalletHomeActivity wallet = openWallet();
        waitForText(wallet.balanceText, "520");

        user.extra.put("surplus", "bad");
        wallet.balanceText.performClick();
        shadowOf(wallet.getMainLooper()).idle();
        assertEquals("520", wallet.balanceText.getText().toString());
    }

    @Test
    public void anUnpaidRechargeLeavesTheBalance() {
        PaymentActivity payment = openRecharge();
        payment.mConfirmRecharge.performClick();

        waitUntil("the Alipay answer", () -> payment.alipayResult != null);
        shadowOf(payment.getMainLooper()).idle();
        assertEquals(1, orders().size());
        Map<String, Object> order = orders().get(0);
        assertEquals(100L, order.get("amount"));
        assertTrue(PayTask.lastOrderInfo.contains(String.valueOf(order.get("outTradeNo"))));
        assertFalse(backend.requests().contains("auth/alipay/pay/queryOrder"));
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
        notifyPaid(String.valueOf(orders().get(0).get("outTradeNo")));

        AlipayResultActivity result = next(AlipayResultActivity.class);
        assertEquals("+100", result.numberText.getText().toString());

        WalletHomeActivity wallet = openWallet();
        waitForText(wallet.balanceText, "620");
        wallet.findViewById(R.id.bt_helpbtn_new).performClick();
        PaymentOrderList list = next(PaymentOrderList.class);
        waitUntil("the order in the list", () -> list.orderList.size() == 1);
        ListView rows = list.listView;
        assertEquals(0, list.orderList.get(0).status);
        assertEquals(100, list.orderList.get(0).amount);
        assertTrue(rows.getAdapter().getCount() >= 1);
    }

    @Test
    public void rechargeHelpShows() {
        PaymentActivity payment = openRecharge();
        // The help link at the end of the notes under the amounts.
        android.text.Spanned notes = (android.text.Spanned) payment.mTvHelep.getText();
        notes.getSpans(0, notes.length(), android.text.style.ClickableSpan.class)[0].onClick(payment.mTvHelep);
        RechargeHelpActivity help = next(RechargeHelpActivity.class);
        assertEquals("充值帮助", help.titleTextView.getText().toString());
    }

    private void notifyPaid(String outTradeNo) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "auth/alipay/pay/notify").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("out_trade_no=" + outTradeNo + "&trade_status=TRADE_SUCCESS").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
