// Stand-in for the Alipay face verification SDK (ZIM): creates the facade.
package com.alipay.face.api;

import android.content.Context;

public class ZIMFacadeBuilder extends ZIMFacade {
    public ZIMFacadeBuilder(Context context) {
        super(context);
    }

    public static ZIMFacadeBuilder create(Context context) {
        return new ZIMFacadeBuilder(context);
    }
}
