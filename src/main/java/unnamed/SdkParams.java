/*
 * Builds a payment request body: app_id and package_name when they are non-null, then every extra.
 * A null request gives an empty map.
 */
package unnamed;

import java.util.HashMap;

/**
 * Body fields every payment SDK request carries.
 */
public final class SdkParams {
    private SdkParams() {
    }

    public static HashMap<String, String> fromRequest(SdkRequest request) {
        HashMap<String, String> params = new HashMap<>();
        if (request == null) {
            return params;
        }
        if (request.appId != null) {
            params.put("app_id", request.appId);
        }
        if (request.packageName != null) {
            params.put("package_name", request.packageName);
        }
        // Extras go in last, so an extra named app_id or package_name replaces that field.
        params.putAll(request.extras);
        return params;
    }
}
