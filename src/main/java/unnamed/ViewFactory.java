package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Factory to create and init views.
 */
public interface ViewFactory {
    /**
     * Factory to create and init views.
     *
     * @param context Context to create Views with
     * @param builder Builder is featured with all attributes
     * @return View created with attributes specified
     */
    @NonNull
    PopupView createView(@NonNull Context context, @NonNull PopupBuilder builder);
}
