/*
 * Keeps an EidLinkSE instance and an int status in static fields shared across the process; this
 * class never sets them.
 */
package unnamed;

import com.eidlink.idocr.sdk.EidLinkSE;

public class OcrSdkHolder {


    public static int sdkStatus;
    public static EidLinkSE sdk;

}
