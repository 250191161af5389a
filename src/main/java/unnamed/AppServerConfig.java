/*
 * Supplies one environment's endpoints by overriding the base config's URL and host getters with
 * fixed values. The two secure URLs are instead produced on every call by passing hex strings to
 * CYJSecure.de. Creating an instance also sets shared constants for debug mode and the share link.
 */
package unnamed;

import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.zb.CYJSecure;

public class AppServerConfig extends BaseEnvConfig{
    @Override
    public String getSecureUrlPrimary() {
        return CYJSecure.de("80B69E8299EBD760342002318287B2DBD3F4144E3C35CBB404481B");
    }

    @Override
    public String getSecureUrlSecondary() {
        return CYJSecure.de("80B69E82D0FED7293E26123C92CEFFD0DAFB1D502A2F90F9084A5960");
    }

    @Override
    public String getHdBaseUrl() {
        return "https://events.app.example";
    }

    @Override
    public String getDataStatUrl() {
        return "http://stats.app.example/";
    }

    @Override
    public String getAppBaseUrl() {
        return "https://api.app.example/";
    }

    @Override
    public String getImHost() {
        return "im.app.example";
    }

    public AppServerConfig()
    {

        // Both are static fields, so these values hold for the whole process until some other code
        // assigns them again.
        ConstantValue.debugEnabled = false;
        ConstantValue.shareLink = "https://share.app.example/";
    }
}
