/*
 * Contract for handlers of an Intent or a BaseRule event that also report readiness, cancellation
 * and a result code.
 */
package unnamed;

import android.content.Intent;

public interface IntentHandler {
 public int getResultCode();
 
 boolean handleEvent(final BaseRule baserule);
 
 boolean handleIntent(final Intent intent, final IntentCallback callback);
 
 boolean isCancelled();
 
 boolean isReady();
}
