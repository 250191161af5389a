package unnamed;

/** Server answer of a WeChat recharge pre-order: the fields of the WeChat PayReq. */
public class WeixinPreOrderResult {
    public int ret = -1;
    public String msg;
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timestamp;
    public String packageValue;
    public String sign;
    public String outTradeNo;
}
