package unnamed;

/**
 * Result of an Alipay H5 payment: the result code and the page to load afterwards.
 */
public class PayResult {
    public final String resultCode;
    public final String returnUrl;

    public PayResult(String resultCode, String returnUrl) {
        this.resultCode = resultCode;
        this.returnUrl = returnUrl;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getReturnUrl() {
        return returnUrl;
    }
}
