/*
 * Turns NFC tag handling on and off for an activity in two ways. Reader mode sends tags to a
 * callback; foreground dispatch sends NfcB tech-discovered intents back to the activity's own
 * class. Each enable method returns the adapter it used, or null if the device has none or a call
 * throws. Callers hand that result to the matching disable method, which ignores null. Each caught
 * exception is logged through RecordService under one event name instead of being thrown on. The
 * pending intent, filter and tech list live in static fields that are built once and shared by
 * every caller.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcB;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.dtf.face.log.RecordLevel;
import com.dtf.face.log.RecordService;

public class NfcDispatchHelper {

    /**
     * Unlike foreground dispatch, this does not check whether NFC is switched on. Below API 19 it
     * still returns the adapter, even though reader mode was never enabled.
     */
    public static NfcAdapter enableReaderMode(final Activity activity, final NfcAdapter.ReaderCallback readerCallback) {
        try {
            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
            if (nfcAdapter == null) {
                return null;
            }

            Bundle bundle = new Bundle();
            // presence check delay in milliseconds
            bundle.putInt(NfcAdapter.EXTRA_READER_PRESENCE_CHECK_DELAY, 300);
            // enableReaderMode exists only from API 19, so older releases skip the call.
            if (Build.VERSION.SDK_INT >= 19) {
                nfcAdapter.enableReaderMode(activity, readerCallback,
                        NfcAdapter.FLAG_READER_NFC_A
                                | NfcAdapter.FLAG_READER_NFC_B
                                | NfcAdapter.FLAG_READER_NFC_F
                                | NfcAdapter.FLAG_READER_NFC_V
                                | NfcAdapter.FLAG_READER_NFC_BARCODE,
                        bundle);
            }

            return nfcAdapter;
        } catch (Exception e) {
            RecordService.getInstance().recordEvent(
                    RecordLevel.LOG_ERROR, "DTFNfcManagerError",
                    Log.getStackTraceString(e));
        }
        return null;
    }

    public static void disableReaderMode(final Activity activity,
                                         final NfcAdapter nfcAdapter) {
        try {
            // Uses the same API 19 guard as enableReaderMode, so older releases do nothing here.
            if (nfcAdapter != null && Build.VERSION.SDK_INT >= 19) {
                nfcAdapter.disableReaderMode(activity);
            }
        } catch (Exception e) {
            RecordService.getInstance().recordEvent(
                    RecordLevel.LOG_ERROR, "DTFNfcManagerError",
                    Log.getStackTraceString(e));
        }
    }

    public static PendingIntent pendingIntent;

    public static IntentFilter techFilter;

    public static String[][] techLists;

    /**
     * Enables foreground dispatch of NfcB tech-discovered intents to the given activity.
     * @param activity      调用该API的Activity
     * @return  NfcAdapter
     */
    public static NfcAdapter enableForegroundDispatch(final Activity activity) {
        try {
            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
            if (nfcAdapter == null) {
                return null;
            }

            // A device whose NFC switch is off also returns null here, and dispatch is not
            // enabled.
            if (!nfcAdapter.isEnabled()) {
                return null;
            }

            // Built only on the first call and reused after that, even from another activity, so
            // it always targets the first caller's class. SINGLE_TOP delivers the tag intent to an
            // instance already on top. From API 31 a mutability flag is required, and MUTABLE lets
            // the system add the tag extras.
            if (pendingIntent == null) {
                pendingIntent = PendingIntent.getActivity(activity, 0,
                        new Intent(activity, activity.getClass())
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                        Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);
            }

            if (techFilter == null) {
                techFilter = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
                techFilter.addCategory(Intent.CATEGORY_DEFAULT);
            }

            // Only NfcB tags match. Each inner array lists techs that a tag must all have, and the
            // outer array lists alternatives.
            if (techLists == null) {
                techLists = new String[][]{
                        new String[]{
                                NfcB.class.getName()}};
            }
            // The platform requires this call while the activity is in the foreground. Otherwise
            // it throws, and the catch below logs the error and returns null.
            nfcAdapter.enableForegroundDispatch(activity, pendingIntent,
                    new IntentFilter[]{techFilter}, techLists);
            return nfcAdapter;
        } catch (Exception e) {
            RecordService.getInstance().recordEvent(
                    RecordLevel.LOG_ERROR, "DTFNfcManagerError",
                    Log.getStackTraceString(e));
        }
        return null;
    }

    public static void disableForegroundDispatch(final Activity activity,
                                                 final NfcAdapter nfcAdapter) {
        try {
            if (nfcAdapter != null) {
                // Must run before the activity pauses to undo the enable call; no API level check
                // is made here.
                nfcAdapter.disableForegroundDispatch(activity);
            }
        } catch (Exception e) {
            RecordService.getInstance().recordEvent(
                    RecordLevel.LOG_ERROR, "DTFNfcManagerError",
                    Log.getStackTraceString(e));
        }
    }
}
