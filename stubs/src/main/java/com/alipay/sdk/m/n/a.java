// Stand-in for the Alipay payment SDK (com.alipay.sdk), which is not served: the action types that its cashier pages send back.
package com.alipay.sdk.m.n;

public enum a {
    None("none"),
    WapPay("js://wappay"),
    Update("js://update"),
    OpenWeb("loc:openweb"),
    SetResult("loc:setResult"),
    Exit("loc:exit");

    private final String prefix;

    a(String prefix) {
        this.prefix = prefix;
    }

    /** The type whose prefix starts the action text, or None. */
    public static a a(String action) {
        if (action == null) {
            return None;
        }
        for (a type : values()) {
            if (type != None && action.startsWith(type.prefix)) {
                return type;
            }
        }
        return None;
    }
}
