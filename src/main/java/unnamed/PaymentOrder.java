package unnamed;

import org.json.JSONObject;

/**
 * One entry of the wallet log (钱包明细): a recharge or a spending of 星钻, with its order
 * number, the amount (negative when spent), how it was paid and when.
 */
public class PaymentOrder {
    public long id;
    public String outTradeNo;
    /** What the entry was, e.g. "星钻充值" or the gift bought. */
    public String title;
    /** 星钻 added (positive) or spent (negative). */
    public long amount;
    /** 1 WeChat, 2 Alipay, 0 not a payment. */
    public int payType;
    /** 0 paid, other values not completed. */
    public int status;
    public String createTime;

    public static PaymentOrder fromJson(JSONObject json) {
        PaymentOrder order = new PaymentOrder();
        order.id = json.optLong("id");
        order.outTradeNo = json.optString("outTradeNo");
        order.title = json.optString("title");
        order.amount = json.optLong("amount");
        order.payType = json.optInt("payType");
        order.status = json.optInt("status");
        order.createTime = json.optString("createTime");
        return order;
    }
}
