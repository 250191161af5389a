package unnamed;

import android.view.View;

import java.util.Date;

/**
 * Date/time chosen in a {@link Dialog2}, and the view the picker was shown for.
 */
public interface DialogCallback {
    void onTimeSelect(Date date, View v);
}
