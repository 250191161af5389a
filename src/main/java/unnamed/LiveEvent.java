package unnamed;

/** A live-hall event posted on the app's EventBus: what happened (type) and its data. */
public class LiveEvent {

    public final String type;
    public final Object data;

    public LiveEvent(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
