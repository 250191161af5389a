package unnamed;

import org.json.JSONException;

/**
 * Device security report: sends device data, and collects log lines.
 */
public interface ReportService {
    ReportResponse report(ReportRequestData requestData) throws InterruptedException;

    boolean logCollect(String log) throws JSONException;
}
