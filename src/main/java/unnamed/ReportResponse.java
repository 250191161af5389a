package unnamed;

/**
 * Reply of the security report (see ReportMapper).
 */
public class ReportResponse {
    public boolean success;
    public String resultCode;
    public String apdid;
    public String token;
    public String currentTime;
}
