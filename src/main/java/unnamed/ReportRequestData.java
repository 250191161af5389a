package unnamed;

import java.util.Map;

/**
 * Device data the security report sends (see ReportMapper).
 */
public class ReportRequestData {
    public String os;
    public String bizType;
    public String token;
    public Map<String, String> bizData;
    public Map<String, String> deviceData;
}
