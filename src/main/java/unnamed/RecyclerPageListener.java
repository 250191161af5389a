/*
 * Callback contract that combines RecyclerView scroll-state and scroll-delta events with a
 * page-selected notification carrying the position.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerPageListener {
    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    void onPageSelected(int position);
}
