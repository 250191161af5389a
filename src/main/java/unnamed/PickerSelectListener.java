package unnamed;

/**
 * Listener of an {@link OptionWheelPicker} (see {@link SelectListener}).
 */
public interface PickerSelectListener extends SelectListener {
}
