package unnamed;

/**
 * Server answer of an Alipay recharge pre-order: on ret 0, msg carries the order number and data
 * the signed order string handed to PayTask.payV2.
 */
public class AlipayPreOrderResult {
    public int ret = -1;
    public String msg;
    public String data;
}
