/*
 * Callback handed a non-null PopupBuilder through onResult.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ResultListener {
    void onResult(@NonNull PopupBuilder builder);
}
