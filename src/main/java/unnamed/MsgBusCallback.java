package unnamed;

/** A subscriber of {@link MsgBus} for one action. */
public abstract class MsgBusCallback<T> extends EventCallback<T> {

    public MsgBusCallback(String action) {
        super(action);
    }
}
