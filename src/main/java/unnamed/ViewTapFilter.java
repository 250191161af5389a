/*
 * Lets an implementation decide, for each view, whether a click or a long click is allowed.
 */
package unnamed;

import android.view.View;

public interface ViewTapFilter {
    boolean allowClick(View view);

    boolean allowLongClick(View view);
}
