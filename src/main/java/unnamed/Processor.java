package unnamed;

/**
 * Turns a request within a session into a response; listeners are added through addListener.
 */
public interface Processor {

    public void addListener(Listener listener);

    public Response process(Request request, Session session);

    public void destroy();

    /** Told about every request processed. */
    interface Listener {
        void onProcessed(Request request, Response response);
    }

    /** Outcome of processing one request: a status code and a body text. */
    final class Response {
        public final int code;
        public final String body;

        public Response(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }

}
