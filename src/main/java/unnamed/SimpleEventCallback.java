package unnamed;

/**
 * An EventCenter listener that does not need the posted value.
 */
public abstract class SimpleEventCallback extends EventCallback<Object> {

    public SimpleEventCallback(String action) {
        super(action);
    }

    public abstract void onEvent();

    @Override
    public void onEvent(Object data) {
        onEvent();
    }
}
