package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Creates the view of one page/item and binds its data into it.
 */
public interface ViewHolderBinder<T> {

    View createView(Context context);

    void bindView(Context context, int position, T data);
}
