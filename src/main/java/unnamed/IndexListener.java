package unnamed;

/**
 * Told about taps on the tabs of a tab layout: onIndexRemoved when the selection moves to another
 * tab (the previous one is left), onIndexSelected when the selected tab is tapped again, and
 * isIndexEnabled on a long press (true when the long press was handled).
 */
public interface IndexListener {
    void onIndexSelected(int index);

    void onIndexRemoved(int index);

    boolean isIndexEnabled(int index);
}
