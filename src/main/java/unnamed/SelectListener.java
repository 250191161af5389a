package unnamed;

import android.view.View;

/**
 * Choice made in an option picker: the index picked in each of up to three columns, and the view
 * the picker was shown for.
 */
public interface SelectListener {
    void onSelect(int options1, int options2, int options3, View v);
}
