/*
 * Listener with three events: an int value changing, a confirm action and a cancel action.
 */
package unnamed;

public interface Callback {

    void onChanged(int i);

    void onConfirm();

    void onCancel();

}
