package unnamed;

/**
 * A list or banner item that tells its adapter which view type it is shown with.
 */
public interface ViewTyped {
    int getViewType();
}
