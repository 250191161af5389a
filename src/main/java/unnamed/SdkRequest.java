package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request of the payment SDK: the caller's app and order fields sent along with it.
 */
public class SdkRequest {
    public final String appId;
    public final String packageName;
    public final Map<String, String> extras = new LinkedHashMap<>();

    public SdkRequest(String appId, String packageName) {
        this.appId = appId;
        this.packageName = packageName;
    }
}
