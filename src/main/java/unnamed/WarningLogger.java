/*
 * Sends each warning to Android's Log.w under the caller's tag.
 */
package unnamed;

import android.util.Log;

public class WarningLogger implements LogSink2 {

    @Override
    public void warn(String tag, String info) {
        Log.w(tag, info);
    }
}
