/*
 * Gives activities a main-thread Handler that holds the activity weakly and turns messages into
 * toasts, plus a session check that reports its outcome through that handler. Messages with what 0
 * carry a String in obj. The check's result, or its failure, becomes one of three fixed texts, all
 * sent as what 0, so each ends as a toast after any loading indicator is dismissed.
 */
package com.ixraro.gm.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixraro.zzb.BaseActivity;

import java.lang.ref.WeakReference;

import unnamed.ToastUtil;
import unnamed.CyjApi;

public class CYGM_BaseActivity extends BaseActivity {
    public BaseActivityHandler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Handler's no-argument constructor binds to the current thread's Looper, so messages sent
        // from the API callbacks are handled on the thread running onCreate.
        handler = new BaseActivityHandler(this);
    }

    public static class BaseActivityHandler extends Handler {
        public WeakReference<CYGM_BaseActivity> activityRef;

        public BaseActivityHandler(CYGM_BaseActivity activity) {
            activityRef = new WeakReference<CYGM_BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CYGM_BaseActivity activity = activityRef.get();
            if (activity == null) return;

            CYGM_BaseActivity.dispatchMessage(activity, msg);
        }
    }

    public static void dispatchMessage(CYGM_BaseActivity activity, Message msg) {
        activity.showMessage(msg);
    }

    private void showMessage(Message msg) {
        dismissLoading();
        String message = (String) msg.obj;
        switch (msg.what) {
            case 0:  // error
                ToastUtil.show(message);
                break;
        }
    }

    public void checkLoginState() {
        CyjApi.checkSnPassword(this).subscribe(
                x -> {
                    if (x) {
                        handler.obtainMessage(0, "会话已失效，请重新尝试").sendToTarget();
                    } else {
                        handler.obtainMessage(0, "验证错误，请重新尝试").sendToTarget();
                    }
                },
                e -> {
                    handler.obtainMessage(0, "异常错误，请重新尝试").sendToTarget();
                });
    }


}
