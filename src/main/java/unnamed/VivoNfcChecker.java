/*
 * Asks a manufacturer-specific NFC service, through binder calls, for an int and reports whether
 * it was non-zero. Devices from any other manufacturer get true with no calls made. The code looks
 * up the system "nfc" binder by reflection on ServiceManager and sends one transaction that
 * returns a second binder, then queries that binder. Any throwable is recorded and the method
 * returns true.
 */
package unnamed;

import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.util.Log;

import com.dtf.face.log.RecordService;

import java.lang.reflect.Method;

public class VivoNfcChecker {

    // Asks vivo's NFC service over binder for its state; other manufacturers always pass
    public static boolean checkVivoNfcState() {
        String manufacturer = Build.MANUFACTURER;
        if (!manufacturer.equalsIgnoreCase("vivo")) {
            return true;
        }
        // The default of true is what the method returns when any step below throws.
        boolean bResult = true;
        try {
            Class<?> smClass = Class.forName("android.os.ServiceManager");
            Method getService = smClass.getDeclaredMethod("getService", String.class);
            IBinder nfcBinder = (IBinder) getService.invoke(null, "nfc");
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("android.nfc.INfcAdapter");
                data.writeString("vivo");
                // The request carries the interface token and then the manufacturer name; the
                // reply holds an exception status followed by the sub-service binder.
                nfcBinder.transact(6, data, reply, 0);
                // A remote exception is rethrown here and ends in the outer catch.
                reply.readException();
                IBinder vivoNfcBinder = reply.readStrongBinder();

                Parcel subData = Parcel.obtain();
                Parcel subReply = Parcel.obtain();
                try {
                    subData.writeInterfaceToken("com.vivo.nfc.IVivoNfcAdapter");
                    vivoNfcBinder.transact(3, subData, subReply, 0);
                    subReply.readException();
                    int result = subReply.readInt();
                    // Any non-zero reply counts as true and 0 as false.
                    bResult = (result != 0);
                    Log.i("AntTest", "No exception end with result: " + bResult);
                } catch (Throwable throwable) {
                    // On failure the parcels are recycled before the rethrow; on success they are
                    // recycled after the try, so each parcel is recycled once on either path.
                    subReply.recycle();
                    subData.recycle();
                    throw throwable;
                }
                subReply.recycle();
                subData.recycle();
            } catch (Throwable throwable2) {
                reply.recycle();
                data.recycle();
                throw throwable2;
            }
            reply.recycle();
            data.recycle();
        } catch (Throwable e) {
            // The failure is recorded and bResult keeps its current value, which is true unless
            // the final read has completed.
            RecordService.getInstance().recordException(e);
        }
        return bResult;
    }
}
