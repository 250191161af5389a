package unnamed;

/**
 * A panel that the chat input bar slides in under the input (expressions, colours, broadcast...).
 */
public interface ChatPanel {

    /** Puts the panel back to its initial state. */
    void reset();

    /** Called when the panel becomes the shown one, e.g. to load its content. */
    void active();

    /** Height in px the panel needs. */
    int getPanelHeight();
}
