/*
 * Callback reporting that a list item moved to a new position or that two items swapped.
 */
package unnamed;

/**
 * Description: 位置变化回调
 */

public interface PositionChangeListener {
    void onItemMoved(int fromPosition, int toPosition);
    void onItemSwapped(int position1, int position2);
}
