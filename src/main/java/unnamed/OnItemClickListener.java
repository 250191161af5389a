package unnamed;

import android.view.View;

/**
 * Click on an item of a list or banner. List adapters report the clicked view, position and item;
 * banners report only the page position. Implementers override the form their source reports.
 */
public interface OnItemClickListener<T> {

    default void onItemClick(View view, int position, T item) {
    }

    default void onItemClick(int position) {
    }
}
