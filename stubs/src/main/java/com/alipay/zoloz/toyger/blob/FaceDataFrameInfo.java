// Stand-in for the ZOLOZ toyger SDK (com.alipay.zoloz.toyger), which is not served: holder of the last verify result tag.
package com.alipay.zoloz.toyger.blob;

public class FaceDataFrameInfo {
    public static String info_cache;
}
