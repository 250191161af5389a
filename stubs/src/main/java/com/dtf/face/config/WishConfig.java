// Stand-in for the DTF face verification SDK (com.dtf.face), which is not served: "wish" (spoken consent) config.
package com.dtf.face.config;

public class WishConfig {
    public String wishContent;
    public String controlConfig;

    /** null when there is no wish content. */
    public static WishConfig parse(String wishContent, String controlConfig) {
        if (wishContent == null || wishContent.length() == 0) {
            return null;
        }
        WishConfig config = new WishConfig();
        config.wishContent = wishContent;
        config.controlConfig = controlConfig;
        return config;
    }
}
