package unnamed;

/**
 * Handler of a named event without data, registered with {@link EventDispatcher}.
 */
public abstract class EventHandler {
    public final String name;

    public EventHandler(String name) {
        this.name = name;
    }

    public abstract void onEvent();

    /** Called with the posted data; a handler without data ignores it. */
    public void deliver(Object data) {
        onEvent();
    }
}
