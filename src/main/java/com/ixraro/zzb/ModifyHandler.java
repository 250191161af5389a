/*
 * Delivers messages on the main looper to the nickname screen, passing msg.obj as text (null stays
 * null) and msg.what as the code.
 */
package com.ixraro.zzb;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/** Brings the results of CYSecurity_ModifyNickName's uploads to onResultMessage on the UI thread. */
class ModifyHandler extends Handler {
    /**
     * Held weakly so pending messages do not keep a closed screen alive; messages for a collected
     * or finishing screen are dropped.
     */
    private final WeakReference<CYSecurity_ModifyNickName> ref;

    ModifyHandler(CYSecurity_ModifyNickName screen) {
        super(Looper.getMainLooper());
        ref = new WeakReference<>(screen);
    }

    @Override
    public void handleMessage(Message msg) {
        CYSecurity_ModifyNickName screen = ref.get();
        if (screen != null && !screen.isFinishing()) {
            screen.onResultMessage(msg.obj == null ? null : msg.obj.toString(), msg.what);
        }
    }
}
