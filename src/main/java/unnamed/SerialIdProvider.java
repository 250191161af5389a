/*
 * Passes "serial" to BaseIdProvider and supplies getSerial from DeviceInfo.getSerialNumber.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;

public class SerialIdProvider extends BaseIdProvider {
    public SerialIdProvider() {
        super("serial");
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public String getSerial() {
        return DeviceInfo.getSerialNumber();
    }
}
