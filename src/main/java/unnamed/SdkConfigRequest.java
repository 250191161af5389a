/*
 * Supplies an SDK configuration request: getSdkConfig passes "sdkConfig" and "obtain" to
 * createRequestJson, and buildRequestBody adds SdkParams taken from the request before the base
 * class builds the body.
 */
package unnamed;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkConfigRequest extends BaseJsonConfig {
    @Override
    public JSONObject getSdkConfig() throws JSONException {
        return createRequestJson("sdkConfig", "obtain");
    }

    @Override
    public String buildRequestBody(SdkRequest sdkRequest, HashMap<String, String> headers, HashMap<String, String> body) throws JSONException {
        // A non-null body is changed in place, so the caller's map also gains these parameters.
        HashMap<String, String> params = body == null ? new HashMap<String, String>() : body;
        params.putAll(SdkParams.fromRequest(sdkRequest));
        AlipayLogger.logError("mspl", "cf " + params);
        return super.buildRequestBody(sdkRequest, headers, params);
    }

    @Override
    public String getSdkVersion() {
        return "5.0.0";
    }
}
