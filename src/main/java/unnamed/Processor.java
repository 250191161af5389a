package unnamed;

/**
 * Turns a request within a session into a response; listeners are added through addListener.
 */
public interface Processor {

    public void addListener(Listener listener);

    public Response process(Request request, Session session);

    public void destroy();

}
