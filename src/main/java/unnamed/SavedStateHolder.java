package unnamed;

import android.os.Bundle;

/**
 * Content that a share request carries: it writes itself into the request's bundle and tells
 * whether it is complete enough to send.
 */
public interface SavedStateHolder {

    void saveState(Bundle state);

    boolean isValid();
}
