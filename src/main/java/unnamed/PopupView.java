package unnamed;

import android.view.View;

/**
 * A popup made by a {@link ViewFactory}: its content view, shown and dismissed by the builder.
 */
public interface PopupView {
    View getView();

    void show();

    void dismiss();

    boolean isShowing();
}
