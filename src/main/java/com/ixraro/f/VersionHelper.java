package com.ixraro.f;

import android.content.Context;

import unnamed.VersionUtil;

/** The app's version code, as the older setting screens send it. */
public final class VersionHelper {

    private VersionHelper() {
    }

    public static int getVersionCode(Context context) {
        return VersionUtil.getVersionCode();
    }
}
