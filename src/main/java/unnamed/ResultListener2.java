/*
 * Single-method callback that is handed a non-null PopupBuilder through onResult2.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ResultListener2 {
    void onResult2(@NonNull PopupBuilder popupBuilder);
}
