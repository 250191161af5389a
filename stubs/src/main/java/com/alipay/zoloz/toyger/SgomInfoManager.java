// Stand-in for the ZOLOZ toyger SDK (com.alipay.zoloz.toyger), which is not served: its device-risk info store keeps nothing.
package com.alipay.zoloz.toyger;

public class SgomInfoManager {
    public static String updateSgomInfo(int key, Object value) {
        return "";
    }
}
