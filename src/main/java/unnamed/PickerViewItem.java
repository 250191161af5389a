/*
 * Supplies the text that a picker view displays for an item.
 */
package unnamed;

public interface PickerViewItem {
    public String getPickerViewText();
}
