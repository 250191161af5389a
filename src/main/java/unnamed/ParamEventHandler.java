package unnamed;

/**
 * Handler of a named event carrying data of type T, registered with {@link EventDispatcher}.
 */
public abstract class ParamEventHandler<T> extends EventHandler {

    public ParamEventHandler(String name) {
        super(name);
    }

    public abstract void onEvent(T data);

    @Override
    public void onEvent() {
        onEvent((T) null);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void deliver(Object data) {
        onEvent((T) data);
    }
}
