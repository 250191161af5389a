package unnamed;

/** The live room's message bus (anchor side): same delivery as {@link EventCenter}, its own subscribers. */
public class MsgBus extends EventCenter {

    public static final MsgBus BUS = new MsgBus();

    public static MsgBus get() {
        return BUS;
    }

    public void post(String action) {
        post(action, null);
    }
}
