package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A payment SDK request packet: an action {"type","method"} plus headers and body fields,
 * written as one JSON text.
 */
public abstract class BaseJsonConfig {

    /** The action of this packet; by default the one of getSdkConfig(). */
    public JSONObject toJson() throws JSONException {
        return new JSONObject();
    }

    /** Same as toJson() unless a subclass says otherwise. */
    public JSONObject getSdkConfig() throws JSONException {
        return toJson();
    }

    public String getSdkVersion() {
        return "3.0.0";
    }

    public JSONObject createJson(String type, String method) throws JSONException {
        JSONObject action = new JSONObject();
        action.put("type", type);
        action.put("method", method);
        JSONObject json = new JSONObject();
        json.put("action", action);
        return json;
    }

    public JSONObject createRequestJson(String type, String method) throws JSONException {
        return createJson(type, method);
    }

    /** {"action":..,"headers":{..},"params":{..},"sdk_version":..} */
    public String buildRequestBody(SdkRequest sdkRequest, HashMap<String, String> headers, HashMap<String, String> body) throws JSONException {
        JSONObject json = getSdkConfig();
        JSONObject head = new JSONObject();
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                head.put(e.getKey(), e.getValue());
            }
        }
        JSONObject params = new JSONObject();
        if (body != null) {
            for (Map.Entry<String, String> e : body.entrySet()) {
                params.put(e.getKey(), e.getValue());
            }
        }
        json.put("headers", head);
        json.put("params", params);
        json.put("sdk_version", getSdkVersion());
        return json.toString();
    }
}
