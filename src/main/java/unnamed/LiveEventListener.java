package unnamed;

/** Hears the live-hall events ({@link LiveEvent}) once bound with {@link LiveEventBinder}. */
public interface LiveEventListener {

    void onEventReceived(LiveEvent event);
}
