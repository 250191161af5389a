// Stand-in for the eidlink ID card reading SDK (com.eidlink.idocr.sdk), which is not served: the SDK handle; nothing can be read with it.
package com.eidlink.idocr.sdk;

public class EidLinkSE {
}
