/*
 * Ties the live pusher to the phone's call state: pushing pauses during a call and resumes once
 * the line is idle.
 */
package com.ixraro.zzb.livehall;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.tencent.rtmp.TXLivePusher;

/** Pauses the push while a phone call rings or is taken, and resumes it when the call ends. */
public class PhoneCallListener extends PhoneStateListener {

    public final TXLivePusher pusher;

    public PhoneCallListener(TXLivePusher pusher) {
        this.pusher = pusher;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        // Without a pusher, call-state changes are ignored.
        if (pusher == null) {
            return;
        }
        switch (state) {
            // Ringing and off-hook both pause, so answering a ringing call simply pauses again.
            case TelephonyManager.CALL_STATE_RINGING:
            case TelephonyManager.CALL_STATE_OFFHOOK:
                pusher.pausePusher();
                break;
            // Resumes on every return to idle, including a missed call that only rang.
            case TelephonyManager.CALL_STATE_IDLE:
                pusher.resumePusher();
                break;
            default:
                break;
        }
    }
}
