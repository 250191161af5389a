/*
 * Reads three strings from AppConfigHolder2 once, when this class is first initialized, and keeps
 * them as constants.
 */
package unnamed;

public class ConfigKeys {
    public static final String keyZc = AppConfigHolder2.getInstance().getString("zc");

    public static final String keyZf = AppConfigHolder2.getInstance().getString("zf");

    public static final String keyPr = AppConfigHolder2.getInstance().getString("pr");
}
