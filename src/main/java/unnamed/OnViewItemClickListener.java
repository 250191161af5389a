/*
 * Callback for a click on a list item, with its view and data.
 */
package unnamed;

import android.view.View;

public interface OnViewItemClickListener<T> {

    void onItemClick2(View itemView, int position, T data);
}
