/*
 * Application subclass that initializes the shared AppContext with itself when the process starts
 * and releases it in onTerminate, calling super first in both methods.
 */
package com.ixraro.basemodule.common;

import android.app.Application;

import unnamed.AppContext;

/**
 * Description: 由于Application通常是每个APP中加载最早的，所以基础依赖库的初始化是在此应用的onCreate()方法中执行
 */
public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.getInstance().init(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AppContext.getInstance().release();
    }

    /**
     * 设置debug开关
     */
    public void setDebugMode(boolean isDebug) {
    }

    /**
     * 初始化
     */
    public void init() {}
}
