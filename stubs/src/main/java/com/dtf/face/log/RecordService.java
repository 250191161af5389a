// Stand-in for the DTF face verification SDK (com.dtf.face), which is not served: event recorder; writes the events to the Android log.
package com.dtf.face.log;

import android.util.Log;

public class RecordService {
    private static final RecordService INSTANCE = new RecordService();

    public static RecordService getInstance() {
        return INSTANCE;
    }

    /** keyValues holds key, value, key, value, ... */
    public void recordEvent(RecordLevel level, String event, String... keyValues) {
        StringBuilder sb = new StringBuilder(event);
        if (keyValues != null) {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                sb.append(' ').append(keyValues[i]).append('=').append(keyValues[i + 1]);
            }
        }
        if (level == RecordLevel.LOG_ERROR) {
            Log.e("RecordService", sb.toString());
        } else {
            Log.i("RecordService", sb.toString());
        }
    }

    public void recordException(Throwable throwable) {
        Log.e("RecordService", "exception", throwable);
    }
}
