package unnamed;

/**
 * A listener of one EventCenter action; onEvent gets the posted value.
 */
public abstract class EventCallback<T> {

    public final String action;

    public EventCallback(String action) {
        this.action = action;
    }

    public abstract void onEvent(T data);

    @SuppressWarnings("unchecked")
    public void dispatch(Object data) {
        try {
            onEvent((T) data);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }
}
