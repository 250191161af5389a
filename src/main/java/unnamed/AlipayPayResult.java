/*
 * Unpacks the map returned by the Alipay payV2 call into its status, result and memo strings. When
 * result holds JSON, the order number is taken from its alipay_trade_app_pay_response object. A
 * null map leaves every field null.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Map;

/**
 * Result of PayTask.payV2: resultStatus (9000 paid, 8000 / 6004 pending, 4000 failed, 6001
 * cancelled, 6002 network error), the result JSON and memo. outTradeNo is read from the result's
 * alipay_trade_app_pay_response when present.
 */
public class AlipayPayResult {
    public String resultStatus;
    public String result;
    public String memo;
    public String outTradeNo;

    public AlipayPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject response = new JSONObject(result).optJSONObject("alipay_trade_app_pay_response");
                if (response != null) {
                    // The null fallback keeps outTradeNo null when the response has no
                    // out_trade_no key.
                    outTradeNo = response.optString("out_trade_no", null);
                }
            } catch (Exception e) {
                // Result text that is not valid JSON costs only the order number; the status,
                // result and memo read above stay set.
                outTradeNo = null;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
