package unnamed;

/**
 * Server answer of a recharge order query (Alipay or WeChat): ret 0 means paid, 10 a failed
 * payment; quantity is the number of 星钻 credited, totalPrice the amount paid.
 */
public class AlipayQueryResult {
    public int ret = -1;
    public String msg;
    public String prodId;
    public long totalPrice;
    public long quantity;
}
